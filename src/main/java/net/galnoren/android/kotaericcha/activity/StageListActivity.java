/*
 * Shows the current category's stages and starts a game for the stage the player picks. onCreate
 * inflates the layout, builds the view holder and ad controller, then fills the list. When a game
 * returns RESULT_OK, the list is read again so new clears show. Taps reach the nested ViewHolder,
 * which checks that the stage is unlocked before storing it in MyApplication as the current stage
 * and starting GameActivity for a result. The ad controller must be created in initView before any
 * lifecycle callback uses it.
 */
package net.galnoren.android.kotaericcha.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import net.galnoren.android.admob.AdMobController;
import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.MyApplication;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.adapter.StageAdapter;
import net.galnoren.android.kotaericcha.database.KotaericchaSQLiteOpen;
import net.galnoren.android.kotaericcha.database.entity.StageDataEntity;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.kotaericcha.viewholder.NavigatorViewHolder;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.android.view.ViewHolderHelper;

/**
 * Lists the stages of the current category; a chosen stage is played in GameActivity.
 */
public class StageListActivity extends ActionBarActivity
{
    /**
     * Created in initView; it looks views up in the activity, so it needs the content view to be
     * set first.
     */
    public ViewHolder _viewHolder = null;
    /**
     * The onPause, onResume and onDestroy callbacks forward to this without a null check, so it
     * must be set during onCreate.
     */
    public AdMobController _adMobController = null;

    /**
     * Called from onCreate after setContentView; run before it, the holder's lookups would find no
     * views and registering listeners would throw.
     */
    public void initView()
    {
        AndroidUtils.setHardwareAccelarate(this, true);
        getSupportActionBar().hide();

        KotaericchaUtils.setDisplayPixelScale(this);
        _viewHolder = new ViewHolder(this);
        _adMobController = KotaericchaUtils.createAdMobController(this, R.id.adsFrameLayout, false);
    }

    /**
     * Reads the stages again with their stage data, so clears and awards show.
     */
    public void showStages()
    {
        // The category id comes from MyApplication's current category, the same one the navigator
        // title uses, so the title and the list always match.
        List<StageMasterEntity> stageMasterEntityList = StageMasterEntity.selectByCategory(KotaericchaSQLiteOpen.getDb(this),
                                                                                          MyApplication.getCurrentCategoryMasterEntity(this)._id);
        // A new adapter is built on every call, so the rows show the freshly read stage data
        // rather than cached entities.
        _viewHolder._stageListView.setAdapter(new StageAdapter(this, R.layout.row_stage, stageMasterEntityList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_list);

        initView();
        showStages();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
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
        // PLAY_GAME is the request code onItemClick starts the game with, so only a game's result
        // refreshes the list.
        switch (requestCode)
        {
            case KotaericchaUtils.RequestCode.PLAY_GAME:
                // GameContext.end sets RESULT_OK once the game is over and its stage data saved.
                if (RESULT_OK == resultCode)
                {
                    showStages();
                }
                break;
            case KotaericchaUtils.RequestCode.SHOW_LEADER_BOARD:
                // The controller decides from resultCode alone. In GameServiceControllerTest, a
                // result of 10001 leaves it disconnected.
                MyApplication.getGameServiceController(this).onActivityResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the views of activity_stage_list and handles clicks on the stage list and the icons.
     */
    public static class ViewHolder extends ViewHolderHelper implements AdapterView.OnItemClickListener, View.OnClickListener
    {
        /**
         * Built from the current category's name, so the header names the category being listed.
         */
        public final NavigatorViewHolder _navigatorViewHolder;
        public final ListView _stageListView;

        public final ImageView _shareImageView;
        public final ImageView _twitterIconImageView;
        public final ImageView _lineIconImageView;

        public ViewHolder(Activity activity)
        {
            super(activity);
            _navigatorViewHolder = new NavigatorViewHolder(activity, MyApplication.getCurrentCategoryMasterEntity(activity)._name);

            _stageListView = findListViewById(R.id.stageListView);
            _shareImageView = findImageViewById(R.id.shareImageView);
            _twitterIconImageView = findImageViewById(R.id.twitterIconImageView);
            _lineIconImageView = findImageViewById(R.id.lineIconImageView);

            // All four views share this holder as their listener. onClick tells the icons apart by
            // view id.
            _stageListView.setOnItemClickListener(this);
            _shareImageView.setOnClickListener(this);
            _twitterIconImageView.setOnClickListener(this);
            _lineIconImageView.setOnClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The cast relies on StageAdapter holding StageMasterEntity items in showStages'
            // order.
            final StageMasterEntity selectedStageMasterEntity = (StageMasterEntity) _stageListView.getItemAtPosition(position);
            if (KotaericchaUtils.checkEnabled(_activity, selectedStageMasterEntity._enableLimit) == true)
            {
                // Per DatabaseTest, the first stage is always enabled, and a later stage is
                // enabled only once the previous stage's data has a clear count above zero.
                if (!StageDataEntity.isStageEnabled(KotaericchaSQLiteOpen.getDb(_activity), selectedStageMasterEntity))
                {
                    DialogUtils.showInfo(_activity, _activity.getString(R.string.message_previous_stage_not_cleared));
                }
                else
                {
                    // Stored before the activity is started, so the current stage is already set
                    // when GameActivity is created.
                    MyApplication.setCurrentStageMasterEntity(_activity, selectedStageMasterEntity);
                    // Started for a result so that onActivityResult can refresh the list after the
                    // game ends.
                    _activity.startActivityForResult(new Intent(_activity, GameActivity.class), KotaericchaUtils.RequestCode.PLAY_GAME);
                }
            }
        }

        @Override
        public void onClick(View v)
        {
            // Each icon opens the category promotion post with its own post type. Any other id
            // does nothing.
            switch (v.getId())
            {
                case R.id.shareImageView:
                    KotaericchaUtils.openPostCategoryPromotion(_activity, KotaericchaUtils.PostType.Share);
                    break;
                case R.id.twitterIconImageView:
                    KotaericchaUtils.openPostCategoryPromotion(_activity, KotaericchaUtils.PostType.Twitter);
                    break;
                case R.id.lineIconImageView:
                    KotaericchaUtils.openPostCategoryPromotion(_activity, KotaericchaUtils.PostType.Line);
                    break;
                default:
                    break;
            }
        }
    }
}
