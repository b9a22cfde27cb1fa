/*
 * Single-method callback run when an ad step ends, usable as a Kotlin lambda.
 */
package com.dravivan.myadslibrary

fun interface OnAppItemClickListener {
    fun onClick()
}
