package com.allarix.masmasstudio.parallax

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.service.wallpaper.WallpaperService
import java.io.File

/** Draws filesDir/custom_wallpaper, moved by the tilt while visible. */
class LiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = ParallaxEngine()

    inner class ParallaxEngine : Engine() {
        private val parallax = Parallax(this@LiveWallpaperService) { draw() }
            .apply { marginX = 280f; marginY = 100f; multiplierX = 1.4f; multiplierY = 1.4f }
        private var bitmap: Bitmap? = null

        override fun onVisibilityChanged(visible: Boolean) {
            if (!visible) return parallax.stop()
            bitmap = BitmapFactory.decodeFile(File(filesDir, "custom_wallpaper").path)
            parallax.start()
            draw()
        }

        override fun onDestroy() {
            parallax.stop()
            super.onDestroy()
        }

        private fun draw() {
            val canvas = surfaceHolder.lockCanvas() ?: return
            drawFrame(canvas)
            surfaceHolder.unlockCanvasAndPost(canvas)
        }

        fun drawFrame(canvas: Canvas) = bitmap?.let { parallax.draw(canvas, it, canvas.width, canvas.height) }
    }
}
