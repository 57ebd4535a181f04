/*
 * EventBus notice that the lock answered a Wi-Fi configuration query with an intermediate result.
 */
package com.pg.smartlocker.data.event

class QueryConfigWiFiResultEvent
