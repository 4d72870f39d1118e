/*
 * Stores and reads the current category and stage ids as strings through `PreferenceUtils`.
 * `MyApplication` uses these to restore its selections when its in-memory copies are empty.
 */
package net.galnoren.android.kotaericcha;

import android.content.Context;

import net.galnoren.android.util.PreferenceUtils;

public class KotaericchaPreferenceUtils {

	public static final String KEY_CURRENT_CATEGORY_ID = "current_category_id";
	public static final String KEY_CURRENT_STAGE_ID = "current_stage_id";
	public static final String KEY_REVISION = "revision";

	//カレントにしたCategoryMasterEntity.idの保存と取得
	public static void putCurrentCategoryId(final Context context, final String CategoryId){
		PreferenceUtils.putString(context, KEY_CURRENT_CATEGORY_ID, CategoryId);
	}

	/**
	 * Returns whatever `PreferenceUtils` yields for the key; callers in `MyApplication` treat null
	 * or empty as no selection.
	 */
	public static String getCurrentCategoryId(final Context context){
		return PreferenceUtils.getString(context, KEY_CURRENT_CATEGORY_ID);
	}

	//現在ゲームのステージID保存と取得
	public static void putCurrentStageId(final Context context, final String stageId){
		PreferenceUtils.putString(context, KEY_CURRENT_STAGE_ID, stageId);
	}

	public static String getCurrentStageId(final Context context){
		return PreferenceUtils.getString(context, KEY_CURRENT_STAGE_ID);
	}
}
