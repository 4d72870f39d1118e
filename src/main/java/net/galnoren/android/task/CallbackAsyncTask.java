/*
 * Runs a caller's work as an AsyncTaskOnExecutor. onPreExecute optionally shows a progress dialog,
 * doInBackground calls the callback's background method, and onPostExecute dismisses the dialog
 * and then calls the callback's completion method. The callback must be non-null, since both steps
 * call it without a check.
 */
package net.galnoren.android.task;

import android.app.ProgressDialog;
import android.content.Context;

import net.galnoren.android.util.DialogUtils;
import net.galnoren.util.StringUtils;

/**
 * <code>CallbackAsyncTask</code>クラスです。
 *
 *
 */
public class CallbackAsyncTask extends AsyncTaskOnExecutor<Void, Void, Void> {

    /** <code>Context</code> */
    private Context _context;

    /** <code>CallbackAsyncTaskCallback</code> */
    private CallbackAsyncTaskCallback _callback;

    /** <code>ProgressDialog</code> */
    private ProgressDialog _progressDialog;

    /** 進捗メッセージ */
    private String _progressMessage;

    /**
     * 
     *
     */
    public CallbackAsyncTask(final Context context,
            final String progressMessage,
            final CallbackAsyncTaskCallback callback) {

        _context = context;
        _callback = callback;
        _progressMessage = progressMessage;
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    // AsyncTaskOnExecutor
    //
    // /////////////////////////////////////////////////////////////////////////

    /*
     * (非 Javadoc)
     * @see net.galnoren.android.task.AsyncTaskOnExecutor<Params,Progress,Result>#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        // A null or empty progress message skips the dialog, leaving _progressDialog null when
        // onPostExecute passes it to DialogUtils.dismiss.
        if (!StringUtils.isNullOrEmpty(_progressMessage)) {
            _progressDialog = DialogUtils.showProgress(_context, _progressMessage);
        }
    }

    /*
     * (非 Javadoc)
     * @see net.galnoren.android.task.AsyncTaskOnExecutor#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(Void... params) {
        _callback.doInBackgroundCallbackAsyncTask();
        // The task carries no result value, so any data the completion step needs must be kept by
        // the callback itself.
        return null;
    }

    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Void result) {
        // The progress dialog is dismissed before the completion callback runs.
        DialogUtils.dismiss(_progressDialog);
        _callback.onPostExecuteCallbackAsyncTask();
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    // inner class/interface
    //
    // /////////////////////////////////////////////////////////////////////////

    /**
     * <code>CallbackAsyncTaskCallback</code>インタフェースです。
     *
     *
     */
    public interface CallbackAsyncTaskCallback {

        /**
         * doInBackgroundで呼び出されます。
         */
        public void doInBackgroundCallbackAsyncTask();

        /**
         * onPostExecuteで呼び出されます。
         */
        public void onPostExecuteCallbackAsyncTask();
    }
}
