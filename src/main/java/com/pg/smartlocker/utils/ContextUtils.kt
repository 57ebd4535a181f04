/*
 * Declares an empty singleton object with no members or state.
 */
package com.pg.smartlocker.utils

object ContextUtils
