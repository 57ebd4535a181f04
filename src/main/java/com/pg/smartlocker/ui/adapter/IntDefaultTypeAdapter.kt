package com.pg.smartlocker.ui.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * An int that reads as 0 when the JSON value is null, empty or not a number (a numeric string is
 * parsed), and is written as a plain number.
 */
class IntDefaultTypeAdapter : TypeAdapter<Int>() {
    override fun write(out: JsonWriter, value: Int?) {
        out.value((value ?: 0).toLong())
    }

    override fun read(reader: JsonReader): Int {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                0
            }
            JsonToken.NUMBER -> reader.nextDouble().toInt()
            JsonToken.STRING -> reader.nextString().trim().toDoubleOrNull()?.toInt() ?: 0
            else -> {
                reader.skipValue()
                0
            }
        }
    }
}
