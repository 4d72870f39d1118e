package net.galnoren.util;

/**
 * Counts down one segment at a time (start to stop) on System.nanoTime, inside an optional total
 * time that only running segments use up. Times are in seconds; a total time of 0 or less means no
 * total limit, and the total time left is then -1.
 */
public class NanoTimer {
	protected final double _totalTime;
	protected double _usedTime = 0;
	protected double _time = 0;
	protected long _startNanoTime = 0;
	protected boolean _isRunning = false;
	protected double _lastTimeLeft = 0;
	protected double _totalLastTimeLeft;

	public NanoTimer(final double totalTime) {
		_totalTime = totalTime;
		_totalLastTimeLeft = hasTotalTime() ? totalTime : -1;
	}

	protected boolean hasTotalTime() {
		return 0 < _totalTime;
	}

	public void start(final double time) {
		_time = time;
		_lastTimeLeft = time;
		_startNanoTime = System.nanoTime();
		_isRunning = true;
	}

	/**
	 * Reads the clock. When the segment or the total runs out the timer stops by itself. Returns
	 * whether it is still running.
	 */
	public boolean updateTimeLeft() {
		if (_isRunning) {
			final double elapsed = readClock();
			if (isLastTimeOver() || isTotalLastTimeOver()) {
				_usedTime += elapsed;
				_isRunning = false;
			}
		}
		return _isRunning;
	}

	/**
	 * False when the timer was not running, e.g. because its time ran out first.
	 */
	public boolean stop() {
		if (!_isRunning) {
			return false;
		}
		_usedTime += readClock();
		_isRunning = false;
		return true;
	}

	private double readClock() {
		final double elapsed = (System.nanoTime() - _startNanoTime) / 1e9;
		_lastTimeLeft = Math.max(0, _time - elapsed);
		if (hasTotalTime()) {
			_totalLastTimeLeft = Math.max(0, _totalTime - _usedTime - elapsed);
		}
		return elapsed;
	}

	public double getLastTimeLeft() {
		return _lastTimeLeft;
	}

	public double getTotalLastTimeLeft() {
		return _totalLastTimeLeft;
	}

	public String getLastTimeLeftString() {
		return NumberUtils.format(_lastTimeLeft, "0.00");
	}

	public boolean isLastTimeOver() {
		return 0 >= _lastTimeLeft;
	}

	public boolean isTotalLastTimeOver() {
		return hasTotalTime() && 0 >= _totalLastTimeLeft;
	}
}
