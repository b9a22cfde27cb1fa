/*
 * Fetches photo lists over HTTP. Each album in ALBUM is requested in order with count set to
 * INIT_JUMLAH_PHOTO_PER_ALBUM, and a random JUMLAH_PHOTO_PER_ALBUM of its photos are kept. Albums
 * therefore stay grouped, but photos are shuffled within each album.
 */
package com.allarix.masmasstudio.data

import android.net.Uri
import com.allarix.masmasstudio.config.ALBUM
import com.allarix.masmasstudio.config.INIT_JUMLAH_PHOTO_PER_ALBUM
import com.allarix.masmasstudio.config.JUMLAH_PHOTO_PER_ALBUM
import com.allarix.masmasstudio.config.PHOTO_API_URL
import com.allarix.masmasstudio.config.USERNAME
import com.allarix.masmasstudio.domain.Photo
import java.net.URL
import org.json.JSONArray

class Repository {
    /**
     * Blocking read of the whole body, decoded as UTF-8; it must run off the main thread, and
     * network errors throw.
     */
    fun getJson(url: String) = URL(url).readText()

    fun getPhotos() = ALBUM.flatMap { album ->
        val photos = JSONArray(getJson("$PHOTO_API_URL$USERNAME/${Uri.encode(album)}?count=$INIT_JUMLAH_PHOTO_PER_ALBUM"))
        // Each object needs string fields path and thumbnail, or getString throws and the whole
        // call fails.
        List(photos.length()) { photos.getJSONObject(it).run { Photo(getString("path"), getString("thumbnail")) } }
            .shuffled().take(JUMLAH_PHOTO_PER_ALBUM)
    }
}
