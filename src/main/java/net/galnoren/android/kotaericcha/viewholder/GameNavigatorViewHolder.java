/*
 * Builds the in-game navigation bar. The constructor looks up the bar's views, fills the category
 * and stage icons and titles from the entities MyApplication reports as current, and registers
 * this object as the click listener on the back icon and, when enabled, the home icon. onClick
 * first asks for confirmation with the quit-play message. Only after the user confirms does it
 * finish the activity or go to CategoryListActivity, so a game in progress is not left by a single
 * tap.
 */
package net.galnoren.android.kotaericcha.viewholder;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.MyApplication;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.activity.CategoryListActivity;
import net.galnoren.android.kotaericcha.database.entity.CategoryMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.android.view.ViewHolderHelper;

/**
 * ゲームナビゲータークラスです。
 * 
 */
public class GameNavigatorViewHolder extends ViewHolderHelper implements View.OnClickListener {

    /** 戻るアイコン画像ビュー */
    public final ImageView _backIconIamgeView;

    /** カテゴリーリストアイコン画像ビュー */
    public final ImageView _homeIconImageView;

    /** カテゴリーアイコン画像ビュー */
    public final ImageView _categoryIconImageView;

    /** ステージアイコン画像ビュー */
    public final ImageView _stageIconImageView;

    /** カテゴリータイトルテキストビュー */
    public final TextView _categoryTitleTextView;

    /** ステージタイトルテキストビュー */
    public final TextView _stageTitleTextView;

    /**
     * ゲームナビゲータークラスです。
     * 
     * @param activity
     * @param isHomeEnabled
     */
    public GameNavigatorViewHolder(final Activity activity, final boolean isHomeEnabled) {
        super(activity);

        // These view IDs are separate from the ones NavigatorViewHolder uses, and onClick switches
        // on the first two, so renaming either ID means changing its case there as well.
        _backIconIamgeView = findImageViewById(R.id.gameNavigatorBackIconImageView);
        _homeIconImageView = findImageViewById(R.id.gameNavigatorHomeIconImageView);
        _categoryIconImageView = findImageViewById(R.id.categoryIconImageView);
        _stageIconImageView = findImageViewById(R.id.stageIconImageView);
        _categoryTitleTextView = findTextViewById(R.id.categoryTitleTextView);
        _stageTitleTextView = findTextViewById(R.id.stageTitleTextView);

        // Category and stage are read from application state rather than passed in, so the bar
        // shows whatever MyApplication holds as current when the holder is built; a later change
        // there appears only in a newly built holder.
        final CategoryMasterEntity categoryMasterEntity = MyApplication.getCurrentCategoryMasterEntity(_activity);
        final StageMasterEntity stageMasterEntity = MyApplication.getCurrentStageMasterEntity(_activity);

        // The icon resource for each entity is resolved by KotaericchaUtils, not stored on the
        // entity fields used here.
        _categoryIconImageView.setImageResource(KotaericchaUtils.getCategoryIconResId(activity, categoryMasterEntity));
        _stageIconImageView.setImageResource(KotaericchaUtils.getStageIconResId(activity, stageMasterEntity));

        _categoryTitleTextView.setText(categoryMasterEntity._name);
        _stageTitleTextView.setText(stageMasterEntity._name);

        _backIconIamgeView.setOnClickListener(this);
        // With isHomeEnabled false the home icon is GONE and gets no listener, so only the back
        // case in onClick can fire; the one-argument constructor passes true.
        if (!isHomeEnabled) {
            _homeIconImageView.setVisibility(View.GONE);
        } else {
            _homeIconImageView.setOnClickListener(this);
        }
    }

    /**
     * ゲームナビゲータークラスです。
     * 
     * @param activity
     */
    public GameNavigatorViewHolder(final Activity activity) {
        this(activity, true);
    }

    // ///////////////////////////////////////////////////////////////
    // OnClickListener
    // ///////////////////////////////////////////////////////////////

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Both cases open the same confirmation, and nothing happens until the user answers; any
        // answer other than the positive button just closes the dialog.
        switch (v.getId()) {
            case R.id.gameNavigatorBackIconImageView: {
                DialogUtils.showConfirm(_activity,
                        _activity.getString(R.string.message_conf_quit_play),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // BUTTON1 is the positive button, so only a confirmed answer
                                // finishes the activity and drops the game in progress.
                                if (DialogInterface.BUTTON1 == which) {
                                    _activity.finish();
                                }
                            }
                        });
                break;
            }
            case R.id.gameNavigatorHomeIconImageView: {
                DialogUtils.showConfirm(_activity,
                        _activity.getString(R.string.message_conf_quit_play),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                if (DialogInterface.BUTTON1 == which) {
                                    // Confirming home goes to CategoryListActivity through
                                    // AndroidUtils.startHomeActivity, instead of only finishing
                                    // this activity as the back case does.
                                    AndroidUtils.startHomeActivity(_activity, CategoryListActivity.class);
                                }
                            }
                        });
                break;
            }
        }
    }
}
