package net.galnoren.android.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * リソースに関するユーティリティです。<br>
 */
public class ResourceUtils {

    /**
     * リソースから各種文字列リソースやIDを取得します。<br>
     * @param context Context
     * @param name 名前
     * @param defType リソースのタイプ
     * @param defPackage パッケージ名
     * @return	リソースID
     */
    public static int getResId(final Context context, final String name, final String defType, final String defPackage) {
        // getIdentifier returns 0 when no resource matches, so callers must treat 0 as not found.
        Resources res = context.getResources();
        return res.getIdentifier(name, defType, defPackage);
    }

    /**
     * パッケージリソースを名前をもとに取得します。<br>
     * @param context Context
     * @param name	リソース名
     * @param defType リソースタイプ
     * @return リソースID
     */
    public static int getPackageResId(final Context context, final String name, final String defType) {
        return getResId(context, name, defType, context.getPackageName());
    }

    /**
     * Androidリソースを名前をもとに取得します。<br>
     * @param context Context
     * @param name	リソース名
     * @param defType リソースタイプ
     * @return リソースID
     */
    public static int getAndroidResId(final Context context, final String name, final String defType) {
        // Looks the name up among the platform's own resources instead of the app's.
        return getResId(context, name, defType, "android");
    }
}
