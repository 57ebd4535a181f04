/*
 * Creating a new access user failed in a way the user can act on (for example the lock refused
 * it); errorMessage is the text to show.
 */
package com.pg.smartlocker.data.exception

class NewAccessUserException(val errorMessage: String, val code: Int = 0) : Exception(errorMessage)
