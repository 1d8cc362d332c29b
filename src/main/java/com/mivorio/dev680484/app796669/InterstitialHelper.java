/*
 * Keeps one process-wide interstitial on the application context. The constructor registers the
 * audio receiver with the local broadcast manager, and loadAd builds the InterstitialAd and its
 * listener once before asking it to load. showAdInActivity shows the ad only when it is loaded and
 * the activity is not finishing. The inherited audioPaused flag is up while an ad shows and falls
 * when the ad finishes or is dismissed. Each ending is then passed to finishAdFlow or
 * finishDismiss, and getAdState tells the base which ending runs the caller's action.
 */
package com.mivorio.dev680484.app796669;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import adnetwork.InterstitialAd;

/** The app's interstitial, on the ad network's InterstitialAd. */
final class InterstitialHelper extends InterstitialHelperBase {
    private static InterstitialHelper instance;
    /** When the caller's action runs: an AdState constant. */
    int adState = AdState.CONTINUE_ON_DISMISS;
    private InterstitialAd interstitial;

    private InterstitialHelper(Context context) {
        appContext = context;
        broadcastManager = LocalBroadcastManager.getInstance(context);
        audioReceiver = new AudioServiceReceiver();
        // The action that AudioServiceReceiver checks.
        broadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
    }

    static synchronized InterstitialHelper getInstance(Context context) {
        if (instance == null) {
            // The singleton keeps the application context, not the caller's activity.
            instance = new InterstitialHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected boolean canLoad(Context context) {
        return adsEnabled && context != null;
    }

    @Override
    protected void loadAd() {
        // The listener is attached only when the ad object is first made; later calls reuse that
        // object and only load again.
        if (interstitial == null) {
            interstitial = new InterstitialAd(appContext);
            interstitial.setListener(new InterstitialAd.Listener() {
                @Override
                public void onAdFinished() {
                    // The flag is cleared before the base's end-of-flow handling runs.
                    audioPaused = false;
                    finishAdFlow();
                }

                @Override
                public void onAdDismissed() {
                    audioPaused = false;
                    finishDismiss();
                }
            });
        }
        interstitial.load();
    }

    @Override
    protected boolean isLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    @Override
    protected boolean canShowFor(Activity activity) {
        return adsEnabled && !activity.isFinishing();
    }

    @Override
    protected boolean showAdInActivity(Activity activity) {
        // Returns false without touching audioPaused, so nothing is shown when no ad is ready or
        // the activity is closing.
        if (!isLoaded() || !canShowFor(activity)) {
            return false;
        }
        // The flag is raised before show so it is already up while the ad is on screen.
        audioPaused = true;
        interstitial.show(activity);
        return true;
    }

    @Override
    protected int getAdState() {
        return adState;
    }
}
