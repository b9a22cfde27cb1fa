package com.allarix.masmasstudio.parallax

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

/**
 * Tilt parallax of ParallaxImageView and LiveWallpaperService: the image reaches the margins past
 * each edge, and the accelerometer moves it by up to them.
 */
class Parallax(context: Context, private val onMove: () -> Unit) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    var marginX = 0f
    var marginY = 0f
    var multiplierX = 1f
    var multiplierY = 1f
    var offsetX = 0f
    var offsetY = 0f

    fun start() = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        ?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }

    fun stop() = sensorManager.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        offsetX = (event.values[0] / SensorManager.GRAVITY_EARTH * multiplierX * marginX).coerceIn(-marginX, marginX)
        offsetY = (event.values[2] / SensorManager.GRAVITY_EARTH * multiplierY * marginY).coerceIn(-marginY, marginY)
        onMove()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    fun draw(canvas: Canvas, bitmap: Bitmap, width: Int, height: Int) {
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

    fun setMargins(x: Int, y: Int) {
        parallax.marginX = x.toFloat()
        parallax.marginY = y.toFloat()
    }

    fun setMultipliers(x: Float, y: Float) {
        parallax.multiplierX = x
        parallax.multiplierY = y
    }

    fun onResume() = parallax.start()

    fun onPause() = parallax.stop()

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { parallax.draw(canvas, it, width, height) }
    }
}
