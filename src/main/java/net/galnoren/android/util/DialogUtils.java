/*
 * Shows Android alerts, confirmations, progress spinners and toasts through one dispatcher,
 * showDialog, which every show helper calls with a DialogType, directly or through another helper.
 * The type picks a platform icon and a default title, or takes a separate path for toasts, which
 * return nothing, and for progress dialogs. The public static s_iconDrawable, once set, overrides
 * the icon for every later dialog. The two getErrorMessage overloads build error or warning text,
 * log it under the tag "net.galnoren_android" and feed it to the error and warning helpers.
 * Callers keep the returned object and hand it to dismiss, which accepts null.
 */
package net.galnoren.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import net.galnoren.android.R;
import net.galnoren.android.log.LogUtilsAndroid;
import net.galnoren.util.StringUtils;

/**
 * Android用ダイアログに関するユーティリティです。<br>
 * アイコンを変更しておくと、以降のダイアログに適用されます。
 */
public final class DialogUtils {
    /**
     * エラー種別
     * @see {@link #getErrorMessage(Context, ErrorType, String, String, String)} <br>
     */
    public enum ErrorType {
        /** エラー*/
        Error,
        /** 警告*/
        Warning
    }
    /**
     * ダイアログ種別
     */
    public enum DialogType {
        /** 情報*/
        Infomation,
        /** 確認*/
        Confirm,
        /**
         * Uses the same default title as Confirm, but its buttons read Yes and No instead of OK
         * and Cancel.
         */
        ConfirmYesNo,
        /** 警告*/
        Alert,
        /** エラー*/
        Error,
        /** ヒント*/
        Toast,
        /** 進捗*/
        Progress
    }
    /** ダイアログアイコン*/
    // Null means each dialog type uses its own platform icon. Once this is set, every later
    // dialog, including progress dialogs, shows this icon instead.
    public static Drawable s_iconDrawable = null;
    /**
     * コンストラクタ
     */
    private DialogUtils() {
    }

    /**
     * ダイアログを表示します
     * @param typeDialog ダイアログ種別
     * @param context Context
     * @param title タイトルテキスト
     * @param message メッセージテキスト
     * @param listener OKリスナー
     * @return ダイアログインスタンス (dismissで使用)
     */
    public static Object showDialog(final DialogType typeDialog, final Context context, final String title, final String message,
                                    final DialogInterface.OnClickListener listener) {
        // Starts from the info icon and a null default title; every case that goes on to the
        // builder below overwrites both.
        int idIcon = android.R.drawable.ic_dialog_info;
        String titleDefault = null;
        switch (typeDialog) {
            case Infomation:
                idIcon = android.R.drawable.ic_dialog_info;
                titleDefault = context.getString(R.string.dialog_title_information);
                break;
            case Error:
                idIcon = android.R.drawable.ic_dialog_alert;
                titleDefault = context.getString(R.string.dialog_title_error);
                break;
            case Confirm:
                idIcon = android.R.drawable.ic_dialog_info;
                titleDefault = context.getString(R.string.dialog_title_confirm);
                break;
            case ConfirmYesNo:
                idIcon = android.R.drawable.ic_dialog_info;
                titleDefault = context.getString(R.string.dialog_title_confirm);
                break;
            case Alert:
                idIcon = android.R.drawable.ic_dialog_alert;
                titleDefault = context.getString(R.string.dialog_title_alert);
                break;
            // Toasts ignore the title and the listener and return null, so any helper that casts
            // this result gets null.
            case Toast:
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                return null;
            // Progress dialogs skip the builder: they always take the progress title, ignoring the
            // title argument, show an indeterminate spinner, and are returned so the caller can
            // dismiss them when the work ends.
            case Progress:
                ProgressDialog progress = new ProgressDialog(context);
                if (null != s_iconDrawable) {
                    progress.setIcon(s_iconDrawable);
                }
                progress.setTitle(context.getString(R.string.dialog_title_progress));
                progress.setMessage(message);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Any exception from show is printed and swallowed, and the dialog object is still
                // returned.
                try {
                    progress.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return progress;
            default:
                idIcon = android.R.drawable.ic_dialog_info;
                titleDefault = context.getString(R.string.dialog_title_information);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (null != s_iconDrawable) {
            builder.setIcon(s_iconDrawable);
        } else {
            builder.setIcon(idIcon);
        }
        // A null or empty title falls back to the type's default; for example, showError passes no
        // title and so gets the error title.
        builder.setTitle(StringUtils.isNullOrEmpty(title) ? titleDefault : title);
        builder.setMessage(message);
        // Without a caller listener, each button only dismisses the dialog.
        DialogInterface.OnClickListener listenerLocal = listener;
        if (listenerLocal == null) {
            listenerLocal = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        // One listener serves every button, so a caller tells OK or Yes from Cancel or No by the
        // which argument, BUTTON_POSITIVE or BUTTON_NEGATIVE.
        builder.setPositiveButton(context.getString(R.string.label_ok), listenerLocal);
        if (DialogType.Confirm == typeDialog) {
            builder.setNegativeButton(context.getString(R.string.label_cancel), listenerLocal);
        } else if (DialogType.ConfirmYesNo == typeDialog) {
            // Setting the positive button a second time replaces the OK label set above with Yes.
            builder.setPositiveButton(context.getString(R.string.label_yes), listenerLocal);
            builder.setNegativeButton(context.getString(R.string.label_no), listenerLocal);
        }
        // Stays null when show throws, so the casting helpers can return null on this path as
        // well.
        AlertDialog dialog = null;
        try {
            dialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
    /**
     * ダイアログを表示します
     * @param typeDialog ダイアログ種別
     * @param context Context
     * @param message メッセージテキスト
     * @param listener OKリスナー
     * @return ダイアログインスタンス (dismissで使用)
     */
    public static Object showDialog(final DialogType typeDialog, final Context context, final String message,
                                    final DialogInterface.OnClickListener listener) {
        // Passes a null title, so the type's default title is used.
        return showDialog(typeDialog, context, null, message, listener);
    }
    /**
     * Shows the not-implemented string as a long toast by way of showInfoToast.
     */
    public static void showNotImplementedToast(final Context context) {
        DialogUtils.showInfoToast(context, context.getText(R.string.info_not_implemented).toString());
    }
    public static void showInfoToast(final Context context, final String messageInfo) {
        DialogUtils.showDialog(DialogType.Toast, context, messageInfo, null);
    }
    /**
     * デバッグ用ヒントメッセージを表示します
     * @param context Context
     * @param messageDebug メッセージ
     */
    public static void showDebugToast(final Context context, final String messageDebug) {
        DialogUtils.showDialog(DialogType.Toast, context, messageDebug, null);
    }
    /**
     * The Toast path returns null, so this returns null despite the AlertDialog type; the message
     * gets a "WARNING: " prefix.
     */
    public static AlertDialog showWarningToast(final Context context, final String messageWarn) {
        return (AlertDialog) DialogUtils.showDialog(DialogType.Toast, context, "WARNING: " + messageWarn, null);
    }
    public static AlertDialog showWarningToast(final Context context, final Throwable e, final String messageWarn) {
        // Builds the full warning text, which also logs it, then shows that text as a toast; the
        // result is null.
        return (AlertDialog) DialogUtils.showDialog(DialogType.Toast, context, getErrorMessage(context, ErrorType.Warning, e, messageWarn), null);
    }
    /**
     * エラー時メッセージを表示します
     * @param context Context
     * @param e 例外
     * @param messageError エラーメッセージ
     * @return null (トースト表示のため)
     */
    public static AlertDialog showErrorToast(final Context context, final Throwable e, final String messageError) {
        // getErrorMessage logs the text before the toast appears, and it dereferences e, so e must
        // not be null.
        return (AlertDialog) DialogUtils.showDialog(DialogType.Toast, context, getErrorMessage(context, ErrorType.Error, e, messageError), null);
    }
    /**
     * 進捗ダイアログを表示します
     * @param context Context
     * @param messageProgress メッセージ
     * @return 進捗ダイアログインスタンス
     */
    public static ProgressDialog showProgress(final Context context, final String messageProgress) {
        // The cast holds because the Progress path returns the ProgressDialog it created.
        return (ProgressDialog) DialogUtils.showDialog(DialogType.Progress, context, messageProgress, null);
    }
    /**
     * インフォメーションダイアログを表示します
     * @param context Context
     * @param messageInfo メッセージ
     * @return インフォメーションダイアログインスタンス
     */
    public static AlertDialog showInfo(final Context context, final String messageInfo) {
        return (AlertDialog) DialogUtils.showDialog(DialogType.Infomation, context, messageInfo, null);
    }
    /**
     * 警告ダイアログを表示します
     * @param context Context
     * @param messageWarn メッセージ
     * @return 警告ダイアログインスタンス
     */
    public static AlertDialog showWarning(final Context context, final String messageWarn) {
        return (AlertDialog) DialogUtils.showDialog(DialogType.Alert, context, messageWarn, null);
    }
    /**
     * システム付記付きの警告ダイアログを表示します
     * @param context Context
     * @param messageWarn メッセージ
     * @return 警告ダイアログインスタンス
     */
    public static AlertDialog showWarningWithSystemInfo(final Context context, final String messageWarn) {
        // Puts whatever AndroidUtils.getSystemInfo returns, then a newline, in front of the
        // caller's message.
        return (AlertDialog) DialogUtils.showDialog(DialogType.Alert, context, AndroidUtils.getSystemInfo(context, null) + "\n" + messageWarn, null);
    }
    /**
     * 警告ダイアログを表示します
     * @param context Context
     * @param e 例外
     * @param messageWarn エラーメッセージ
     * @return 警告ダイアログインスタンス
     */
    public static AlertDialog showWarning(final Context context, final Throwable e, final String messageWarn) {
        return (AlertDialog) DialogUtils.showDialog(DialogType.Alert, context, getErrorMessage(context, ErrorType.Warning, e, messageWarn), null);
    }
    /**
     * エラー時メッセージを表示します
     * @param context Context
     * @param e 例外
     * @param messageError エラーメッセージ
     * @return エラーダイアログインスタンス
     */
    public static AlertDialog showError(final Context context, final Throwable e, final String messageError) {
        return (AlertDialog) DialogUtils.showDialog(DialogType.Error, context, getErrorMessage(context, ErrorType.Error, e, messageError), null);
    }
    /**
     * 警告時メッセージを表示します
     * @param context Context
     * @param name 名前
     * @param id ID
     * @param messageError エラーメッセージ
     * @return エラーダイアログインスタンス
     */
    public static AlertDialog showWarning2(final Context context, final String name, final String id, final String messageError) {
        // Shows an Error-type dialog, with the error icon and title, while the name/id overload of
        // getErrorMessage tags the text WARN.
        return (AlertDialog) DialogUtils.showDialog(DialogType.Error, context, getErrorMessage(context, ErrorType.Warning, name, id, messageError), null);
    }
    /**
     * 確認ダイアログを表示します
     * @param context Context
     * @param messageInfo メッセージ
     * @param listener OKリスナー
     * @return 確認ダイアログインスタンス
     */
    public static AlertDialog showConfirm(final Context context, final String messageInfo, final DialogInterface.OnClickListener listener) {
        // The listener receives both the OK click and the Cancel click.
        return (AlertDialog) DialogUtils.showDialog(DialogType.Confirm, context, messageInfo, listener);
    }
    /**
     * 確認ダイアログ(Yes/No)を表示します
     * @param context Context
     * @param messageInfo メッセージ
     * @param listener OKリスナー
     * @return 確認ダイアログインスタンス
     */
    public static AlertDialog showConfirmYesNo(final Context context, final String messageInfo, final DialogInterface.OnClickListener listener) {
        // The listener receives both the Yes click and the No click.
        return (AlertDialog) DialogUtils.showDialog(DialogType.ConfirmYesNo, context, messageInfo, listener);
    }
    /**
     * エラーメッセージを作成します<br>
     * 書式: "システム情報\n[ERROR/WARN] エラーメッセージ 例外名 at ﾌｧｲﾙ名:行 例外メッセージ"
     * @param context Context
     * @param typeError エラー種別
     * @param e 例外
     * @param messageError エラーメッセージ
     * @return エラーメッセージ
     * @see LogUtilsAndroid#e(String, String) "net.galnoren_android"にlogとして出力します<br>
     */
    public static String getErrorMessage(final Context context, final ErrorType typeError, final Throwable e, final String messageError) {
        // e must be non-null, since it is dereferenced here and again below.
        e.printStackTrace();
        // Any other ErrorType, including null, yields "???".
        final String valueErrorType = typeError == ErrorType.Error ? "ERROR" : typeError == ErrorType.Warning ? "WARN" : "???";
        final String messageException = "";
        final StackTraceElement[] s = e.getStackTrace();
        String line = "";
        // The trailing space here and the leading space on the exception message below separate
        // the parts in the format string.
        final String messageUserError = (StringUtils.isNullOrEmpty(messageError) ? "" : (messageError + " "));
        final String messageExceptionMessage = (e.getMessage() == null ? "" : (" " + e.getMessage()));
        // The top frame is the fallback location when no frame belongs to net.galnoren; an empty
        // trace leaves the location empty.
        if (1 <= s.length) {
            line = s[0].getFileName() + ":" + s[0].getLineNumber();
        }
        // Prefers the first frame whose class name contains "net.galnoren", so the location
        // points into this code rather than framework internals.
        for (final StackTraceElement e2 : s) {
            if (e2.getClassName().contains("net.galnoren")) {
                line = e2.getFileName() + ":" + e2.getLineNumber();
                break;
            }
        }
        // The fields are system info, newline, type, user message, exception class, location and
        // exception message.
        final String formatError = "%s\n%s %s%s at %s %s";
        String messageError2 = "";
        // The match is on the class name, so any exception class whose name contains
        // FileNotFoundException lands here; its text is only the localized string filled with the
        // exception message, with no system info, location or user message.
        if (true == e.getClass().getName().contains("FileNotFoundException")) {
            messageError2 = context.getString(R.string.error_file_not_found, messageException + messageExceptionMessage);
        } else if (e instanceof OutOfMemoryError) {
            messageError2 = context.getString(R.string.error_out_of_memory);
            messageError2 = String.format(formatError, AndroidUtils.getSystemInfo(context, null), valueErrorType, messageError2 + messageUserError, e.getClass().getName(),
                                          line, messageExceptionMessage);
        } else {
            // Example: ERROR, message "Save failed" and a java.io.IOException "disk full" thrown
            // at Foo.java:42 give the system info, a newline, then "ERROR Save failed
            // java.io.IOException at Foo.java:42  disk full", with two spaces from the format and
            // the prefixed space.
            messageError2 = String.format(formatError, AndroidUtils.getSystemInfo(context, null), valueErrorType, messageUserError, e.getClass().getName(), line, messageExceptionMessage);
        }
        // Each branch logs the final text before returning it.
        LogUtilsAndroid.e("net.galnoren_android", messageError2);
        return messageError2;
    }
    /**
     * エラーメッセージを作成します<br>
     * 書式: "[ERROR/WARN]-バージョン-名前-ID: エラーメッセージ"
     * @param context Context
     * @param typeError エラー種別
     * @param name 名前
     * @param id ID
     * @param messageError エラーメッセージ
     * @return エラーメッセージ
     * @see LogUtilsAndroid#e(String, String) "net.galnoren_android"にlogとして出力します<br>
     */
    public static String getErrorMessage(final Context context, final ErrorType typeError, final String name, final String id, final String messageError) {
        // Example: Warning, versionCode 12, name "main", id "7" and message "bad" give
        // "WARN-12-main-7: bad".
        final String formatError = "%s-%s-%s-%s: %s";
        String valueErrorType = "UNKNOWN";
        String version = "????";
        if (ErrorType.Error == typeError) {
            valueErrorType = "ERROR";
        } else if (ErrorType.Warning == typeError) {
            valueErrorType = "WARN";
        }
        try {
            // Reads the installed versionCode of this package; if the lookup throws
            // NameNotFoundException, the version stays "????".
            version = Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String messageError2 = String.format(formatError, valueErrorType, version, name, id, messageError);
        LogUtilsAndroid.e("net.galnoren_android", messageError2);
        return messageError2;
    }
    /**
     * Accepts the Object returned by showDialog, so the null from the toast helpers is simply
     * ignored.
     */
    public static void dismiss(final Object dialog) {
        if (dialog != null) {
            try {
                // Only dialogs still showing are dismissed, so a second call, or a call after the
                // user has closed the dialog, does nothing; exceptions are printed and swallowed.
                if (dialog instanceof AlertDialog) {
                    if (((AlertDialog) dialog).isShowing()) {
                        ((AlertDialog) dialog).dismiss();
                    }
                } else if (dialog instanceof ProgressDialog) {
                    if (((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
