/*
 * Photo is a path-and-thumbnail pair made Parcelable by hand so it can travel as an Intent extra.
 */
package com.allarix.masmasstudio.domain

import android.os.Parcel
import android.os.Parcelable

data class Photo(val path: String, val thumbnail: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(thumbnail)
    }

    companion object CREATOR : Parcelable.Creator<Photo> {
        /**
         * Reads must follow writeToParcel's order, path then thumbnail; a null string throws at
         * !!.
         */
        override fun createFromParcel(source: Parcel) = Photo(source.readString()!!, source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }
}
