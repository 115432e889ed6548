package com.bravara.app.model

import com.google.gson.annotations.SerializedName

/**
 * Response model for the DNS sources endpoint
 */
data class DnsSourcesResponse(
    val status: String,
    @SerializedName("sources")
    val sources: List<String> = emptyList()
)
