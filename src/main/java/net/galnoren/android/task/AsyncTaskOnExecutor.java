package net.galnoren.android.task;

import android.os.AsyncTask;

/**
 * An AsyncTask whose execute2 runs it on the thread pool, so tasks started together run side by
 * side instead of one after another.
 */
public abstract class AsyncTaskOnExecutor<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute2(final Params... params) {
		return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
