package com.mivorio.dev680484.app796669;

import android.app.Activity;
import android.content.Intent;

/** How this device sets a wallpaper. */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** Set-as goes through the chooser, so the receiving app can crop the photo. */
    static boolean prefersChooser() {
        return true;
    }

    /** This app knows no device-specific handler for when no app takes the set-as chooser. */
    static boolean hasAlternativeHandler() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    static void openAlternativeHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
