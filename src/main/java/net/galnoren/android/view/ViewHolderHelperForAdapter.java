package net.galnoren.android.view;

import android.app.Activity;
import android.view.View;

/**
 * A view holder for an adapter's row: views are looked up in the row, not in the activity.
 */
public class ViewHolderHelperForAdapter extends ViewHolderHelper {
	public final View _view;

	public ViewHolderHelperForAdapter(final Activity activity, final View view) {
		super(activity);
		_view = view;
	}

	@Override
	public View findViewById(final int id) {
		return _view.findViewById(id);
	}
}
