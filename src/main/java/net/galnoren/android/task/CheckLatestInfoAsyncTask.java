/*
 * Checks a remote revision text and, when it is newer than the revision stored in preferences,
 * asks the user whether to view the update information. doInBackground picks the revision URL for
 * the device language, downloads text of the form revision, "---", information, and compares the
 * revision with the stored one. onPostExecute reports any caught error as a warning toast, shows
 * the confirmation and stores the new revision. showInformation opens the information URL, chosen
 * the same way. _revision, _information and _e carry data from the background step to
 * onPostExecute.
 */
package net.galnoren.android.task;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.android.util.PreferenceUtils;
import net.galnoren.util.NetUtils;
import net.galnoren.util.StringUtils;

/**
 * 最新情報チェックAsyncTaskクラスです。
 * 
 */
public class CheckLatestInfoAsyncTask extends AsyncTaskOnExecutor<Void, Void, Boolean> {

    /**
     * 
     *
     */
    public static class LatestInfoParam {

        /** リビジョンのURLマップ */
        public Map<String, String> _revisionUrlLocaleMap = new HashMap<String, String>();

        /** 情報のURLマップ */
        public Map<String, String> _informationUrlLocaleMap = new HashMap<String, String>();
    }

    /**
     * Holds whatever the background step caught, for onPostExecute to show; it stays null when the
     * check succeeds.
     */
    private Exception _e = null;

    /** アクティビティ */
    private Activity _activity = null;

    /** プレファレンスキー */
    private String _preferenceKey = null;

    /** メッセージリソースID */
    private int _messageResId = 0;

    /** 最新情報取得パラメータ */
    private LatestInfoParam _latestInfoParam = null;

    /** リビジョン */
    private long _revision = 0;

    /** 情報 */
    private String _information = "";

    /**
     * インストール後初回表示のバージョンアップ情報を表示します。
     * 
     * @param context アクティビティ
     * @param preferenceKey プレファレンスキー
     * @param messageResId メッセージリソースID
     * @param latestInfoParam 最新情報取得パラメータ
     */
    public CheckLatestInfoAsyncTask(final Activity context,
            final String preferenceKey,
            final int messageResId,
            final LatestInfoParam latestInfoParam) {

        _activity = context;
        _preferenceKey = preferenceKey;
        _messageResId = messageResId;
        _latestInfoParam = latestInfoParam;
    }

    /*
     * (非 Javadoc)
     * @see net.galnoren.android.task.AsyncTaskOnExecutor#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        // NOP
    }

    /*
     * (非 Javadoc)
     * @see net.galnoren.android.task.AsyncTaskOnExecutor#doInBackground(Params[])
     */
    @Override
    protected Boolean doInBackground(final Void... params) {

        boolean result = false;
        try {
            // The maps are keyed by language code such as "ja". When the device language has no
            // entry, or an empty one, the "en" entry is used.
            String url = _latestInfoParam._revisionUrlLocaleMap.get(Locale.getDefault().getLanguage());
            if (StringUtils.isNullOrEmpty(url)) {
                url = _latestInfoParam._revisionUrlLocaleMap.get(Locale.ENGLISH.toString());
            }
            // Example: the body "42 --- New stage added" gives _revision 42 and _information "New
            // stage added". A body without "---", or with a non-numeric revision, throws; the
            // catch below records the exception and result stays false.
            final String[] revisionStrings = NetUtils.getString(url).split("---");
            _revision = Long.parseLong(revisionStrings[0].trim());
            _information = revisionStrings[1].trim();

            // Only a strictly larger revision triggers the dialog: with 41 stored and 42 fetched
            // the result is true, with 42 stored and 42 fetched it stays false.
            if (PreferenceUtils.getLong(_activity, _preferenceKey) < _revision) {
                result = true;
            }
        } catch (final IOException e) {
            _e = e;
            e.printStackTrace();
        } catch (final Exception e) {
            _e = e;
            e.printStackTrace();
        }

        return result;
    }

    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(final Boolean result) {

        // The toast does not end the method, but an error always leaves result false, so no dialog
        // follows it.
        if (null != _e) {
            DialogUtils.showWarningToast(_activity, _e, null);
        }

        if (result) {
            // The message resource receives the information text as its format argument.
            final String message = _activity.getString(_messageResId, _information);
            // The revision is saved right after the dialog is shown, whether or not the user
            // confirms, so each revision is offered only once.
            DialogUtils.showConfirm(_activity, message, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                    // Only the positive button opens the information page; other answers just
                    // close the dialog.
                    if (DialogInterface.BUTTON1 == i) {
                        showInformation();
                    }
                }
            });

            // 設定ファイルに保存
            PreferenceUtils.putLong(_activity, _preferenceKey, _revision);
        }
    }

    /**
     * アップデート情報を表示します。
     */
    protected void showInformation() {
        // Same language lookup as for the revision URL, falling back to the "en" entry.
        String url = _latestInfoParam._informationUrlLocaleMap.get(Locale.getDefault().getLanguage());
        if (StringUtils.isNullOrEmpty(url)) {
            url = _latestInfoParam._informationUrlLocaleMap.get(Locale.ENGLISH.toString());
        }
        AndroidUtils.openUrl(_activity, url);
    }
}
