/*
 * Reports whether a key event is the Back key being pressed down.
 */
package net.galnoren.android.util;

import android.view.KeyEvent;

public class KeyEventUtils {
	public static boolean isActionDownKeyCodeBack(final KeyEvent event) {
		return event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode();
	}
}
