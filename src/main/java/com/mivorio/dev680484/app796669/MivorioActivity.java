package com.mivorio.dev680484.app796669;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of both screens: applies the theme from getThemeResId() before the window is made, and
 * initActivity() sets the layout, the title and, when enabled, the ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Decides whether an interstitial is due before a screen change. */
    public static class InterstitialPolicy {
        /** "none" means never. */
        public boolean shouldShow(Activity activity, String frequency) {
            return !"none".equals(frequency);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    /** The theme that the manifest sets for this activity, or else for the application. */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected void initActivity() {
        setLayout();
        setTitle(getTitleText());
        if (isAdEnabled()) {
            loadAds();
        }
    }

    public void loadAds() {
        InterstitialHelper helper = InterstitialHelper.getInstance(this);
        if (helper.canLoad(this)) {
            helper.loadAd();
        }
    }

    protected abstract void setLayout();

    protected abstract String getTitleText();

    protected abstract boolean isAdEnabled();

    protected abstract boolean shouldShowInterstitial();

    public abstract String[] getActivityClasses();

    protected abstract String getAnalyticsName();
}
