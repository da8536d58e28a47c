/*
 * Base for interstitial ad helpers that runs a caller's follow-up action at a point chosen by the
 * subclass's getState value. show stores the action and runs it at once if the state is
 * BEFORE_SHOW or AFTER_SHOW, or if the ad is not ready. Otherwise it waits for onShown or
 * onFailed. runPendingAction clears the action after running it, so each stored action runs at
 * most once, and each completion path notifies AdHelper. The class also holds static audio-restore
 * state that a nested receiver updates.
 */
package com.mivorio.dev678166.app696087;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	protected abstract int getState();
	protected abstract boolean canShow(Activity activity);
	private Runnable pendingAction;
	boolean adsEnabled = true;
	

	protected void onClosed() {
		// Hook for subclasses
	}
	/**
	 * Runs the action only in the ON_SHOWN_OR_FAILED state; in the ON_SHOWN state a failed ad
	 * leaves the action pending.
	 */
	protected final void onFailed() {
		if (getState() == AdState.ON_SHOWN_OR_FAILED) {
			runPendingAction();
		}
		AdHelper.onInterstitialComplete();
	}
	protected final void onShown() {
		if (getState() == AdState.ON_SHOWN || getState() == AdState.ON_SHOWN_OR_FAILED) {
			runPendingAction();
		}
		AdHelper.onInterstitialComplete();
	}
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected abstract boolean isReady();
	protected abstract boolean isLoaded();

	protected abstract void load();
	
	/**
	 * The return value reflects isReady alone, even when the action has already run because of the
	 * state.
	 */
	public final boolean show(Runnable action) {
		this.pendingAction = action;
		if (getState() == AdState.BEFORE_SHOW) {
			runPendingAction();
			AdHelper.onInterstitialComplete();
		}
		boolean retval = isReady();
		if (!retval || getState() == AdState.AFTER_SHOW) {
			runPendingAction();
			AdHelper.onInterstitialComplete();
		}
		return retval;
	}


	static boolean pendingAudioRestore;
	static AudioItem currentAudioItem;
	static AudioServiceReceiver audioServiceReceiver;
	static Context appContext;
	/**
	 * On a Paused state it captures the current audio item once, and only while
	 * pendingAudioRestore is set, then clears that flag.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String key = intent.getStringExtra("");
				AudioPlayback.AudioState state = AudioPlayback.AudioState.valueOf(key);
				switch (state) {
				case Paused:
					if (pendingAudioRestore) {
						currentAudioItem = (AudioItem) intent.getParcelableExtra("");
						pendingAudioRestore = false;
					}
					break;
				default:
					break;
				}
			}
		}

	}
	
	
}
