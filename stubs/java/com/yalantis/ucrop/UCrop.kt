// Replacement for uCrop: a screen that lists the ratios and crops the source, centred, to the chosen x:y.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.yalantis.ucrop.model.AspectRatio
import kotlin.math.min

class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private var options = Options()

    fun withOptions(options: Options) = apply { this.options = options }

    fun start(activity: Activity) = activity.startActivityForResult(
        Intent(activity, UCropActivity::class.java).putExtras(options.bundle)
            .putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination), REQUEST_CROP
    )

    class Options {
        val bundle = Bundle()

        fun setAspectRatioOptions(selectedByDefault: Int, vararg aspectRatio: AspectRatio) {
            bundle.putInt("selected", selectedByDefault)
            bundle.putSerializable("ratios", arrayListOf(*aspectRatio))
        }
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        const val EXTRA_INPUT_URI = "input"
        const val EXTRA_OUTPUT_URI = "output"
        const val EXTRA_ERROR = "error"

        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        fun getError(result: Intent) = result.getSerializableExtra(EXTRA_ERROR) as Throwable?
    }
}

/**
 * Unlike uCrop's gesture editor, this screen only offers ratio buttons.
 */
class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ratios = RadioGroup(this)
        aspectRatios().forEachIndexed { i, ratio -> ratios.addView(RadioButton(this).apply { id = i + 1; text = ratio.title }) }
        ratios.check(intent.getIntExtra("selected", 0) + 1)
        val crop = Button(this).apply { text = "Crop"; setOnClickListener { crop(ratios.checkedRadioButtonId - 1) } }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(ratios); addView(crop) })
    }

    @Suppress("UNCHECKED_CAST")
    private fun aspectRatios() = intent.getSerializableExtra("ratios") as List<AspectRatio>

    private fun crop(ratio: Int) {
        try {
            val source = contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)
                .use { BitmapFactory.decodeStream(it) }!!
            val (_, x, y) = aspectRatios()[ratio]
            // The crop is the largest centred x:y box, not a user-chosen area as in uCrop: a
            // 1000×600 image at 16:9 gives scale min(62.5, 66.7) = 62.5, so 1000×562.
            val scale = min(source.width / x, source.height / y)
            val w = (x * scale).toInt()
            val h = (y * scale).toInt()
            val cropped = Bitmap.createBitmap(source, (source.width - w) / 2, (source.height - h) / 2, w, h)
            contentResolver.openOutputStream(UCrop.getOutput(intent)!!)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Returns the launching intent, lacking uCrop's crop-size extras.
            setResult(RESULT_OK, intent)
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, intent.putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
