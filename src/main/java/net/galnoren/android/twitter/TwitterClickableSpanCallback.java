package net.galnoren.android.twitter;

import android.content.Context;

/**
 * コールバック
 */
public interface TwitterClickableSpanCallback {

	/**
	 * コールバック
	 * @param context	コンテキスト
	 * @param args 	引数
	 */
	void callback(Context context, String args);
}
