/*
 * Stand-in for an ad network's interstitial. No ad network can be had here and none is rebuilt:
 * the ad is a dialog over the activity. Its Close button finishes the ad; back or a touch outside
 * dismisses it.
 */
package adnetwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {
    public interface Listener {
        void onAdFinished();

        void onAdDismissed();
    }

    private final Context context;
    private Listener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = context != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdFinished();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onAdDismissed();
                    }
                })
                .show();
    }
}
