/*
 * Builds the plain navigation bar: a title supplied by the caller, a back icon and an optional
 * home icon, with this object as their click listener. Unlike GameNavigatorViewHolder, the clicks
 * act at once with no confirmation dialog.
 */
package net.galnoren.android.kotaericcha.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.activity.CategoryListActivity;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.view.ViewHolderHelper;

/**
 * ナビゲータークラスです。
 */
public class NavigatorViewHolder extends ViewHolderHelper implements View.OnClickListener {

    /** 戻るアイコン画像ビュー */
    public final ImageView _backIconIamgeView;

    /** カテゴリーリストアイコン画像ビュー */
    public final ImageView _homeIconImageView;

    /** タイトルテキストビュー */
    public final TextView _titleTextView;

    /**
     * 
     * @param activity
     * @param title
     * @param isHomeEnabled
     */
    public NavigatorViewHolder(final Activity activity, final String title, final boolean isHomeEnabled) {
        super(activity);

        _backIconIamgeView = findImageViewById(R.id.navigatorBackIconImageView);
        _homeIconImageView = findImageViewById(R.id.navigatorHomeIconImageView);
        _titleTextView = findTextViewById(R.id.navigatorTitleTextView);

        _titleTextView.setText(title);
        _backIconIamgeView.setOnClickListener(this);
        // When isHomeEnabled is false the home icon is removed from layout (GONE) and never gets a
        // listener; the two-argument constructor passes true.
        if (!isHomeEnabled) {
            _homeIconImageView.setVisibility(View.GONE);
        } else {
            _homeIconImageView.setOnClickListener(this);
        }
    }

    /**
     * 
     * @param activity
     * @param title
     */
    public NavigatorViewHolder(final Activity activity, final String title) {
        this(activity, title, true);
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
        switch (v.getId()) {
            case R.id.navigatorBackIconImageView: {
                // Back only finishes the current activity, which returns to whatever activity is
                // below it.
                _activity.finish();
                break;
            }
            case R.id.navigatorHomeIconImageView: {
                // Home navigates to CategoryListActivity via AndroidUtils.startHomeActivity,
                // whatever activity is currently showing.
                AndroidUtils.startHomeActivity(_activity, CategoryListActivity.class);
                break;
            }
        }
    }
}
