package net.galnoren.android.util;

import android.content.Context;

import java.io.IOException;

import net.galnoren.util.StreamUtils;

/**
 * Utility for assets file.
 *
 */
public class AssetsUtils {

	/**
	 * Getting text from resource.
	 *
	 * @param context Context.
	 * @param fileName text file in assets.
	 * @return text from assets.
	 */
	public static final String loadText(final Context context, final String fileName) throws IOException {
		// Throws IOException when the asset does not exist. The text is decoded as UTF-8.
		return StreamUtils.loadText(context.getAssets().open(fileName), "UTF-8");
	}
}
