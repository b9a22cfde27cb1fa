// Replacement for uCrop (not served here): lists the ratios and crops the source, centred, to the
// chosen x:y, writing a JPEG to the output Uri.
package com.yalantis.ucrop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import kotlin.math.min

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ratios = RadioGroup(this)
        intent.getStringArrayExtra("titles")?.forEachIndexed { i, title ->
            ratios.addView(RadioButton(this).apply { id = i + 1; text = title })
        }
        ratios.check(intent.getIntExtra("selected", 0) + 1)
        val crop = Button(this).apply { text = "Crop"; setOnClickListener { crop(ratios.checkedRadioButtonId - 1) } }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(ratios); addView(crop) })
    }

    private fun crop(ratio: Int) {
        try {
            val source = contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)
                .use { BitmapFactory.decodeStream(it) }!!
            val x = intent.getFloatArrayExtra("x")!![ratio]
            val y = intent.getFloatArrayExtra("y")!![ratio]
            val scale = min(source.width / x, source.height / y)
            val w = (x * scale).toInt()
            val h = (y * scale).toInt()
            val cropped = Bitmap.createBitmap(source, (source.width - w) / 2, (source.height - h) / 2, w, h)
            contentResolver.openOutputStream(UCrop.getOutput(intent)!!)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, intent)
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, intent.putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
