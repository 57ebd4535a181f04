/*
 * Gson text of any object.
 */
package com.pg.common.gson

import com.google.gson.Gson

private val gson = Gson()

fun Any?.toJson(): String = gson.toJson(this)
