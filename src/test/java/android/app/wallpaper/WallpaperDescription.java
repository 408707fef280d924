/*
 * Stand-in for the test sandbox only. android-all 15 lacks this class (added in SDK 36), but
 * Robolectric's ShadowWallpaperManager names it in its methods, so WallpaperManager cannot load
 * under SDK 35 without it. Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
