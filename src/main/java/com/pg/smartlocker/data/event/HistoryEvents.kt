/*
 * EventBus notices that a rental or one-time password history changed and its list must reload.
 */
package com.pg.smartlocker.data.event

class RefreshGeneraUserHistoryEvent

class RefreshOneTimePwdHistoryEvent
