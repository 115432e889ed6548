/*
 * Parcelable tag with an id, a name and an optional color.
 */
package com.bravara.app.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomTag(
    val id: Int,
    val name: String,
    val color: String? = null
) : Parcelable
