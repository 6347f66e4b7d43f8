package com.dorrivan.gamecenter.sdk.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * Countdown that uses elapsedRealtime, so wall-clock changes do not shift it. Its Handler runs on
 * the looper of the thread that created the timer.
 */
public abstract class MyCountDownTimer {
	private static final int MSG = 1;
	private final long mMillisInFuture; // 总时间
	private final long mCountdownInterval; // 间隔
	private long mStopTimeInFuture;
	private boolean mCancelled = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (MyCountDownTimer.this) {
				// Drops a message that is already being handled when cancel() runs.
				if (mCancelled) {
		            return;
		        }
				final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                Log.d("MyCountDownTimer", "millisLeft = " + millisLeft);
				if (millisLeft <= 0) {
					onFinish();
				} else {
					final long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);

					// take into account user's onTick taking time to execute
					long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

					// special case: user's onTick took more than interval to
					// complete, skip to next interval
					while (delay < 0) delay += mCountdownInterval;

					// Example: interval 1000, onTick took 2300 → delay -1300 → -300 → 700. Less time
					// left than that ends the wait at the deadline.
					sendMessageDelayed(obtainMessage(MSG), Math.min(delay, millisLeft));
				}
			}
		}
	};

	/**
	 * @param millisInFuture
	 *            总时间
	 * @param countDownInterval
	 *            间隔时间
	 */
	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	/**
	 * 取消
	 */
	public final synchronized void cancel() {
		mCancelled = true;
		mHandler.removeMessages(MSG);
	}

	/**
	 * 开始
	 */
	public final synchronized MyCountDownTimer start() {
		mCancelled = false;
		// A non-positive total calls onFinish at once and produces no ticks.
		if (mMillisInFuture <= 0) {
			onFinish();
			return this;
		}
		mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
		// The first tick is sent immediately rather than after one interval.
		mHandler.sendMessage(mHandler.obtainMessage(MSG));
		return this;
	}

	public abstract void onFinish();

	public abstract void onTick(long millisUntilFinished);
}
