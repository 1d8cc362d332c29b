/*
 * Base for interstitial ad helpers: subclasses supply showing, loading and the current AdState,
 * and this class decides when the caller's follow-up action runs relative to the ad.
 * showInterstitial stores the action and runs it at once for SKIP, for CONTINUE_AT_ONCE, or when
 * the subclass shows no ad. Otherwise the action waits for finishAdFlow or finishDismiss, which
 * run it only for their matching CONTINUE states. The immediate paths and both finish methods
 * notify AdBannerHelper that the interstitial is over.
 */
package com.mivorio.dev680484.app796669;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static boolean audioPaused = false;
    static AudioItem currentAudio = null;
    static Context appContext = null;
    static AudioServiceReceiver audioReceiver = null;
    private Runnable pendingAction = null;
    protected abstract boolean showAdInActivity(Activity activity);
    protected abstract int getAdState();
    protected abstract boolean isLoaded();
    protected abstract boolean canShowFor(Activity activity);
    protected abstract boolean canLoad(Context context);
    protected abstract void loadAd();
    boolean adsEnabled = true;
    static android.support.v4.content.LocalBroadcastManager broadcastManager = null;

    protected void onActivityReady(Activity activity){
    }

    /**
     * Runs the stored action at most once, clearing it afterwards so that a later finish call
     * cannot repeat it.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * shows an interstitial ad for the current activity
     * @return true if an ad has been launched or false if not
     */
    public final boolean showInterstitial(Activity activity, Runnable action) {
        // Replaces any action still pending from an earlier call. SKIP runs it and shows no ad.
        pendingAction = action;
        if (getAdState() == AdState.SKIP) {
            runPendingAction();
            AdBannerHelper.onInterstitialFinished();
            return false;
        }
        boolean enabled = showAdInActivity(activity);
        // A false result from showAdInActivity means no ad is showing, so the action runs now; the
        // same value is returned as whether an ad was launched.
        if (!enabled || getAdState() == AdState.CONTINUE_AT_ONCE) {
            runPendingAction();
            AdBannerHelper.onInterstitialFinished();
        }
        return enabled;
    }

    public String getPlacementName(){
        return "developer_forgot_about_this_one";
    }

    /**
     * Runs the action for both CONTINUE_ON_FINISH and CONTINUE_ON_DISMISS, whereas finishDismiss
     * accepts only the latter.
     */
    protected final void finishAdFlow(){
        if (getAdState() == AdState.CONTINUE_ON_FINISH ||
            getAdState() == AdState.CONTINUE_ON_DISMISS) {
                runPendingAction();
        }
        AdBannerHelper.onInterstitialFinished();
    }

    protected final void finishDismiss() {
        if (getAdState() == AdState.CONTINUE_ON_DISMISS) {
            runPendingAction();
        }
        AdBannerHelper.onInterstitialFinished();
    }

    /**
     * When the event extra names the Paused state while audioPaused is set, stores the parcelable
     * extra as currentAudio and clears the flag; other states are ignored. Enum valueOf throws for
     * a null or unknown event name.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String eventName = intent.getStringExtra("");
                    switch (AudioService.State.valueOf(eventName)) {
                        case Paused:
                            if (audioPaused) {
                                currentAudio = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                    }
                }
            }
        }
    }
}
