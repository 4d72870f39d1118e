/*
 * Binds category entities to list rows. getView inflates a row only when there is no view to
 * recycle, keeps the row's child views in a ViewHolder stored as the view's tag, and passes that
 * holder and the entity at the given position to the static updateView. Because updateView is
 * public and static, other code can fill a holder the same way without this adapter. Rows are read
 * from _objectList, which is the list reference also handed to the ArrayAdapter superclass.
 */
package net.galnoren.android.kotaericcha.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.galnoren.android.kotaericcha.KotaericchaUtils;
import net.galnoren.android.kotaericcha.R;
import net.galnoren.android.kotaericcha.database.entity.CategoryMasterEntity;
import net.galnoren.android.util.AdapterUtils;
import net.galnoren.android.view.ViewHolderHelperForAdapter;
import net.galnoren.util.DateUtils;
import net.galnoren.util.StringUtils;

public class CategoryAdapter extends ArrayAdapter<CategoryMasterEntity> {
    private final Activity _activity;
    private final int _resouceId;
    private final LayoutInflater _layoutInflater;
    /**
     * Same list reference as given to the superclass; getView indexes it directly by position, and
     * it is public so other code can reach it.
     */
    public List<CategoryMasterEntity> _objectList = null;

    public CategoryAdapter(Activity activity, int resourceId, List<CategoryMasterEntity> objects) {
        super(activity, resourceId, objects);

        _activity = activity;
        _resouceId = resourceId;
        _layoutInflater = AdapterUtils.getLayoutInflater(activity);

        _objectList = objects;
    }

    /**
     * Each view field is found in a field initializer, and those run after the base constructor,
     * so the base class must already hold the row view at that point; lookups happen once per
     * inflated row.
     */
    public static class ViewHolder extends ViewHolderHelperForAdapter {
        // frame
        public final ImageView _categoryFrameImageView = findImageViewById(R.id.categoryFrameImageView);
        // icon
        public final ImageView _categoryIconImageView = findImageViewById(R.id.categoryIconImageView);
        // name
        public final TextView _categoryNameTextView = findTextViewById(R.id.categoryNameTextView);
        // author
        public final TextView _categoryAuthorTextView = findTextViewById(R.id.categoryAuthorTextView);
        // award icon
        public final ImageView _recommendIconImageView = findImageViewById(R.id.categoryAwardIconImageView);
        // new icon
        public final ImageView _newIconImageView = findImageViewById(R.id.categoryNewIconImageView);

        public ViewHolder(Activity activity, View view) {
            super(activity, view);
        }
    }

    /**
     * Author line: hidden for a null or empty author name, otherwise shown as the localized author
     * label, then ": " and the name. The award icon shows only while _recommendLimit is in the
     * future. The new icon's visibility comes from DateUtils.isFuture on _updatedAt with the
     * arguments 5 and 8.
     */
    public static void updateView(Activity activity, final ViewHolder viewHolder, final CategoryMasterEntity categoryMasterEntity) {
        viewHolder._categoryIconImageView.setImageResource(KotaericchaUtils.getCategoryIconResId(activity, categoryMasterEntity));
        viewHolder._categoryNameTextView.setText(categoryMasterEntity._name);
        if (StringUtils.isNullOrEmpty(categoryMasterEntity._authorName)) {
            viewHolder._categoryAuthorTextView.setVisibility(View.GONE);
        } else {
            viewHolder._categoryAuthorTextView.setVisibility(View.VISIBLE);
            viewHolder._categoryAuthorTextView.setText(activity.getString(R.string.question_author) + ": " + categoryMasterEntity._authorName);
        }
        viewHolder._recommendIconImageView.setVisibility(DateUtils.isFuture(categoryMasterEntity._recommendLimit) ? View.VISIBLE : View.GONE);
        viewHolder._newIconImageView.setVisibility(!DateUtils.isFuture(categoryMasterEntity._updatedAt, 5, 8) ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no row to recycle, so a new one is inflated. Its holder is
        // attached as the tag, and display scaling is applied once per inflated view rather than
        // on every bind.
        if (convertView == null) {
            convertView = _layoutInflater.inflate(_resouceId, null);
            viewHolder = new ViewHolder(_activity, convertView);
            convertView.setTag(viewHolder);
            KotaericchaUtils.setDisplayPixelScaleForAdapter(_activity, convertView);
        } else {
            // A recycled row already carries the holder attached when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // オブジェクト取得
        final CategoryMasterEntity categoryMasterEntity = _objectList.get(position);

        updateView(_activity, viewHolder, categoryMasterEntity);

        return convertView;
    }
}
