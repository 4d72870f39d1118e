package net.galnoren.android.kotaericcha.wedget;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.view.View;

/**
 * A popup menu whose items show their icons beside their titles.
 */
public class PopupMenuWithIcon extends PopupMenu {

	public interface OnMenuItemClickListener extends PopupMenu.OnMenuItemClickListener {
	}

	public PopupMenuWithIcon(final Context context, final View anchor) {
		super(context, anchor);
		((MenuBuilder) getMenu()).setOptionalIconsVisible(true);
	}
}
