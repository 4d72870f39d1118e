/*
 * Provides a single static shortcut that looks up the LayoutInflater system service from any given
 * Context.
 */
package net.galnoren.android.util;

import android.content.Context;
import android.view.LayoutInflater;

public class AdapterUtils
{
	/**
	 * LayoutInflaterを取得します。
	 * 
	 * @param context
	 * @return
	 */
	public static LayoutInflater getLayoutInflater(Context context)
	{
		return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
