/*
 * Top-level settings for the privacy policy link, the messaging topic and the photo source: the
 * account name, the albums, the per-album photo counts and the API base URL.
 */
package com.allarix.masmasstudio.config

const val PRIVACY_POLICY_URL =
    "https://studio.example/2021/12/privacy-policy.html"
const val SHOW_PRIVACY_POLICY = true
const val APP_FCM_TOPIC = "masmas_studio_topic"

var USERNAME = "sample_photographer"
var ALBUM = listOf("Anime Wallp Girl")
var JUMLAH_PHOTO_PER_ALBUM = 50
var INIT_JUMLAH_PHOTO_PER_ALBUM = 200
var PHOTO_API_URL = "http://localhost:8089/"
