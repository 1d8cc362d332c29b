/*
 * For the host alone: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its fields and methods, and SDK 35 lacks it, so WallpaperManager fails to load under tests. This
 * empty class lets the shadow load; nothing on SDK 35 uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
