/*
 * Empty abstract type with no members; it cannot be instantiated directly.
 */
package com.pg.smartlocker.data.api.network;

public abstract class ServiceBootstrap {
}
