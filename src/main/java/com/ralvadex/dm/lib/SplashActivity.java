/*
 * Portrait-locked activity that opens NewsActivity about one second after each resume when
 * timerEnabled is set, and stays registered with the MainThreadBus only while resumed.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.ralvadex.dm.lib.bus.MainThreadBus;

public class SplashActivity extends AppCompatActivity {
	private CountDownTimer timer;
	private MainThreadBus tracker = MainThreadBus.getInstance();
	private boolean timerEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cancelling keeps onFinish from opening NewsActivity while paused; the null check covers
		// timerEnabled being set to true after the last resume, when no timer exists yet.
		if (timerEnabled && null != timer){
			timer.cancel();
		}
		tracker.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (timerEnabled) {
			// Each resume builds a fresh timer, so coming back after a pause restarts the full
			// one-second wait.
			startRedirectTimer();
		}
		tracker.register(this);
	}

	public void startRedirectTimer() {
		// The timer runs for 1000 ms with 500 ms ticks; onTick does nothing, so only onFinish has
		// an effect.
		timer = new CountDownTimer(1000, 500) {
			public void onTick(long ticks) {
			}

			public void onFinish() {
				openNewsActivity();
			}
		};
		timer.start();
	}

	protected void openNewsActivity() {
		Intent intent = new Intent(this, NewsActivity.class);
		intent.putExtra("from_splash", false);
		startActivity(intent);
	}

	public void setTimerEnabled(boolean timerEnabled) {
		this.timerEnabled = timerEnabled;
	}
}
