/*
 * Drives the app's screens from start to finish under Robolectric: the category list, then the
 * stage list chosen from it, then a game played through its buttons. Along the way it checks the
 * dialogs, the started intents, the saved stage data and the result handed back. The screens are
 * chained by hand: a click only records an intent on the shadow, and the test passes that intent
 * to buildActivity for the next screen. Each test starts from a new database, and list loading is
 * awaited with idleUntil before any rows are read.
 */
package net.galnoren.android.kotaericcha.activity;

import static net.galnoren.android.kotaericcha.TestSupport.forgetDatabase;
import static net.galnoren.android.kotaericcha.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.galnoren.android.kotaericcha.MyApplication;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.database.KotaericchaSQLiteOpen;
import net.galnoren.android.kotaericcha.database.entity.CategoryMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.StageDataEntity;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.kotaericcha.state.GameContext;
import net.galnoren.android.kotaericcha.wedget.PopupMenuWithIcon;
import net.galnoren.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The database helper is static. Without this it would still point at the previous test's
     * database, which Robolectric has replaced.
     */
    @Before
    public void setUp() throws Exception {
        forgetDatabase();
    }

    private static CategoryListActivity startCategoryList() throws Exception {
        final CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // The adapter is set only once loading finishes, so reading the list earlier would find no
        // rows.
        idleUntil(() -> null != activity._viewHolder._categoryListView.getAdapter());
        return activity;
    }

    private static List<String> names(final ListView listView) {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            final Object item = listView.getItemAtPosition(i);
            // Category and stage lists share this helper. Any row that is not a
            // CategoryMasterEntity is cast to StageMasterEntity, so a third item type would throw
            // ClassCastException.
            names.add(item instanceof CategoryMasterEntity ? ((CategoryMasterEntity) item)._name : ((StageMasterEntity) item)._name);
        }
        return names;
    }

    private static void click(final ListView listView, final int position) {
        // Fires the item-click listener directly, with no row view and the position reused as the
        // id. No touch event or layout is involved.
        listView.performItemClick(null, position, position);
    }

    private static String dialogMessage() {
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet. The latest dialog must be an
        // AlertDialog, or the cast fails.
        return null == dialog ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Starts the stage list of the category at the given position of the category list. */
    private StageListActivity startStageList(final int categoryPosition) throws Exception {
        final CategoryListActivity categoryList = startCategoryList();
        click(categoryList._viewHolder._categoryListView, categoryPosition);
        // Whatever extras the category list put into this intent reach StageListActivity
        // unchanged.
        final Intent intent = shadowOf(categoryList).getNextStartedActivity();
        return Robolectric.buildActivity(StageListActivity.class, intent).setup().get();
    }

    @Test
    public void categoryListShowsCategoriesInOrderAndVersion() throws Exception {
        final CategoryListActivity activity = startCategoryList();
        // List equality compares position by position, so the display order is part of this check.
        assertEquals(Arrays.asList("こたえりっちゃクイズ", "tweechaクイズ", "パワーリフティングクイズ"),
                names(activity._viewHolder._categoryListView));
        // Only the app name must appear, so the version text around it may change freely.
        assertTrue(activity._viewHolder._versionTextView.getText().toString().contains("こたえりっちゃ"));
    }

    @Test
    public void choosingCategoryOpensItsStages() throws Exception {
        final StageListActivity stageList = startStageList(1);
        assertEquals("tweechaクイズ", stageList._viewHolder._navigatorViewHolder._titleTextView.getText().toString());
        final List<String> stages = names(stageList._viewHolder._stageListView);
        // There are 38 rows. Row 0 is the timed challenge and stage n sits at row n, which the
        // stage tests below rely on.
        assertEquals(38, stages.size());
        assertEquals("60秒チャレンジ", stages.get(0));
        assertEquals("ステージ1", stages.get(1));
        assertEquals("ステージ5（ステージ1〜4のまとめ）", stages.get(5));
    }

    @Test
    public void expiredCategoryWarnsAndStays() throws Exception {
        final CategoryListActivity activity = startCategoryList();
        final CategoryMasterEntity category = (CategoryMasterEntity) activity._viewHolder._categoryListView.getItemAtPosition(2);
        // The entity is edited in place inside the adapter, so the click sees a past limit without
        // any change to the database.
        category._enableLimit = DateUtils.getAddedDate(null, 0, 0, -1);
        click(activity._viewHolder._categoryListView, 2);
        assertEquals("公開期間が終了しました。", dialogMessage());
        // No started intent shows that the warning stopped the navigation.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lockedStageDoesNotStartAndFirstStageDoes() throws Exception {
        final StageListActivity stageList = startStageList(1);
        click(stageList._viewHolder._stageListView, 2); // stage 2, stage 1 not cleared
        // On a fresh database stage 1 has no clear, so stage 2 stays locked.
        assertEquals("前のステージをクリアすると遊べます。", dialogMessage());
        assertNull(shadowOf(stageList).getNextStartedActivity());

        click(stageList._viewHolder._stageListView, 1); // stage 1
        // The game is opened for a result, which the clear test later delivers back to this list.
        final Intent intent = shadowOf(stageList).getNextStartedActivityForResult().intent;
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // The chosen stage travels through MyApplication. A later test builds GameActivity with no
        // intent at all after setting the stage there.
        assertEquals("tweecha-000001", MyApplication.getCurrentStageMasterEntity(stageList)._id);
    }

    @Test
    public void gameIsPlayedToTheEndAndTheListShowsTheClear() throws Exception {
        final StageListActivity stageList = startStageList(1);
        click(stageList._viewHolder._stageListView, 1); // stage 1: 3 questions, 1 life
        final Intent started = shadowOf(stageList).getNextStartedActivityForResult().intent;
        final GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        final GameActivity.ViewHolder view = game._viewHolder;
        assertEquals(View.VISIBLE, view._startButton.getVisibility());

        // Starting hides the start button and shows the first question at once, without any looper
        // idling.
        view._startButton.performClick();
        assertEquals(View.INVISIBLE, view._startButton.getVisibility());
        assertTrue(view._questionTextView.getText().toString().startsWith("（仮の問題）ステージ1の"));
        // The menu is inflated here only to get real MenuItem objects with the right ids.
        // onMenuItemClick is then called directly, and no popup is ever shown.
        final PopupMenuWithIcon gameMenu = new PopupMenuWithIcon(game, view._menuMoreImageView);
        gameMenu.getMenuInflater().inflate(R.menu.menu_game, gameMenu.getMenu());
        view.onMenuItemClick(gameMenu.getMenu().findItem(R.id.report_this_quiz));
        final Intent report = shadowOf(game).getNextStartedActivity();
        assertEquals("quiz-report@mail.example", report.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The report body begins with the question currently on screen.
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).startsWith(view._questionTextView.getText().toString()));

        // The correct number is read from the game context for each question, because answers are
        // shuffled per question.
        answer(view, correctAnswer(game));
        // Mark images are indexed 0 to 3 for answers 1 to 4.
        assertEquals(View.VISIBLE, view._markImageViews[correctAnswer(game) - 1].getVisibility());
        assertTrue(MyApplication.getInstance(game)._gameContext._totalScore > 0);
        // The stage starts with one life, and a correct answer leaves the count at 1.
        assertEquals("1", view._lifeCountTextView.getText().toString());

        view._nextButton.performClick();
        // n % 4 + 1 always picks a different answer within 1..4: 1 becomes 2, 2 becomes 3, 3
        // becomes 4 and 4 becomes 1.
        answer(view, correctAnswer(game) % 4 + 1); // wrong
        assertEquals("0", view._lifeCountTextView.getText().toString());
        // Losing the last life does not end the stage here; a third question still follows.
        assertEquals("1/2", view._countTextView.getText().toString());

        view._nextButton.performClick();
        answer(view, correctAnswer(game));
        assertEquals(View.VISIBLE, view._endButton.getVisibility());
        // The result is already in the database when the end button shows, so it is read back
        // without idling.
        final StageDataEntity saved = StageDataEntity.selectById(KotaericchaSQLiteOpen.getDb(game), "tweecha-000001");
        assertEquals(1, saved._clearCount);
        // Two correct answers out of three still count as one clear.
        assertEquals(2, saved._topCorrectCount);

        view._endButton.performClick();
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // Robolectric does not route results back by itself. receiveResult delivers the result,
        // after which row 1 reports the clear and stage 2 becomes playable.
        shadowOf(stageList).receiveResult(started, Activity.RESULT_OK, null);
        final StageMasterEntity stage1 = (StageMasterEntity) stageList._viewHolder._stageListView.getItemAtPosition(1);
        assertEquals(1, stage1._stageDataEntity._clearCount);
        assertTrue(StageDataEntity.isStageEnabled(KotaericchaSQLiteOpen.getDb(game),
                (StageMasterEntity) stageList._viewHolder._stageListView.getItemAtPosition(2)));
    }

    @Test
    public void totalTimeRunningOutWithLivesLeftIsNoClear() throws Exception {
        final StageListActivity stageList = startStageList(1);
        final StageMasterEntity review = (StageMasterEntity) stageList._viewHolder._stageListView.getItemAtPosition(5);
        MyApplication.setCurrentStageMasterEntity(stageList, review); // 10 questions, 2 lives, 60 s
        // No intent is passed; the game takes its stage from the application object set just
        // above.
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game._viewHolder._startButton.performClick();
        answer(game._viewHolder, correctAnswer(game));
        final GameContext gameContext = MyApplication.getInstance(game)._gameContext;
        // Calls the total-time callback directly with the context's own timer, so the 60 seconds
        // never have to pass.
        gameContext.onPostTotalTimeOver(gameContext._androidNanoTimer);
        assertEquals(View.VISIBLE, game._viewHolder._endButton.getVisibility());
        final StageDataEntity saved = StageDataEntity.selectById(KotaericchaSQLiteOpen.getDb(game), review._id);
        assertEquals(1, saved._topCorrectCount);
        // Time running out ends the stage even with lives left. It records no clear but keeps the
        // one correct answer as the top count.
        assertEquals(0, saved._clearCount);
    }

    private static int correctAnswer(final GameActivity game) {
        return MyApplication.getInstance(game)._gameContext._questionSet._correctAnswerNo;
    }

    private static void answer(final GameActivity.ViewHolder view, final int answerNo) {
        // Maps answers 1..4 onto the four buttons. Any other number throws
        // ArrayIndexOutOfBoundsException.
        new View[]{view._answerButton1, view._answerButton2, view._answerButton3, view._answerButton4}[answerNo - 1].performClick();
    }

    @Test
    public void popupMenuItemsStartTheirIntents() throws Exception {
        final CategoryListActivity activity = startCategoryList();
        final PopupMenuWithIcon popupMenu = new PopupMenuWithIcon(activity, activity._viewHolder._homeNavigatorMenuMoreImageView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_category_list, popupMenu.getMenu());
        // Each intent is read straight after its click, because getNextStartedActivity removes the
        // oldest recorded intent from the queue.
        activity._viewHolder.onMenuItemClick(popupMenu.getMenu().findItem(R.id.see_latest_info));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app-site.example/kotaericcha-latest-info_ja/", intent.getDataString());

        activity._viewHolder.onMenuItemClick(popupMenu.getMenu().findItem(R.id.post_quiz_by_e_mail));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("quiz-posts@app-site.example", intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void backKeyOnCategoryListFinishes() throws Exception {
        final CategoryListActivity activity = startCategoryList();
        // The key event goes to onKeyDown directly, without dispatch through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
