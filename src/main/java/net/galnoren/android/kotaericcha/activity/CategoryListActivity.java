/*
 * Runs the app's category list screen. onCreate sets the layout, error reporting, views and ads,
 * then opens the database in a background task because getDb performs the update there. Only when
 * that task finishes does onPostUpdateDb fill the list, check for latest information and connect
 * the game service in a second background task. The nested ViewHolder finds every widget and
 * handles all taps: category rows, the share and post icons, and the popup menu items. The ad
 * controller follows the activity's pause, resume and destroy callbacks, and the back key shows an
 * exit interstitial instead of the default handling.
 */
package net.galnoren.android.kotaericcha.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.galnoren.android.admob.AdMobController;
import net.galnoren.android.gms.GameServiceController;
import net.galnoren.android.handler.ErrorReportHandler;
import net.galnoren.android.kotaericcha.KotaericchaPreferenceUtils;
import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.MyApplication;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.adapter.CategoryAdapter;
import net.galnoren.android.kotaericcha.database.KotaericchaSQLiteOpen;
import net.galnoren.android.kotaericcha.database.entity.CategoryMasterEntity;
import net.galnoren.android.kotaericcha.wedget.PopupMenuWithIcon;
import net.galnoren.android.task.CallbackAsyncTask;
import net.galnoren.android.task.CheckLatestInfoAsyncTask;
import net.galnoren.android.twitter.TwitterUtils;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.view.ViewHolderHelper;

public class CategoryListActivity extends ActionBarActivity
{
    public GameServiceController _gameServiceController = null;
    public ViewHolder _viewHolder = null;
    /**
     * Created in initView. onPause, onResume, onDestroy and the back key all dereference it, so
     * initView must run in onCreate before any of those callbacks.
     */
    public AdMobController _adMobController = null;

    /**
     * Must run after setContentView, because ViewHolder looks its widgets up in the inflated
     * layout and the ad controller is attached to the adsFrameLayout container.
     */
    public void initView()
    {
        AndroidUtils.setHardwareAccelarate(this, true);
        getSupportActionBar().hide();

        KotaericchaUtils.setDisplayPixelScale(this);
        // Building the holder here also wires all click listeners, so taps work as soon as the
        // layout shows. The list itself stays empty until showCategories runs.
        _viewHolder = new ViewHolder(this, _gameServiceController);
        _adMobController = KotaericchaUtils.createAdMobController(this, R.id.adsFrameLayout, true);
    }

    public void showCategories()
    {
        // Reads every category row. It is only reached from onPostUpdateDb, after the background
        // task has already called getDb, so the query sees the updated data.
        List<CategoryMasterEntity> categoryMasterEntityList = CategoryMasterEntity.select(KotaericchaSQLiteOpen.getDb(this));
        CategoryAdapter categoryAdapter = new CategoryAdapter(CategoryListActivity.this, R.layout.row_category, categoryMasterEntityList);
        // Setting a fresh adapter replaces whatever the list held before.
        _viewHolder._categoryListView.setAdapter(categoryAdapter);
    }

    public void updateView()
    {
        // バージョン情報を表示
        KotaericchaUtils.showVersion(this);
    }

    public void checkLatestInformation()
    {
        // Passes the revision key and LATEST_INFO_PARAM to the task, which uses
        // message_latest_information for what it shows.
        CheckLatestInfoAsyncTask checkLatestInfoAsyncTask = new CheckLatestInfoAsyncTask(this, KotaericchaPreferenceUtils.KEY_REVISION, R.string.message_latest_information,
                                                                                         KotaericchaUtils.LATEST_INFO_PARAM);
        checkLatestInfoAsyncTask.execute2();
    }

    /**
     * Runs on the database task's post-execute callback, after the update has finished.
     */
    public void onPostUpdateDb()
    {
        // The list is filled before the latest-information check and the game service connection
        // start.
        showCategories();
        checkLatestInformation();

        // ゲームサービスに接続
        new CallbackAsyncTask(this, null, new CallbackAsyncTask.CallbackAsyncTaskCallback()
        {
            @Override
            public void doInBackgroundCallbackAsyncTask()
            {
                MyApplication.getGameServiceController(CategoryListActivity.this).connect();
            }

            @Override
            public void onPostExecuteCallbackAsyncTask()
            {
            }
        }).execute2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        ErrorReportHandler.setup(this);

        // initView runs before the database task starts, so _viewHolder exists by the time
        // onPostUpdateDb calls showCategories.
        initView();
        updateView();

        // DB更新を背後で行う
        new CallbackAsyncTask(CategoryListActivity.this, getString(R.string.database_updating), new CallbackAsyncTask.CallbackAsyncTaskCallback()
        {
            @Override
            public void doInBackgroundCallbackAsyncTask()
            {
                KotaericchaSQLiteOpen.getDb(CategoryListActivity.this); // この中でDB更新
            }

            @Override
            public void onPostExecuteCallbackAsyncTask()
            {
                onPostUpdateDb();
            }
        }).execute2();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu is inflated here; the screen's menu is the popup shown from the more icon in
        // ViewHolder.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The settings item is consumed without any action.
        if (item.getItemId() == R.id.action_settings)
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Returning true stops the default back handling, so back presses on this screen go
            // only to the ad controller.
            _adMobController.displayExitInterstitialAd();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Each lifecycle callback forwards to the ad controller after the superclass call.
        _adMobController.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        _adMobController.resume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        _adMobController.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both game service request codes go to the game service controller. SHOW_ACHIEVMENT is
        // the code passed to showAchivements when the game service icon is tapped.
        switch (requestCode)
        {
            // The first label has no body, so both request codes reach the same controller call.
            case KotaericchaUtils.RequestCode.SHOW_ACHIEVMENT: // fall-through
            case KotaericchaUtils.RequestCode.SHOW_LEADER_BOARD: // fall-through
                // Google Game Service
                MyApplication.getGameServiceController(this).onActivityResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * A single object serves as the listener for category rows, the five icons and the popup menu
     * items, and it dispatches on view or item id.
     */
    public static class ViewHolder extends ViewHolderHelper implements AdapterView.OnItemClickListener, View.OnClickListener, PopupMenuWithIcon.OnMenuItemClickListener
    {
        public final GameServiceController _gameServiceController;

        public final TextView _versionTextView;
        public final ListView _categoryListView;

        public final ImageView _shareImageView;
        public final ImageView _twitterIconImageView;
        public final ImageView _lineIconImageView;
        public final ImageView _homeNavigatorMenuMoreImageView;
        public final ImageView _gameServiceIconImageView;

        /**
         * The widget fields are final and set once here, so the holder must be built only after
         * the activity's content view exists.
         */
        public ViewHolder(Activity activity, GameServiceController gameServiceController)
        {
            super(activity);
            _gameServiceController = gameServiceController;

            _versionTextView = findTextViewById(R.id.versionTextView);
            _categoryListView = findListViewById(R.id.categoryListView);

            _shareImageView = findImageViewById(R.id.shareImageView);
            _twitterIconImageView = findImageViewById(R.id.twitterIconImageView);
            _lineIconImageView = findImageViewById(R.id.lineIconImageView);
            _homeNavigatorMenuMoreImageView = findImageViewById(R.id.homeNavigatorMenuMoreImageView);
            _gameServiceIconImageView = findImageViewById(R.id.gameServiceIconImageView);

            // Registering this as the listener sends row taps to onItemClick and icon taps to
            // onClick.
            _categoryListView.setOnItemClickListener(this);

            _shareImageView.setOnClickListener(this);
            _twitterIconImageView.setOnClickListener(this);
            _lineIconImageView.setOnClickListener(this);
            _homeNavigatorMenuMoreImageView.setOnClickListener(this);
            _gameServiceIconImageView.setOnClickListener(this);
        }

        /* *
         * Overrides
         * */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The cast relies on the adapter from showCategories, which holds CategoryMasterEntity
            // rows.
            final CategoryMasterEntity selectedCategoryMasterEntity = (CategoryMasterEntity) _categoryListView.getItemAtPosition(position);
            // The row's _enableLimit is checked first. When checkEnabled returns false, the tap
            // does nothing here.
            if (KotaericchaUtils.checkEnabled(_activity, selectedCategoryMasterEntity._enableLimit) == true)
            {
                // The chosen category is stored in the application before StageListActivity is
                // started, so it is already in place when the new activity opens.
                MyApplication.setCurrentCategoryMasterEntity(_activity, selectedCategoryMasterEntity);
                _activity.startActivity(new Intent(_activity, StageListActivity.class));
            }
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // ゲームサービスアイコン
                case R.id.gameServiceIconImageView:
                    // This request code comes back in onActivityResult.
                    MyApplication.getGameServiceController(_activity).showAchivements(_activity, KotaericchaUtils.RequestCode.SHOW_ACHIEVMENT, R.string.message_connect_game_service);
                    break;
                // 問題共有
                case R.id.shareImageView:
                    // Share, the chat icon and the tweet icon all call openPostAppPromotion and
                    // differ only in the PostType they pass.
                    KotaericchaUtils.openPostAppPromotion(_activity, KotaericchaUtils.PostType.Share);
                    break;
                // LINEアイコン
                case R.id.lineIconImageView:
                    KotaericchaUtils.openPostAppPromotion(_activity, KotaericchaUtils.PostType.Line);
                    break;
                case R.id.homeNavigatorMenuMoreImageView:
                    // The popup is anchored on the more icon and uses this holder as its item
                    // listener, so choices arrive in onMenuItemClick.
                    KotaericchaUtils.showPopupMenu(_activity, _homeNavigatorMenuMoreImageView, R.menu.menu_category_list, this);
                    break;
                // Twitterアイコン
                case R.id.twitterIconImageView:
                    KotaericchaUtils.openPostAppPromotion(_activity, KotaericchaUtils.PostType.Twitter);
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem)
        {
            switch (menuItem.getItemId())
            {
                // Four of the items just open web pages with openUrl.
                case R.id.see_a_description_of_the_quiz_posts:
                    AndroidUtils.openUrl(_activity, "http://app-site.example/kotaericcha/#wanted");
                    break;
                case R.id.post_a_quiz_on_twitter:
                    // The post text is format_post_a_quiz filled with the app hashtag string.
                    TwitterUtils.openPostTweet(_activity, 0, _activity.getString(R.string.format_post_a_quiz, _activity.getString(R.string.hashtag_appname)));
                    break;
                case R.id.post_quiz_by_e_mail:
                    // Both mail texts are format strings filled with the same app hashtag string.
                    AndroidUtils.sendMail(_activity, "quiz-posts@app-site.example", _activity.getString(R.string.format_post_quiz_for_kotaericcha, _activity.getString(R.string.hashtag_appname)),
                                          _activity.getString(R.string.format_post_a_quiz, _activity.getString(R.string.hashtag_appname)));
                    break;
                case R.id.post_quiz_in_excel:
                    AndroidUtils.openUrl(_activity, "http://app-site.example/kotaericcha/#how_to_post");
                    break;
                case R.id.see_latest_info:
                    AndroidUtils.openUrl(_activity, "http://app-site.example/kotaericcha-latest-info_ja/");
                    break;
                case R.id.open_play_store:
                    // Opens the store page through AndroidUtils, with no URL built here.
                    AndroidUtils.openPlayStore(_activity);
                    break;
                case R.id.open_official_website:
                    AndroidUtils.openUrl(_activity, "http://app-site.example/kotaericcha/");
                    break;
                default:
                    break;
            }
            // Every item, handled or not, returns false.
            return false;
        }
    }
}
