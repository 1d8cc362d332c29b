package com.mivorio.dev680484.app796669;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import adnetwork.BannerView;

final class AdBannerHelper {
    private static final Set<BannerView> banners =
            Collections.newSetFromMap(new WeakHashMap<BannerView, Boolean>());

    private AdBannerHelper() {
    }

    /** Puts a banner into the layout, in place of any earlier one. */
    static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        BannerView banner = new BannerView(activity);
        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.loadAd();
        banners.add(banner);
    }

    /** Refreshes the banners that are still shown once an interstitial flow has ended. */
    static void onInterstitialFinished() {
        for (BannerView banner : banners) {
            banner.loadAd();
        }
    }
}
