/*
 * Shared constants and static helpers for the quiz app: request codes, URLs, latest-info
 * parameters, date-limited enable checks, icon lookup with fallbacks, ad controller setup, and
 * promotion messages. The promotion path builds a message from string resources and, for category
 * and stage, from the current selections held by `MyApplication`. `openPostPromotion` then sends
 * that message to the channel chosen by `PostType`. Display scaling is done against a fixed
 * reference size of 1080 by 1776 pixels.
 */
package net.galnoren.android.kotaericcha;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.galnoren.android.admob.AdMobController;
import net.galnoren.android.kotaericcha.database.entity.AdsByLinkMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.CategoryMasterEntity;
import net.galnoren.android.kotaericcha.database.entity.StageMasterEntity;
import net.galnoren.android.kotaericcha.database.init.CategoryMasterInit;
import net.galnoren.android.kotaericcha.wedget.PopupMenuWithIcon;
import net.galnoren.android.task.CheckLatestInfoAsyncTask;
import net.galnoren.android.twitter.TwitterUtils;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.android.util.ResourceUtils;
import net.galnoren.android.util.ViewUtils;
import net.galnoren.util.DateUtils;
import net.galnoren.util.NumberUtils;
import net.galnoren.util.StringUtils;

public class KotaericchaUtils {
	/**
	 * Values are distinct so an activity result can be matched to the request that started it.
	 */
	public class RequestCode {
		public static final int SHOW_STAGE_DETAIL = 101;
		public static final int PLAY_GAME = 102;

		public static final int SHOW_ACHIEVMENT = 201;
		public static final int SHOW_LEADER_BOARD = 202;
	}

	public static final String URL_PLAY_STORE_TWEECHA4JP =
			"https://play.google.com/store/apps/details?id=net.galnoren.android.tweecha.forjapan";

	public static final String URL_KOTAERICCHA = "http://app.example/kotaericcha/";
	public static final String URL_KOTAERICCHA_QUIZ_WANTED = URL_KOTAERICCHA + "#wanted";
	public static final String URL_KOTAERICCHA_HOW_TO_POST = URL_KOTAERICCHA + "#how_to_post";


	/**
	 * Chooses the channel in `openPostPromotion`: the generic share sheet, Twitter, or LINE.
	 */
	public enum PostType {
		Share,
		Twitter,
		Line;
	}

	public static final CategoryMasterInit.CategoryId DEFAULT_CATEGORY_ID = CategoryMasterInit.CategoryId.kotaericcha;
	public static final String MAIL_TO_IAM_O_SIN = "contact@mail.example";

	//最新情報取得先
	public static final String URL_LATEST_INFO =
			"http://app.example/kotaericcha-latest-info_ja/";
	public static final String URL_LATEST_INFO_RIVISION =
			"http://app.example/revision-kotaericcha/kotaericcha-latest-info_ja.txt";


	/**
	 * Filled once in the static block below, before any caller can read it.
	 */
	public static final CheckLatestInfoAsyncTask.LatestInfoParam LATEST_INFO_PARAM =
			new CheckLatestInfoAsyncTask.LatestInfoParam();

	static {
		// The double-brace form creates an anonymous `HashMap` subclass. Both the "en" and "ja"
		// locale keys map to the same URL, so either locale gets the Japanese content.
		LATEST_INFO_PARAM._revisionUrlLocaleMap = new HashMap<String, String>() {
			{
				put(Locale.ENGLISH.toString(), URL_LATEST_INFO_RIVISION);
				put(Locale.JAPANESE.toString(), URL_LATEST_INFO_RIVISION);
			}
		};
		LATEST_INFO_PARAM._informationUrlLocaleMap = new HashMap<String, String>() {
			{
				put(Locale.ENGLISH.toString(), URL_LATEST_INFO);
				put(Locale.JAPANESE.toString(), URL_LATEST_INFO);
			}
		};
	}

	public static final Date RELEASE_DATE_2015_03_15 = DateUtils.getInstance(2015, 3, 15);
	public static final Date RELEASE_DATE_2015_03_21 = DateUtils.getInstance(2015, 3, 21);

	/**
	 * A negative status disables the item whatever its date. Status zero or above is enabled only
	 * while `enableLimit` is still in the future.
	 */
	public static boolean isEnabled(
			final long status, final Date enableLimit) {
		if (0 > status) {
			return false;
		}
		return DateUtils.isFuture(enableLimit);
	}

	public static boolean isAdsEnabled(final AdsByLinkMasterEntity adsByLinkMasterEntity) {
		// A missing or empty link disables the ad before its status or date is considered.
		if (StringUtils.isNullOrEmpty(adsByLinkMasterEntity._linkUrl)) {
			return false;
		}
		return isEnabled(adsByLinkMasterEntity._status, adsByLinkMasterEntity._enableLimit);
	}


	/**
	 * When the limit has passed, this shows the expiry notice and returns false; otherwise it
	 * returns true without showing anything.
	 */
	public static boolean checkEnabled(final Context context, final Date enablieLimit) {
		boolean ans = true;
		if (!DateUtils.isFuture(enablieLimit)) {
			DialogUtils.showInfo(
					context, context.getString(R.string.warning_expired));
			ans = false;
		}
		return ans;
	}

	/**
	 * A null or empty icon name falls back to a bundled drawable. Otherwise the drawable is looked
	 * up by name in the app package.
	 */
	public static int getCategoryIconResId(
			final Context context, final CategoryMasterEntity categoryMasterEntity) {
		return StringUtils.isNullOrEmpty(categoryMasterEntity._iconResId) ?
				R.drawable.bank_icon :
				ResourceUtils.getPackageResId(context, categoryMasterEntity._iconResId, "drawable");
	}

	public static int getStageIconResId(
			final Context context, final StageMasterEntity stageMasterEntity) {
		return StringUtils.isNullOrEmpty(stageMasterEntity._iconResId) ?
				R.drawable.certificate_icon :
				ResourceUtils.getPackageResId(context, stageMasterEntity._iconResId, "drawable");
	}

	/**
	 * The default house banner is set first, then the AdMob units. With `showsInterstitialAd` set,
	 * the interstitial unit is added and the counts 1 and 4 are passed through to `init`.
	 */
	public static AdMobController createAdMobController(
			final Activity activity, final int rootAdViewResId, final boolean showsInterstitialAd) {
		final AdMobController adMobController = new AdMobController(activity);
		adMobController.initDefaultBanner(
				R.id.defaultBannerImageView,
				R.drawable.tweecha4jp_banner,
				URL_PLAY_STORE_TWEECHA4JP);
		if (showsInterstitialAd) {
			adMobController.init(
					KotaericchaUtils.ADMOB_UNIT_ID_FOR_BANNER, rootAdViewResId,
					KotaericchaUtils.ADMOB_UNIT_ID_FOR_INTERSTITIAL, 1, 4);
		} else {
			adMobController.init(KotaericchaUtils.ADMOB_UNIT_ID_FOR_BANNER, rootAdViewResId);
		}
		return adMobController;
	}

	public static void showVersion(final Activity activity) {
		final TextView versionTextView = (TextView) activity.findViewById(R.id.versionTextView);
		versionTextView.setText(AndroidUtils.getSystemInfo(activity, activity.getString(R.string.app_name)));
	}

	public static void openPostPromotion(
			final Activity activity, final PostType postType, final String message) {
		// A null `postType` throws `NullPointerException` at the switch itself, before the default
		// branch.
		switch(postType){
		case Share:
			AndroidUtils.share(
					activity,
					activity.getString(R.string.app_name),
					message);
			break;
		case Twitter:
			TwitterUtils.openPostTweet(activity, 0, message);
			break;
		case Line:
			AndroidUtils.openPostLine(activity, 0, message);
			break;
		default:
			throw new IllegalArgumentException("Unexpected PostType: " + postType);
		}
	}

	public static String getAppPromotionMessage (final Activity activity) {
		final String ans = activity.getString(R.string.message_promotion_app,
				activity.getString(R.string.hashtag_appname),
				URL_KOTAERICCHA);

		return ans;
	}


	/**
	 * Needs a current category, because a null result from `MyApplication` is dereferenced
	 * directly.
	 */
	public static String getCategoryPromotionMessage (final Activity activity) {
		final CategoryMasterEntity categoryMasterEntity = MyApplication.getCurrentCategoryMasterEntity(activity);

		final String categoryName = categoryMasterEntity._name;
		final String ans = activity.getString(R.string.message_promotion_category,
				activity.getString(R.string.hashtag_appname),
				categoryName,
				URL_KOTAERICCHA
				);
		return ans;
	}


	/**
	 * Needs both a current category and a current stage, along with the stage's
	 * `_stageDataEntity`.
	 */
	public static String getStagePromotionMessage (final Activity activity) {
		final CategoryMasterEntity categoryMasterEntity = MyApplication.getCurrentCategoryMasterEntity(activity);
		final StageMasterEntity stageMasterEntity = MyApplication.getCurrentStageMasterEntity(activity);

		final String categoryName = categoryMasterEntity._name;
		final String stageName = stageMasterEntity._name;
		// Adds the "cleared" text with a leading space only when the clear count is above zero.
		// For example, a clear count of 0 yields an empty string, so no stray space appears.
		final String cleared =
				0 < stageMasterEntity._stageDataEntity._clearCount ?
						" " + activity.getString(R.string.cleared) : "";
		final String hightScore = NumberUtils.format(stageMasterEntity._stageDataEntity._highScore);
		final String topCorrectCount = NumberUtils.format(
				stageMasterEntity._stageDataEntity._topCorrectCount);
		// Argument order must match the placeholders in `message_promotion_stage`. The hashtag
		// comes last here, whereas the app and category messages pass it first.
		final String ans = activity.getString(R.string.message_promotion_stage,
				categoryName,
				stageName,
				cleared,
				hightScore,
				topCorrectCount,
				activity.getString(R.string.hashtag_appname));

		return ans;
	}

	public static String getQuestionPromotion (
			final Activity activity,
			final String questionText,
			final String answerText1,
			final String answerText2,
			final String answerText3,
			final String answerText4){

		// The question, four answers and hashtag fill the `message_promotion_question`
		// placeholders in that order.
		String ans = activity.getString(
				R.string.message_promotion_question,
				questionText,
				answerText1,
				answerText2,
				answerText3,
				answerText4,
				activity.getString(R.string.hashtag_appname)
				);

		return ans;
	}

	public static void openPostAppPromotion(
			final Activity activity,
			final PostType postType) {
		openPostPromotion(
				activity,
				postType,
				getAppPromotionMessage(activity));
	}

	public static void openPostCategoryPromotion(
			final Activity activity,
			final PostType postType) {
		openPostPromotion(
				activity,
				postType,
				getCategoryPromotionMessage(activity));
	}

	public static void openPostStagePromotion(
			final Activity activity,
			final PostType postType) {
		openPostPromotion(
				activity,
				postType,
				getStagePromotionMessage(activity));
	}

	public static void openPostQuestionPromotion(
			final Activity activity,
			final PostType postType,
			final String questionText,
			final String answerText1,
			final String answerText2,
			final String answerText3,
			final String answerText4
	) {
		openPostPromotion(
				activity,
				postType,
				getQuestionPromotion(
						activity,
						questionText,
						answerText1,
						answerText2,
						answerText3,
						answerText4));
	}


	/**
	 * Reference screen size that `ViewUtils` scales layouts against.
	 */
	public static final int DEFAULT_WIDTH = 1080;
	public static final int DEFAULT_HEIGHT = 1776;

	public static void setDisplayPixelScale(
			final Activity activity
	) {
		ViewUtils.setDisplayPixelScale(activity, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public static void setDisplayPixelScaleForAdapter(
			final Context context,
			final View contentView
	) {
		// `contentView` must be a `ViewGroup`, or the cast throws `ClassCastException`.
		ViewUtils.setDisplayPixelScale(context, (ViewGroup)contentView, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public static void showPopupMenu(
			final Context context,
			final View anchor,
			final int menuResId,
			final PopupMenuWithIcon.OnMenuItemClickListener listener) {
		// A new popup is built on each call, and `menuResId` is inflated into it before the
		// listener is set and it is shown.
		final PopupMenuWithIcon popup = new PopupMenuWithIcon(context, anchor);
		popup.getMenuInflater().inflate(menuResId, popup.getMenu());
		popup.setOnMenuItemClickListener(listener);
		popup.show();
	}


	//広告ID
	public static final String ADMOB_UNIT_ID_FOR_BANNER ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	/**
	 * Read by `createAdMobController`; as compile-time constants, they are usable there even
	 * though they are declared below it.
	 */
	public static final String ADMOB_UNIT_ID_FOR_INTERSTITIAL ="ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
}
