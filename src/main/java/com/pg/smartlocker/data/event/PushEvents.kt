/*
 * EventBus notices between the push message screens: edit mode on and off, messages marked read,
 * a message removed at a list position, and the unread count to refresh.
 */
package com.pg.smartlocker.data.event

class EditPushEvent

class DonePushEvent

class ReadPushEvent

class RefreshUnReadPushEvent

class PushMessageEvent(val position: Int)
