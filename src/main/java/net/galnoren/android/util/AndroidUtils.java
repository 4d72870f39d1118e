package net.galnoren.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.galnoren.android.R;
import net.galnoren.android.graphics.ImageUtils;
import net.galnoren.util.StringUtils;

/**
 * Utilities for Android development.
 *
 */
public final class AndroidUtils {

	/**
	 * Constant that means Google translation package name.
	 */
	public static final String PACKAGENAME_GOOGLE_TRANSLATE = "com.google.android.apps.translate";

	/**
	 * Constant that means Google translation class name.
	 */
	public static final String CLASSNAME_GOOGLE_TRANSLATE = "com.google.android.apps.translate.translation.TranslateActivity";

	/**
	 * Constant that means play-store URL prefix.
	 */
	public static final String PLAYSTORE_MARKET_URL_PREFIX = "market://details?id=";

	/**
	 * Constant that means play-store Web URL Prefix.
	 */
	public static final String PLAYSTORE_WEB_URL_PREFIX = "https://play.google.com/store/apps/details?id=";

	/**
	 * The class holds only static members; the private constructor keeps it from being
	 * instantiated.
	 */
	private AndroidUtils() {
		super();
	}

	/**
	 * Setting theme to the Context.
	 * Setting light or dark theme.
	 *
	 * @param context Context.
	 * @param lightThemeResourceId Light theme id.
	 * @param darkThemeResourceId Dark theme id.
	 *
	 * @see AndroidUtils#isLightTheme(Context)
	 */
	public static void setTheme(final Context context, final int lightThemeResourceId, final int darkThemeResourceId) {

		// setting theme.
		context.setTheme(isLightTheme(context) ? lightThemeResourceId : darkThemeResourceId);
	}

	/**
	 * Light-theme will be applied at true, dark-theme will be applied at false.
	 * Light theme means black-text and white background.
	 *
	 * @param context application context.
	 *
	 * @return light-theme will be applied at true, dark-theme will be applied at false.<br/>
	 *         true means 'Light' theme.
	 */
	public static Boolean isLightTheme(final Context context){
		// Calling equals on the literal keeps a null theme safe: an unset preference, or any value
		// other than exactly "Light", selects the dark theme.
		return "Light".equals(getTheme(context));
	}

	/**
	 * Getting theme preference stored as "color_theme".
	 *
	 * @param context Android context.
	 *
	 * @return theme name, or null if it is not set.
	 */
	public static String getTheme(final Context context){

		// Reads the "color_theme" key from the default shared preferences; it is null until the
		// user has saved a choice.
		String theme =
			PreferenceManager.getDefaultSharedPreferences(context)
			.getString("color_theme", null);
		return theme;
	}

	/**
	 * Setting hardware-accelarate.
	 *
	 * @param activity Activity.
	 * @param isEnable if you set true, hardware-accelation applies.
	 */
	public static void setHardwareAccelarate(final Activity activity, final boolean isEnable){

		// SDK_INT above 10 means API 11 or later, where this window flag exists. When isEnable is
		// false, nothing is done, so an acceleration flag set earlier is not cleared.
		if(10 < Build.VERSION.SDK_INT && isEnable){
			// hardware acceleration
        	activity.getWindow().setFlags(
        			WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        			WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
	}

	/**
	 * Setting feature.
	 * in fact, setting progress-state in title area.
	 *
	 * @param activity Activity.
	 * @param isShowProgress if you will set false, it is not visible. <br/>
	 * if you will set true, it is visible.<br/>
	 * but you must fix activity layout file to show indeterminate-progress-bar.
	 *
	 */
	public static void setFeature(final ActionBarActivity activity, final boolean isShowProgress){

		// requestWindowFeature must run before the content view is set, or Android throws. The
		// five-argument setContentView therefore calls this first. When the argument is false, no
		// feature is requested at all.
		if(isShowProgress){
    		activity.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    	}
	}

	/**
	 * Set content-view.<br/>
	 * Content-view includes icon/hardware-accelating.<br/>
	 * setting icon in action-bar or progress area and so on.
	 *
	 * @param activity Activity.
	 * @param layoutResourceId If you have to change content view. :-)
	 * @param iconDrawable Icon drawable to show action-bar.
	 * @param isHardwareAccelarated if View is draw by GPU, set true; otherwise set false.
	 */
	public static void setContentView(final ActionBarActivity activity, final int layoutResourceId, final Drawable iconDrawable, final boolean isHardwareAccelarated) {

		// change layout or no ?
		if(0 < layoutResourceId){

			// change layout.
			activity.setContentView(layoutResourceId);
		}
        // icon
		activity.getSupportActionBar().setLogo(iconDrawable);

        // hardware acceleration
        setHardwareAccelarate(activity, isHardwareAccelarated);

        // toggle indeterminate-progress-bar, leaving it hidden.
        activity.setProgressBarIndeterminateVisibility(true);
        activity.setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * @see #setContentView(ActionBarActivity, int, Drawable, boolean)
	 * @see #setFeature(ActionBarActivity, boolean)
	 */
	public static void setContentView(final ActionBarActivity activity, final int layoutResourceId, final Drawable iconDrawable, final boolean isShowIndeterminateProgressBar, final boolean isHardwareAccelarated) {

		// setting feature.
		setFeature(activity, isShowIndeterminateProgressBar);

		// setting content view.
		setContentView(activity, layoutResourceId, iconDrawable, isHardwareAccelarated);
	}

	/**
	 * dip-data to dot-pixel.
	 *
	 * <p>
	 * in fact:<br/>
	 * (128 dip * 160 dpi) / 160 dpi = 128 dpi<br/>
	 * (128 dip * 120 dpi) / 160 dpi = 96 dpi<br/>
	 * (128 dip * 240 dpi) / 160 dpi = 192 dpi
	 * </p>
	 *
	 * @param context Android context.
	 * @param dip dip-data.
	 * @return dot-pixel.
	 */
	public static int dipToPixel(final Context context, final int dip){

		// Adding 0.5f before the cast rounds to the nearest pixel. For example, 3 dip at density
		// 1.5 gives 4.5 + 0.5 = 5, where truncation alone would give 4. The cast truncates toward
		// zero, so negative input rounds up: -3 dip at density 1.5 gives -4.
		return (int)(dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}



	/**
	 * Getting ListAdapter.<br/>
	 * It is for WrappedAdapter.
	 *
	 * @param listView ListView.
	 *
	 * @return ListAdapter that is the parent of ListView.
	 */
	public static ListAdapter getListAdapter(final ListView listView) {

		// default
		ListAdapter listAdapter = null;

		// wrapped-adapter
		if (listView.getAdapter() instanceof HeaderViewListAdapter) {

			// unwrapping adapter.
			listAdapter = ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
		}
		// normal
		else{

			// setting adapter.
			listAdapter = listView.getAdapter();
		}
		// With headers or footers added, this is the caller's own adapter, not the wrapper.
		// ListView positions count header rows, but this adapter's positions do not. The result is
		// null when no adapter is set.
		return listAdapter;
	}

	/**
	 * Use value for "url" parameter to open specified website by browser.
	 * Of cause the arguments include "http://" or "https://" at the begin.
	 *
	 * @param activity Activity.
	 * @param url specified URL that includes "http://" or "https://" at the begin.
	 */
	public static void openUrl(final Activity activity, final String url){

		// parsing URL.
		final Uri uri = Uri.parse(url);

		// creating.
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// call.
		activity.startActivity(intent);
	}



	/**
	 * Getting Google play store market URI consist of specified package-name.
	 * <code>market://details?id=[packagename]</code>
	 *
	 * @param packageName package-name.
	 *
	 * @return Google play store uri. <br/>
	 */
	public static Uri getPlayStoreMarketUri(final String packageName){

		// The package name is appended unencoded after the prefix.
		return Uri.parse(PLAYSTORE_MARKET_URL_PREFIX + packageName);
	}

	/**
	 * Getting Google play store market URI consist of specified package-name.
	 * <code>market://details?id=[packagename]</code>
	 *
	 * @param context Context to get package name.
	 *
	 * @return Google play store uri. <br/>
	 *
	 * @see AndroidUtils#getPlayStoreMarketUri(String)
	 */
	public static Uri getPlayStoreMarketUri(final Context context){

		return getPlayStoreMarketUri(context.getPackageName());
	}

	/**
	 * Getting Google play store web URL consist of specified package-name.
	 * <code>https://play.google.com/store/apps/details?id=[packagename]</code>
	 *
	 * @param packageName package-name.
	 * @return play store Web URL.<br/>
	 */
	public static String getPlayStoreWebUrl(final String packageName){

		return PLAYSTORE_WEB_URL_PREFIX + packageName;
	}

	/**
	 * Getting Google play store web URL consist of specified package-name.
	 * <code>https://play.google.com/store/apps/details?id=[packagename]</code>
	 *
	 * @param context Context to get package name.
	 *
	 * @return play store Web URL.<br/>
	 *
	 * @see AndroidUtils#getPlayStoreWebUrl(String)
	 */
	public static String getPlayStoreWebUrl(final Context context){

		return getPlayStoreWebUrl(context.getPackageName());
	}

	/**
	 * Opening the detail of package by play-store.
	 *
	 * @param activity Activity.
	 * @param packageName package name that you search at play-store.
	 */
	public static void openPlayStore(final Activity activity, final String packageName){

		final Intent intent = new Intent(Intent.ACTION_VIEW, getPlayStoreMarketUri(packageName));
		// If no installed app handles market URIs, startActivity throws ActivityNotFoundException
		// to the caller.
		activity.startActivity(intent);
	}

	/**
	 * Opening the detail of package by play-store.
	 *
	 * @param activity Activity.
	 */
	public static void openPlayStore(final Activity activity){

		openPlayStore(activity, activity.getPackageName());
	}

	/**
	 * calling google/play-store to search
	 *
	 * @param activity Activity.
	 * @param keyword key word
	 */
	public static void searchPlayStore(final Activity activity, final String keyword){

		final Uri uri = Uri.parse("market://search?q=" + Uri.encode(keyword));
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	/**
	 * Asking the user whether to install the package from play-store.
	 *
	 * @param activity Activity
	 * @param packageName package name that you search to how a confirm of installing.
	 * @param confirmMessage message to ask the user whether to install.
	 * @param finishes true means the activity is finished after the answer. otherwise not finished.
	 */
	public static void showConfirmForInstall(
			final Activity activity, final String packageName,
			final String confirmMessage, final boolean finishes){

		// The store opens only for BUTTON_POSITIVE. Finishing depends on finishes alone, so with
		// finishes true the activity ends after either answer.
		DialogUtils.showConfirm(activity, confirmMessage, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(final DialogInterface dialog, final int which) {

				// yes
				if(DialogInterface.BUTTON_POSITIVE == which){

					openPlayStore(activity, packageName);
				}
				// finish the activity.
				if(finishes){

					activity.finish();
				}
			}
		});
	}

	/**
	 * Asking the user whether to install the package from play-store.
	 *
	 * @param activity Activity
	 * @param packageName package name that you search to how a confirm of installing.
	 * @param confirmMessage message to ask the user whether to install.
	 */
	public static void showConfirmForInstall(
			final Activity activity, final String packageName,
			final String confirmMessage){

		// The activity is kept open after the answer.
		showConfirmForInstall(activity, packageName, confirmMessage, false);
	}

	/**
	 * checking whether specified package is installed.
	 *
	 * @param acitivty Activity
	 * @param packageName package name.
	 * @param isCallPlayStoreForInstall if true and the package is not installed,
	 * play-store is opened for installing.
	 * @param confirmMessage message to call whether you install by user if you set true for
	 * [isCallPlayStoreForInstall] param.<br/>
	 * if you set null to this parameter, this method will be open install-page
	 * on play-store without asking to user.<br/>
	 *
	 * @return if specified package is installed, return true.
	 * otherwise(not install), return false.
	 */
	public static boolean  checkInstalled(
			final Activity acitivty, final String packageName,
			final boolean isCallPlayStoreForInstall, final String confirmMessage){

		boolean result;

		try{

			// Only the NameNotFoundException matters here: it means the package is not installed.
			// The returned PackageInfo is not used.
			acitivty.getPackageManager()
				.getPackageInfo(packageName, PackageManager.GET_META_DATA);

			// result.
			result = true;
		}
		catch(PackageManager.NameNotFoundException e){

			// print stack trace
			e.printStackTrace();

			// result.
			result = false;

			// forcing install app.
	 		if(isCallPlayStoreForInstall){

	 			// check to install
	 			if(null == confirmMessage){

	 				// A null confirmMessage opens the store page without asking. In every branch
	 				// the method still returns false.
	 				openPlayStore(acitivty, packageName);
	 			}
	 			else{
	 				showConfirmForInstall(acitivty, packageName, confirmMessage);
	 			}
	 		}
		}
		return result;
	}

	/**
	 * @see #checkInstalled(Activity, String, boolean, String)
	 */
	public static boolean  checkInstalled(
			final Activity activity, final String packageName,
			final String appName){

		// setting confirmation.
		final String confirmMessage = activity.getString(R.string.confirm_install_app, appName);

		// Always offers installation, using a message built from the confirm_install_app string
		// formatted with appName.
		return checkInstalled(activity, packageName, true, confirmMessage);
	}

	/**
	 * calling google translate app.
	 *
	 * @param acitivty Activity
	 * @param confirmMessage message to call whether you install by user
	 * if the app is not installed.<br/>
	 * if you set null to this parameter, this method will be open install-page
	 * on play-store without asking to user.<br/>
	 * @param text text to translate.
	 * @param fromLang language to translate from.
	 * @param toLang language to translate to.
	 */
	public static void callGoogleTranslateApp(
			final Activity acitivty, final String confirmMessage, final String text,
			final String fromLang, final String toLang){


		// check to install.
		if(checkInstalled(acitivty, PACKAGENAME_GOOGLE_TRANSLATE, true, confirmMessage)){

			// call translator.
			Intent i = new Intent();
			// Limiting the intent to the translate package keeps other apps that accept
			// ACTION_SEND out of the choice.
			i.setPackage(PACKAGENAME_GOOGLE_TRANSLATE);
			i.setAction(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, text);
			acitivty.startActivity(i);
		}
	}

	/**
	 * calling google translate app.
	 *
	 * @param acitivty Activity
	 * @param confirmMessage message to call whether you install by user
	 * if the app is not installed.<br/>
	 * if you set null to this parameter, this method will be open install-page
	 * on play-store without asking to user.<br/>
	 * @param text text to translate.
	 */
	public static void callGoogleTranslateApp(
			final Activity acitivty, final String confirmMessage, final String text){

		// call
		callGoogleTranslateApp(acitivty, confirmMessage, text, "auto", Locale.getDefault().getLanguage());
	}

	/**
	 * If SD card is mounted by media, this method return true; otherwise return false.
	 *
	 * @return true if SD card is mounted by media; others return false.
	 */
	public static boolean isSdMounted(){
		// Only a read-write mount counts. MEDIA_MOUNTED_READ_ONLY and every other state return
		// false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ;
	}

	/**
	 * making directory to [directory name]
	 *
	 * @param context context.
	 * @param directoryName directory name.
	 *
	 * @see AndroidUtils#isSdMounted()
	 */
	public static File makeDirectory(final Context context, final String directoryName){

		// enable.
		final File directory;
		if(isSdMounted()){

			// making directory.
			directory = new File(Environment.getExternalStorageDirectory(), directoryName);
			// mkdirs returns false both when the directory already exists and when creation fails.
			// The result is ignored, so the File is returned either way.
			directory.mkdirs();
		}
		// invalided.
		else{

			DialogUtils.showWarning(context, "SD card is not mounted.");
			directory = null;
		}
		// Null when external storage is not mounted, after the warning has been shown. Callers
		// must check for it.
		return directory;
	}

	/**
	 * Restart activity for reflecting of preference.
	 *
	 * @param activity Activity.
	 * @param showMessage If true show message else don't show.
	 * @param message the message what you show to user.
	 */
	public static void restartActivity(final Activity activity, final boolean showMessage, final String message){

		// finish this activity.
		activity.finish();

		// re-creating of activity.
		activity.startActivity(new Intent(activity, activity.getClass()));

		// show message.
		if(showMessage){

			// finish() only schedules the end of the activity, so it can still start its
			// replacement and show the toast afterwards.
			DialogUtils.showInfoToast(activity, message);
		}
	}

	/**
	 * Restart activity for reflecting of preference.
	 *
	 * @param activity Activity.
	 * @param message the message what you show to user.
	 *
	 * @see #restartActivity(Activity, boolean, String)
	 */
	public static void restertActivityWithMessage(final Activity activity, final String message){

		restartActivity(activity, true, message);
	}

	/**
	 * Opening context-menu without long click.
	 *
	 * @param activity Activity.
	 * @param view View.
	 */
	public static void openContextMenuWithoutLongClick(final Activity activity, final View view){

		// registering.
		activity.registerForContextMenu(view);

		// calling context menu.
		activity.openContextMenu(view);

		// unregistering.
		activity.unregisterForContextMenu(view);
	}

	/**
	 * Setting window as full-screen.<br/>
	 * The action-bar is kept.<br/>
	 * @param activity Activity.
	 */
	public static void setFullScreen(final ActionBarActivity activity) {

		// Hides the status bar. No window feature is changed, so the action bar stays.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Setting window as full-screen without action-bar.
	 *
	 * @param activity activity
	 */
	public static void setFullScreenWithoutActionBar(final Activity activity){

		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Requesting a window feature must happen before the content view is set, so call this
		// before setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Setting new language.
	 *
	 * @param context Android context.
	 * @param language new language.
	 */
	public static void setLanguage(final Context context, String language){

		// enable.
		if(!StringUtils.isNullOrEmpty(language)){

			// from preference
			if("-".equals(language)){

				// using default.
				language = getLanguage();
			}

			// current default language.
			final String defaultLanguage = Locale.getDefault().getLanguage();

			// When default language has been not equaled to specified new language,
			// changing language.
			if(!defaultLanguage.equals(language)){

				// changing this to new language.
				final Locale locale = new Locale(language);
				// A "-" argument stands for the system language. When the resulting language
				// already equals the current default, nothing changes. Locale.setDefault affects
				// the whole process, including later Locale.getDefault calls in isJapanese and
				// callGoogleTranslateApp.
				Locale.setDefault(locale);

				// new configuration.
				final Configuration config = new Configuration();
				// Only this context's resources are updated. Views already inflated keep their
				// text until the activity is recreated, for example through restartActivity.
				config.locale = locale;

				// updating configuration.
				context.getResources().updateConfiguration(
						config, context.getResources().getDisplayMetrics());
			}
		}
	}

	/**
	 * Getting system locale as String.
	 *
	 * @return default locale as reference page on http://developer.android.com/intl/ja/reference/java/util/Locale.html
	 */
	public static String getLanguage(){

		// from system configuration.
		final Locale locale = Resources.getSystem().getConfiguration().locale;
		// Reads the system resources, not the app's, so an earlier setLanguage call does not
		// change this value. It returns a language code such as "ja" or "en".
		return locale.getLanguage();
	}

	/**
	 * Vibrating specified vib span.
	 * Vibration argument requires following setting on android manifest.xml.<br/>
	 * &lt;uses-permission android:name="android.permission.VIBRATE" /&gt;
	 *
	 * @param context Context.
	 * @param spanOfMilliSeconds Span of milli seconds to vibrate the device..
	 */
	public static void vibrate(final Context context, final long spanOfMilliSeconds){

		// vibrating to device.
		final Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// Without the VIBRATE permission this call throws SecurityException.
		vibrator.vibrate(spanOfMilliSeconds);
	}

	/**
	 * Vibrating 50 mill seconds.
	 * Vibration argument requires following setting on android manifest.xml.<br/>
	 * &lt;uses-permission android:name="android.permission.VIBRATE" /&gt;
	 *
	 * @param context Context.
	 */
	public static void vibrate(final Context context){

		// Default duration is 50 milliseconds.
		vibrate(context, 50);
	}

	/**
	 * Copy the string value to clip-board.
	 *
	 * @param context Android OS context.
	 * @param value the value you want to copy.
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipBoard(final Context context, final String value){

		// from android os.
		final ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		// text
		cm.setText(value);
	}

	/**
	 * Simple Sharing.
	 *
	 * @param activity Activity.
	 * @param subject subject.
	 * @param text text.
	 */
	public static void share(final Activity activity, final String subject, final String text){

		// Without a chooser, the system may use a default app the user picked before.
		// shareByChooser always asks.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(intent);
	}

	/**
	 * Show chooser to share the value as text.
	 *
	 * @param activity Activity.
	 * @param subject subject.
	 * @param text text.
	 * @param dialogTitle title of dialog.
	 */
	public static void shareByChooser(final Activity activity, final String subject,
			final String text, final String dialogTitle){

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		// createChooser shows the app list every time, even when a default app has been chosen.
		Intent chooser = Intent.createChooser(intent, dialogTitle);
		activity.startActivity(chooser);
	}

	/**
	 * Hiding soft-keyboard.
	 *
	 * @param activity Activity.
	 */
	public static  void hideSoftInput(final Activity activity){

	   // hide.
	   final InputMethodManager imm =
		         (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	   // HIDE_NOT_ALWAYS leaves the keyboard up when the user opened it explicitly. With no
	   // focused view the window's own token is used.
	   final View focus = activity.getCurrentFocus();
	   imm.hideSoftInputFromWindow((null != focus ? focus : activity.getWindow().getDecorView()).getWindowToken(),
	                               InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Showing page that is specified as argument.
	 *
	 * @param activity activity.
	 * @param aboutUrlResId String-resource id.
	 */
	public static void showAbount(final Activity activity, final int aboutUrlResId){

		// show page by browser.
		activity.startActivity(
				new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(activity.getString(aboutUrlResId))));
	}

	/**
	 * Showing Tweecha in Google Play Store.
	 *
	 * @param activity activity.
	 */
	public static void showAboutTweecha(final Activity activity){
		
		// Always opens this fixed package's page, whatever app calls it.
		openPlayStore(activity, "net.galnoren.android.tweecha");
	}

	/**
	 * Make message to share/tweet app.
	 * The message has the play-store URL of the app.
	 *
	 * @param context Context.
	 * @param messageResId resource-id of the message.
	 * The first parameter (%s) is playstore-url on the message.
	 *
	 * @return the message.
	 */
	public static String getShareAppText(final Context context, final int messageResId){

		// The message resource must contain one %s, which receives the https store URL of this
		// app. The https form opens in any browser. For example, "Get it: %s" becomes "Get it: "
		// followed by that URL.
		return context.getString(messageResId, getPlayStoreWebUrl(context));
	}

	/**
	 * Sharing app url by chooser.
	 *
	 * @param activity activity.
	 * @param appNameResId application-name resource id.
	 * @param titleResId title of chooser.
	 * @param messageResId message of chooser.<br/>
	 * The first parameter (%s) is playstore-url on the message.
	 *
	 * @see #shareByChooser(Activity, String, String, String)
	 */
	public static void shareApp(final Activity activity, final int appNameResId,
			final int titleResId, final int messageResId){

		// The app name goes in as the subject and the string behind titleResId as the chooser
		// title.
		shareByChooser(
				activity, activity.getString(appNameResId),
				getShareAppText(activity, messageResId), activity.getString(titleResId));
	}

	/**
	 * Composing tweet.
	 *
	 * @param activity Activity.
	 * @param text text of tweet.
	 */
	public static void tweet(final Activity activity, final String text){

		// URL
		final String url;
		try {
			// URLEncoder uses form encoding, so spaces become '+'. For example, "a b&c" is encoded
			// as "a+b%26c". Java always supports UTF-8, so the catch below is not reached in
			// practice.
			url = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(text, "UTF-8");

		}
		catch (final UnsupportedEncodingException e) {

			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}

		// opening tweet by specified URL.
		openUrl(activity, url);
	}

	/**
	 * Composing tweets to share application URL.
	 *
	 * @param activity Activity.
	 * @param messageResId message resource id tweets about showing the app.
	 *
	 * @see #tweet(Activity, String)
	 * @see #getShareAppText(Context, int)
	 */
	public static void tweetApp(final Activity activity, final int messageResId){

		tweet(activity, getShareAppText(activity, messageResId));
	}

	/**
	 * Opening author's Twitter.
	 *
	 * @param activity Activity.
	 */
	public static void openAuthor(final Activity activity){

		AndroidUtils.openUrl(activity, "https://twitter.com/example_author");
	}

	/**
	 * Opening author's Twitter to talk with creator.
	 *
	 * @param activity Activity.
	 */
	public static void tweetToAuthor(final Activity activity){

		AndroidUtils.openUrl(activity, "https://twitter.com/intent/tweet?text=@example_author");
	}

	/**
	 * opening author's amazon wish list.
	 * @param activity act
	 */
	public static void sendGiftToAuthor(final Activity activity) {

		AndroidUtils.openUrl(activity, "http://www.amazon.co.jp/registry/wishlist/EXAMPLEWISHLIST");
	}
	/**
	 * giving five stars
	 * @param activity act
	 */
	public static void giveFiveStars(final Activity activity) {
		// Opens the calling app's own store page.
		AndroidUtils.openPlayStore(activity);
	}

	/**
	 * @param menu Menu of Activity.
	 * @param event Key Event
	 * @param menuItemId resource-id of menu item
	 * you wish to open by pressing Menu Button.
	 * (R.menu.menu_main)
	 *
	 * @return if you open the menu by pressed menu-button, do return true.
	 * otherwise return false.
	 */
	public static boolean openMenuOnPressedMenuButton(final Menu menu, final KeyEvent event, final int menuItemId){
    	if(menu != null){
    		// Only key-up opens the menu, so one press opens it once. Key-down and other keys
    		// return false, leaving default handling in place. A non-null menu requires a non-null
    		// event.
    		if(KeyEvent.ACTION_UP == event.getAction()){
    			switch(event.getKeyCode()){
	    		case KeyEvent.KEYCODE_MENU:
					// Opens the item with this id as if it were selected; flag 0 requests no
					// special behavior.
					menu.performIdentifierAction(menuItemId, 0);
					return true;
	    		default:
    			}
    		}
    	}
    	return false;
	}

	/**
	 * getting system information.
	 *
	 * @param context context of android
	 * @param appTitle application title if you want to overwrite package-name.
	 *
	 * @return system information.
	 */
    public static String getSystemInfo(final Context context, final String appTitle){

    	// information format.
    	final String format  = "%s %s(%s)/%s %s/%s(%s)";

    	// Fallbacks for when the package lookup fails: version "", code 0, and appName as passed.
    	// A null appName then prints as "null".
    	String appVer = "";
    	int    appVerCode = 0;
    	String appName = appTitle;

    	// application version name and code.
    	try{

    		final PackageInfo packageInfo =
    				context.getPackageManager()
    					.getPackageInfo(
    							context.getPackageName(),
    							PackageManager.GET_META_DATA);
    		appVer = packageInfo.versionName;
    		appVerCode = packageInfo.versionCode;

    		// package name as application name.
    		if(null == appName){

    			// as application title, getting package name.
    			appName = packageInfo.packageName.replace("net.galnoren.android.", "");
    		}
    	}
    	catch(final PackageManager.NameNotFoundException e){

    		e.printStackTrace();
    	}
    	// Produces "name version(code)/manufacturer model/release(sdk)". For example, app
    	// "tweecha" 1.2 with code 34 on Android 4.4 gives "tweecha 1.2(34)/<manufacturer>
    	// <model>/4.4(19)".
    	final String infoText =
    		String.format(
    				format, appName, appVer, appVerCode,
    				Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    	return infoText;
    }

    /**
     * Is the user using Japanese now?
     *
     * @return true if user using locale is Japanese
     * otherwise false.
     */
    public static boolean isJapanese(){

    	// default locale is Japanese?
    	return StringUtils.equals(
    			Locale.JAPANESE.getLanguage(),
    					Locale.getDefault().getLanguage());
    }

    /**
     * Getting string from string array by specifying value,
     * When a list have string-values and int string-keys and specifying value.
     *
     * <pre>
     *  &lt;string-array name="values_appbarcolors"&gt;
     *		&lt;item&gt;[resouce string value 1]&lt;/item&gt;
     *		&lt;item&gt;[resouce string value 2]&lt;/item&gt;
     *  &lt;/string-array&gt;
     *
     * 	&lt;string-array name="appbarcolors"&gt;
     * 		&lt;item&gt;@string/[resouce string key 1]&lt;/item&gt;
     * 		&lt;item&gt;@string/[resouce string key 2]&lt;/item&gt;
	 *  &lt;/string-array&gt;
     * </pre>
     * <br/>
     * This method is for composing string from specified resouce-string-value.
     *
     * @param context context.
     * @param valueKey resouce-string-value. @string/[resouce string key 1]
     * @param stringKey resouce-string-key. @string/[resouce string value 1]
     * @param value parameter to search specified string from.
     * It may be valued by user setting.
     *
     * @return string value.
     */
    public static String getSelectedArrayString(
    		final Context context, final int valueKey, final int stringKey, final String value){

    	// resouces.
    	final Resources resouces = context.getResources();

    	// The two arrays are parallel: the array behind valueKey is searched, and the same index
    	// is read from the array behind stringKey. They must have the same order and length. A
    	// shorter stringKey array throws ArrayIndexOutOfBoundsException.
    	final List<String> values =
    		Arrays.asList(resouces.getStringArray(valueKey));

    	// setting.
    	final String[] strings = resouces.getStringArray(stringKey);

    	// finding index that the [values] is matched to the [value].
    	final int index = values.indexOf(value);

    	// Example: values ["0","1"] and strings ["Red","Blue"]. A value of "1" returns "Blue", and
    	// "2" returns "".
    	return index < 0 ? "" : strings[index];
    }

	/**
	 * Showing icon on action-bar.
	 *
	 * @param activity Activity.
	 * @param appIconResId resourece-id of drawable.
	 */
	public static void showLogo(final ActionBarActivity activity, final int appIconResId){

		// showing icon on action-bar .
			activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
			// The logo replaces the icon only while both show-home and use-logo are enabled.
			activity.getSupportActionBar().setLogo(ImageUtils.toDrawable(activity, appIconResId));
		    activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
	}

	/**
	 * calling the home activity, clearing the activities above it.
	 * @param context Activity
	 * @param cls Set the home className. This param must be not null.
	 */
	public static void startHomeActivity(final Context context, final Class<?> cls) {
		
		// setFlags replaces every flag, so FLAG_ACTIVITY_NEW_TASK is never set. Starting from a
		// non-Activity context therefore throws.
		final Intent intent = new Intent(context, cls);
		
		// delete other activities on top of it
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// If cls is already in the task, the activities above it are finished. In standard launch
		// mode, that existing instance is recreated as well.
		context.startActivity(intent);
	}

	/**
	 * getting line-text scheme URL.
	 *
	 * @param message text to post.
	 *
	 * @return line-text scheme URL.
	 */
	public static String getPostLineTextUrl(final String message){

		String encodedMessage;
		try {

			// Form encoding again: spaces become '+'. UTF-8 is always available, so the fallback
			// text is not reached in practice.
			encodedMessage = URLEncoder.encode(message, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			encodedMessage = "UnsupportedEncodingException.";
		}
		return "line://msg/text/" + encodedMessage;
	}

	/**
	 * getting line-image scheme URL.
	 *
	 * @param imagePath file path of image. it is also URL.
	 *
	 * @return line-image scheme URL.
	 */
	public static String getPostLineImageUrl(final String imagePath){

		// imagePath is appended unencoded, so it must already be valid in a URI.
		return "line://msg/image/" + imagePath;
	}

	/**
	 * Posting to LINE by text.
	 *
	 * @param activity activity.
	 * @param requestCode request-code for activity-result.
	 * @param text text
	 */
	public static void openPostLine(final Activity activity, final int requestCode, final String text){

		// calling line by the scheme.
		final Uri uri = Uri.parse(AndroidUtils.getPostLineTextUrl(text));
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		try {

			// The result reaches onActivityResult with requestCode. When no app handles the line
			// scheme, the exception is caught and a warning is shown.
			activity.startActivityForResult(intent, requestCode);
		}
		catch(Exception e) {

			DialogUtils.showWarning(
					activity, activity.getString(R.string.message_failed_start_activity)
					+ "\n" + e.getMessage());
		}
	}

	/**
	 * Sending mail.
	 *
	 * @param activity Activity.
	 * @param mailTo receiver's mail-address.
	 * @param subject subject of mail.
	 * @param bodyText body of mail.
	 */
	public static void sendMail(final Activity activity,
			final String mailTo, final String subject, final String bodyText){

		final Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the handlers to mail apps.
		intent.setType("message/rfc822");
		// EXTRA_EMAIL must be a String array; a plain String here would be ignored by mail apps.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, bodyText);
		activity.startActivity(intent);
	}
}
