package net.galnoren.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Base of the view holders: typed lookups of the views of an activity. _activity is set before a
 * subclass's field initialisers run, so they may look views up.
 */
public class ViewHolderHelper {
	public final Activity _activity;

	public ViewHolderHelper(final Activity activity) {
		_activity = activity;
	}

	public View findViewById(final int id) {
		return _activity.findViewById(id);
	}

	public TextView findTextViewById(final int id) {
		return (TextView) findViewById(id);
	}

	public ImageView findImageViewById(final int id) {
		return (ImageView) findViewById(id);
	}

	public Button findButtonById(final int id) {
		return (Button) findViewById(id);
	}

	public ListView findListViewById(final int id) {
		return (ListView) findViewById(id);
	}
}
