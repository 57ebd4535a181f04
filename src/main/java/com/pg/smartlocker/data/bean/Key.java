/*
 * Declares an empty class with no fields or methods.
 */
package com.pg.smartlocker.data.bean;

public class Key {
}
