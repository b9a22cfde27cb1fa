// Replacement for uCrop (not served here): the calls this app makes; UCropActivity crops.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.yalantis.ucrop.model.AspectRatio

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
            bundle.putStringArray("titles", aspectRatio.map { it.title }.toTypedArray())
            bundle.putFloatArray("x", aspectRatio.map { it.x }.toFloatArray())
            bundle.putFloatArray("y", aspectRatio.map { it.y }.toFloatArray())
        }
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ERROR = "com.yalantis.ucrop.Error"

        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        fun getError(result: Intent) = result.getSerializableExtra(EXTRA_ERROR) as Throwable?
    }
}
