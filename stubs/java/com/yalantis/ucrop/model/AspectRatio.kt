// Replacement for uCrop: a named x:y crop ratio.
package com.yalantis.ucrop.model

data class AspectRatio(val title: String?, val x: Float, val y: Float) : java.io.Serializable
