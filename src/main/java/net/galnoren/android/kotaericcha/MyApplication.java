/*
 * `Application` subclass that holds app-wide state: the current category and stage, a
 * `GameContext`, and a lazily created game service controller. The setters write both the
 * preference id and the in-memory entity. The getters return the in-memory entity, or else reload
 * it from the database by the stored id, so a selection survives a process restart.
 * `getGameServiceController` creates the controller once and reattaches it to each calling
 * activity, with this application as the connect callback.
 */
package net.galnoren.android.kotaericcha;

import android.app.Activity;
import android.app.Application;

import net.galnoren.android.gms.GameServiceController;
import net.galnoren.android.kotaericcha.database.KotaericchaSQLiteOpen;
import net.galnoren.android.kotaericcha.database.entity.CategoryMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.kotaericcha.state.GameContext;
import net.galnoren.util.StringUtils;

public class MyApplication  extends Application implements GameServiceController.GameServiceControllerConnectCallback {
	public static MyApplication getInstance(final Activity activity) {
		return (MyApplication)activity.getApplication();
	}

	/**
	 * The entity must be non-null, since its `_id` is stored before it is cached.
	 */
	public static void setCurrentCategoryMasterEntity(
			final Activity activity, final CategoryMasterEntity categoryMasterEntity) {
		KotaericchaPreferenceUtils.putCurrentCategoryId(activity, categoryMasterEntity._id);
		MyApplication.getInstance(activity)._currentCategoryMasterEntity = categoryMasterEntity;
	}

	/**
	 * Returns null when nothing is cached and no id is stored. An entity reloaded from the
	 * database is not cached, so each call queries again until the setter runs.
	 */
	public static CategoryMasterEntity getCurrentCategoryMasterEntity(
			final Activity activity) {
		CategoryMasterEntity ans = null;
		if (null != MyApplication.getInstance(activity)._currentCategoryMasterEntity) {
			ans = MyApplication.getInstance(activity)._currentCategoryMasterEntity;
		} else {
			final String currentCategoryId = KotaericchaPreferenceUtils.getCurrentCategoryId(activity);
			if (!StringUtils.isNullOrEmpty(currentCategoryId)) {
				ans = CategoryMasterEntity.selectById(
						KotaericchaSQLiteOpen.getDb(activity),
						currentCategoryId
						);
			}
		}
		return ans;
	}

	public static void setCurrentStageMasterEntity(
			final Activity activity, final StageMasterEntity stageMasterEntity) {
		KotaericchaPreferenceUtils.putCurrentStageId(activity, stageMasterEntity._id);
		MyApplication.getInstance(activity)._currentStageMasterEntity = stageMasterEntity;
	}

	public static StageMasterEntity getCurrentStageMasterEntity(
			final Activity activity) {
		StageMasterEntity ans = null;
		if (null != MyApplication.getInstance(activity)._currentStageMasterEntity) {
			ans = MyApplication.getInstance(activity)._currentStageMasterEntity;
		} else {
			final String currentStageId = KotaericchaPreferenceUtils.getCurrentStageId(activity);
			if (!StringUtils.isNullOrEmpty(currentStageId)) {
				ans = StageMasterEntity.selectById(
						KotaericchaSQLiteOpen.getDb(activity),
						currentStageId
						);
			}
		}
		return ans;
	}

	protected GameServiceController _gameServiceController = null;

	/**
	 * Created on the first call only. Every call reattaches the controller to the given activity,
	 * so it works with whichever activity asked last.
	 */
	public static GameServiceController getGameServiceController(final Activity activity) {
		if (null == MyApplication.getInstance(activity)._gameServiceController) {
			MyApplication.getInstance(activity)._gameServiceController =
					new GameServiceController(activity,
							R.string.error_signin_other_error,
							R.string.message_connected_to_game_service);
		}
		MyApplication.getInstance(activity)._gameServiceController.attacheActivity(
				activity, getInstance(activity));
		return MyApplication.getInstance(activity)._gameServiceController;

	}

	@Override
	public void onConnectedGameService() {
		_gameServiceController.unlockAchievement(
				getString(R.string.achievement_start_app));
		_gameServiceController.submitEvent(
				getString(R.string.event_start_app));
	}

	@Override
	public void onConnectionSuspendedGameService() {
	}

	public GameContext _gameContext = new GameContext();
	private CategoryMasterEntity _currentCategoryMasterEntity = null;
	private StageMasterEntity _currentStageMasterEntity = null;
}
