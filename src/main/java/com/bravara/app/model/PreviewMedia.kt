/*
 * Holds one preview item's URL and whether it is a video.
 */
package com.bravara.app.model

data class PreviewMedia(
    val url: String,
    val isVideo: Boolean = false
)
