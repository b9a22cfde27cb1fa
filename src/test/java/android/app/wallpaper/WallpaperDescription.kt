// Robolectric 4.18.1's WallpaperManager shadow names this class, which SDK 35 lacks.
package android.app.wallpaper

class WallpaperDescription
