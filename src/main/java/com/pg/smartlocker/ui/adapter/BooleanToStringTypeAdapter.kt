package com.pg.smartlocker.ui.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Writes a boolean as the string "true" or "false" and reads it back from a string ("true"/"1"),
 * a JSON boolean or a number (non-zero is true); null reads as false.
 */
class BooleanToStringTypeAdapter : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        out.value((value ?: false).toString())
    }

    override fun read(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                false
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NUMBER -> reader.nextDouble() != 0.0
            else -> reader.nextString().trim().let { it.equals("true", true) || it == "1" }
        }
    }
}
