/*
 * EventBus notice that the receiving screen should close.
 */
package com.pg.smartlocker.data.event

class FinishEvent
