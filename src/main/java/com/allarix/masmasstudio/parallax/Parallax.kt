/*
 * Moves a bitmap by device tilt. Parallax listens to the accelerometer, turns each reading into
 * pixel offsets bounded by the margins and calls onMove. Its draw method scales the bitmap to
 * overfill the target by those margins and shifts it by the offsets. ParallaxImageView redraws
 * through invalidate() on each move, while the wallpaper engine locks its surface and draws
 * directly. Readings arrive only between start() and stop().
 */
package com.allarix.masmasstudio.parallax

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.View
import java.io.File
import kotlin.math.max

class Parallax(context: Context, private val onMove: () -> Unit) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    var marginX = 0f
    var marginY = 0f
    var multiplierX = 1f
    var multiplierY = 1f
    var offsetX = 0f
    var offsetY = 0f

    /**
     * Returns null and registers nothing when there is no accelerometer, so offsets stay zero.
     */
    fun start() = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        ?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }

    fun stop() = sensorManager.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        // Example: an x reading of 4.9 with gravity about 9.81, multiplier 1.4 and margin 280
        // gives 0.5 × 1.4 × 280 ≈ 196; a reading of 9.8 would give about 392, clamped to 280.
        offsetX = (event.values[0] / SensorManager.GRAVITY_EARTH * multiplierX * marginX).coerceIn(-marginX, marginX)
        offsetY = (event.values[2] / SensorManager.GRAVITY_EARTH * multiplierY * marginY).coerceIn(-marginY, marginY)
        onMove()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    fun draw(canvas: Canvas, bitmap: Bitmap, width: Int, height: Int) {
        // Scales so the bitmap covers the target plus a margin on each side. For example, a 20×10
        // bitmap on a 100×100 canvas with margins 280 and 100 gets scale max(660/20, 300/10) = 33.
        // It is drawn 660×330 at left -280 + offsetX and top -115 + offsetY.
        val scale = max((width + 2 * marginX) / bitmap.width, (height + 2 * marginY) / bitmap.height)
        val left = (width - bitmap.width * scale) / 2 + offsetX
        val top = (height - bitmap.height * scale) / 2 + offsetY
        canvas.drawBitmap(bitmap, null, RectF(left, top, left + bitmap.width * scale, top + bitmap.height * scale), null)
    }
}

class ParallaxImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val parallax = Parallax(context) { invalidate() }
    private var bitmap: Bitmap? = null

    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        invalidate()
    }

    fun setMargins(x: Int, y: Int) = parallax.run { marginX = x.toFloat(); marginY = y.toFloat() }

    fun setMultipliers(x: Float, y: Float) = parallax.run { multiplierX = x; multiplierY = y }

    fun onResume() = parallax.start()

    fun onPause() = parallax.stop()

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { parallax.draw(canvas, it, width, height) }
    }
}

class LiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = ParallaxEngine()

    inner class ParallaxEngine : Engine() {
        private val parallax = Parallax(this@LiveWallpaperService) { draw() }
            .apply { marginX = 280f; marginY = 100f; multiplierX = 1.4f; multiplierY = 1.4f }
        private var bitmap: Bitmap? = null

        override fun onVisibilityChanged(visible: Boolean) {
            // When hidden, the engine only stops listening. Each time it becomes visible it
            // decodes the file again, so a newly saved wallpaper shows; a missing file decodes to
            // null and nothing is drawn.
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
            // lockCanvas returns null when the surface is not ready, and the frame is then
            // skipped.
            val canvas = surfaceHolder.lockCanvas() ?: return
            drawFrame(canvas)
            surfaceHolder.unlockCanvasAndPost(canvas)
        }

        fun drawFrame(canvas: Canvas) = bitmap?.let { parallax.draw(canvas, it, canvas.width, canvas.height) }
    }
}
