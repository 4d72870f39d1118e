/*
 * Records crashes to a private file and offers to email that report the next time the app sets it
 * up. `setup` must run first, from an `Activity`. It stores the application context and package
 * info that `uncaughtException` later reads, installs this class as the default handler, and then
 * sends any pending report. `uncaughtException` writes a title line, device and memory details,
 * and the stack trace. It then passes the crash to the handler that was default when this class
 * loaded. `sendBugReport` renames the file before reading it, so each report is offered once.
 */
package net.galnoren.android.handler;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import net.galnoren.android.R;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.android.util.PreferenceUtils;

public class ErrorReportHandler implements Thread.UncaughtExceptionHandler {
	private static final String BUG_FILE = "BUG";
	private static final Thread.UncaughtExceptionHandler DEFAULT_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
	private static final String MAIL_TO = "mailto:bugs@app.example";

	public static final String PREFERENCE_KEY_UNCAUGHT_EXCEPTION_MESSAGE = "uncaught_exception_messsage";


	private static Context s_context = null;
	private static PackageInfo s_packageInfo = null;
	private static ActivityManager.MemoryInfo s_memoryInfo = new ActivityManager.MemoryInfo();

	public static void setup(final Activity activity) {
		// Only the first call does anything, so later activities neither reinstall the handler nor
		// offer the report again.
		if (null == s_context) {
			final Context context = activity.getApplicationContext();
			try {
				// If the lookup fails, `s_packageInfo` stays null and the report falls back to the
				// unknown title.
				s_packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				DialogUtils.showError(context, e, null);
				e.printStackTrace();
			}
			// The application context is kept rather than the activity, so it stays usable after
			// the activity is gone.
			s_context = context;
			Thread.setDefaultUncaughtExceptionHandler(new ErrorReportHandler());
			// Offers any report left behind by a crash in the previous run.
			sendBugReport(activity);
		}
	}

	public static void sendBugReport(final Activity activity) {
		// Resolves inside the app's private files directory, the same place `openFileOutput`
		// writes `BUG`.
		final File bugfile = activity.getFileStreamPath(BUG_FILE);
		if (bugfile.exists()) {
			// Rename first so the same report is not offered again on the next start
			final File dstfile = activity.getFileStreamPath(BUG_FILE + ".txt");
			bugfile.renameTo(dstfile);
			final StringBuilder body = new StringBuilder();
			// Becomes the mail subject; in a written report this is the title line. An empty file
			// leaves it null.
			String firstLine = null;
			{
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(dstfile));
					String line = null;
					while (null != (line = br.readLine())) {
						if (null == firstLine) {
							firstLine = line;
						}
						// Every line is re-terminated with a newline, so the body reproduces the
						// file's text.
						body.append(line).append("\n");
					}
				} catch (Exception e) {
					DialogUtils.showError(activity, e, null);
					e.printStackTrace();
				} finally {
					if (null != br) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Copied into a final local so the anonymous click listener can capture it.
			final String subject = firstLine;

			// Choosing OK opens a mail app through a `mailto` `ACTION_SENDTO` intent filled with
			// the subject and body. Cancel does nothing, but the file is already renamed, so the
			// report is not offered again.
			new AlertDialog.Builder(activity)
			.setTitle(R.string.dialog_title_confirm)
			.setMessage(R.string.dialog_confirm_report_bug)
			.setPositiveButton(R.string.label_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							activity.startActivity(
									new Intent(Intent.ACTION_SENDTO, Uri.parse(MAIL_TO))
									.putExtra(Intent.EXTRA_SUBJECT, subject)
									.putExtra(Intent.EXTRA_TEXT, body.toString())
									);
						}
					}).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
						}
					}).show();

		}
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		ex.printStackTrace();
		try {
			// `MODE_PRIVATE` truncates any earlier `BUG` file, so only the latest crash is kept.
			final PrintWriter pw = new PrintWriter(
					s_context.openFileOutput(BUG_FILE, Context.MODE_PRIVATE));

			// The title is built from the package name, version name and code, the message stored
			// under the preference key, and the exception class. For example, it can read
			// `[BUG][pkg] v1.0[3] msg java.lang.IllegalStateException`.
			final String title = String.format(
					"[BUG][%s] v%s[%d] %s %s",
					s_packageInfo.packageName,
					s_packageInfo.versionName,
					s_packageInfo.versionCode,
					PreferenceUtils.getString(s_context, PREFERENCE_KEY_UNCAUGHT_EXCEPTION_MESSAGE),
					ex.getClass().getName()
					);

			if (null != s_packageInfo) {
				pw.printf("%s\n", title);
			} else {
				pw.printf("[BUG][Unkown]\n");
			}
			pw.printf("\n");

			pw.printf("DEVICE: %s\n", Build.DEVICE);
			pw.printf("MODEL: %s\n", Build.MODEL);
			pw.printf("VERSION.SDK: %d\n", Build.VERSION.SDK_INT);
			try {
				// Sizes are in KB, and used equals total minus free. For example, total 16384KB
				// and free 4096KB give used 12288KB.
				pw.printf("Runtime Memory: total: %dKB, free: %dKB, used: %dKB\n",
						Runtime.getRuntime().totalMemory() / 1024,
						Runtime.getRuntime().freeMemory() / 1024,
						(Runtime.getRuntime().totalMemory() - Runtime
								.getRuntime().freeMemory()) / 1024);
			} catch (Exception e) {
				DialogUtils.showError(s_context, e, null);
				e.printStackTrace();
			}
			// Fills the shared static `MemoryInfo` object, which is reused on every crash.
			try {
				((ActivityManager) s_context
						.getSystemService(Context.ACTIVITY_SERVICE))
						.getMemoryInfo(s_memoryInfo);
				pw.printf("availMem: %dKB, lowMemory: %b\n",
						s_memoryInfo.availMem / 1024,
						s_memoryInfo.lowMemory);
			} catch (Exception e) {
				DialogUtils.showError(s_context, e, null);
				e.printStackTrace();
			}
			pw.println("");
			// The stack trace follows a blank line after the device details.
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			DialogUtils.showError(s_context, e, null);
			e.printStackTrace();
		}

		// Hands the crash to the earlier default handler, so the platform's usual crash handling
		// still runs after the report is written.
		DEFAULT_HANDLER.uncaughtException(thread, ex);
	}
}
