/*
 * A lock scan could not start because the Bluetooth scan permission (or location) is not granted.
 */
package com.pg.smartlocker.data.exception

class ScannerPermissionException : Exception("Bluetooth scan permission not granted")
