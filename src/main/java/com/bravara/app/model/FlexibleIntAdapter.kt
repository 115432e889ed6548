/*
 * Turns a JSON value into an Int or null, accepting numbers and numeric strings; null and
 * non-primitive values give null.
 */
package com.bravara.app.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class FlexibleIntAdapter : JsonDeserializer<Int?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Int? {
        if (json == null || json.isJsonNull) return null
        if (!json.isJsonPrimitive) return null
        val prim = json.asJsonPrimitive
        
        return if (prim.isNumber) {
            // Fractions truncate toward zero: 3.9 becomes 3, and -2.7 becomes -2.
            prim.asDouble.toLong().toInt()
        } else {
            val str = prim.asString.trim()
            // A blank string or the text "0" gives null, unlike a numeric 0; " 12.5 " gives 12.
            if (str.isEmpty() || str == "0") null
            else str.toDoubleOrNull()?.toLong()?.toInt() ?: str.toIntOrNull()
        }
    }
}
