/*
 * Declares TapComConstants, an object with no members.
 */
package com.pg.smartlocker.common

object TapComConstants
