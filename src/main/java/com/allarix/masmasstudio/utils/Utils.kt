/*
 * File copying and screen-size helpers.
 */
package com.allarix.masmasstudio.utils

import android.app.Activity
import android.util.DisplayMetrics
import java.io.File

object Utils {
    /**
     * Overwrites any existing file of that name; a null source throws.
     */
    fun copyTempPhoto(file: File?, dir: File, name: String) = File(dir, name).also { file!!.copyTo(it, true) }
}

/**
 * getMetrics fills the passed object, which is then read.
 */
fun getWidth(displayMetrics: DisplayMetrics, activity: Activity) =
    displayMetrics.also { activity.windowManager.defaultDisplay.getMetrics(it) }.widthPixels

fun getHeight(displayMetrics: DisplayMetrics, activity: Activity) =
    displayMetrics.also { activity.windowManager.defaultDisplay.getMetrics(it) }.heightPixels
