package net.galnoren.android.util;

import android.os.Handler;

import net.galnoren.util.NanoTimer;

/**
 * NanoTimerをpost型で使うためのラッパー
 */
public class AndroidNanoTimer extends NanoTimer
{
	protected NanoTimerCallback _callback = null;
	protected Handler _handler            = null;
	protected long _delayMillis           = 0;


	public AndroidNanoTimer(double totalTime,NanoTimerCallback callback)
	{
		super(totalTime);

		// A no-argument Handler binds to the constructing thread's Looper. The timer must
		// therefore be created on a Looper thread, and all callbacks run there.
		_handler = new Handler();
		_callback = callback;
	}

	@Override
	public boolean updateTimeLeft()
	{
		// The total limit is checked before the segment limit, so when both have passed only
		// onPostTotalTimeOver fires.
		super.updateTimeLeft();

		boolean isRunning = false;

		if(isTotalLastTimeOver())
		{
			// ここで終わらせる
			isRunning = false;

			_callback.onPostTotalTimeOver(this);
		}
		else if(isLastTimeOver())
		{
			// ここで終わらせる
			isRunning = false;

			_callback.onPostTimeOver(this);
		}
		else
		{
			// まだ続ける
			isRunning = true;
		}

		return isRunning;
	}

	private Runnable _runnable = new Runnable() {
		@Override
		public void run()
		{
			if (updateTimeLeft())
			{
				_callback.onPostUpdate(AndroidNanoTimer.this);

				// The runnable reposts itself only while time remains. Once a time-over callback
				// fires, the loop ends without another post.
				_handler.postDelayed(_runnable, _delayMillis);
			}
		}
	};

	public void start(double time,long delayMillis)
	{
		super.start(time);

		_delayMillis = delayMillis;

		// updated 1 time at once
		_callback.onPostUpdate(AndroidNanoTimer.this);
		_handler.postDelayed(_runnable, _delayMillis);
	}

	/**
	 * ミリ秒.
	 */
	public static final long DEFAULT_DELAY_MILLIS = 10;

	@Override
	public void start(double time)
	{
		start(time, DEFAULT_DELAY_MILLIS);
	}

	@Override
	public boolean stop()
	{
		// Pending ticks are removed first so that no callback runs after stop.
		_handler.removeCallbacks(_runnable);

		return super.stop();
	}

	public static interface NanoTimerCallback
	{
		/**
		 * Runs when updated.
		 * @param timer
		 * void
		 */
		public void onPostUpdate(AndroidNanoTimer timer);
		/**
		 * Runs when 1 segment is finished.
		 * @param timer
		 * void
		 */
		public void onPostTimeOver(AndroidNanoTimer timer);
		/**
		 * Runs when total time is over.
		 * @param timer
		 * void
		 */
		public void onPostTotalTimeOver(AndroidNanoTimer timer);
	}
}
