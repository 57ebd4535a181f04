/*
 * An empty abstract class that declares no fields or methods.
 */
package com.pg.smartlocker.ui.activity;

public abstract class ActivityMarker {
}
