package com.mivorio.dev680484.app796669;

/** Switches for the app's optional features. */
final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Wallpaper is on in this app. */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
