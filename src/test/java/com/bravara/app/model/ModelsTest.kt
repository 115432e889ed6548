/*
 * Tests FlexibleIntAdapter's lenient int reading, Gson mapping of several request and response
 * models, and a Parcel round trip of CustomTag.
 */
package com.bravara.app.model

import android.os.Parcel

import com.google.gson.Gson
import com.google.gson.JsonParser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /**
     * Calls deserialize directly with a null type and context, so the adapter must not rely on
     * either.
     */
    private fun readInt(json: String) = FlexibleIntAdapter().deserialize(JsonParser.parseString(json), null, null)

    @Test
    fun flexibleIntReadsNumbersTowardZeroAndNumericStrings() {
        // -2.7 gives -2, truncating toward zero rather than flooring to -3, and the padded string
        // " 12 " is trimmed to 12.
        assertEquals(-2, readInt("-2.7"))
        assertEquals(0, readInt("0"))
        assertEquals(12, readInt("\" 12 \""))
    }

    @Test
    fun flexibleIntGivesNullForZeroOrBlankStringNullAndNonPrimitive() {
        // The string "0" reads as null while the number 0 reads as 0; each input also serves as
        // its assertion message.
        listOf("\"0\"", "\" \"", "null", "[1]").forEach { assertNull(it, readInt(it)) }
        assertNull(FlexibleIntAdapter().deserialize(null, null, null))
    }

    @Test
    fun modelsReadAndWriteJson() {
        val gson = Gson()
        assertEquals("""{"app_id":"a1","pin":"1234"}""", gson.toJson(AppPinRequest("a1", "1234")))
        assertEquals(DnsSourcesResponse("ok", listOf("dns.example")),
            gson.fromJson("""{"status":"ok","sources":["dns.example"]}""", DnsSourcesResponse::class.java))
        assertEquals(PreviewMedia("a.mp4", true), gson.fromJson("""{"url":"a.mp4","isVideo":true}""", PreviewMedia::class.java))
    }

    @Test
    fun customTagSurvivesParcel() {
        val tag = CustomTag(5, "Sports", "#FF0000")
        val parcel = Parcel.obtain()
        parcel.writeParcelable(tag, 0)
        // Rewinds the parcel so the read starts at the written tag.
        parcel.setDataPosition(0)
        assertEquals(tag, parcel.readParcelable(CustomTag::class.java.classLoader, CustomTag::class.java))
    }
}
