/*
 * Starts an intent from a MivorioActivity. When the activity asks for an interstitial, the start
 * is handed to the shared InterstitialHelper as its action; otherwise the intent starts at once.
 */
package com.mivorio.dev680484.app796669;

import android.content.Intent;

final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /** Starts the intent, after the interstitial when the activity asks for one. */
    static void launch(final MivorioActivity activity, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        if (activity.shouldShowInterstitial()) {
            InterstitialHelper.getInstance(activity).showInterstitial(activity, start);
        } else {
            start.run();
        }
    }
}
