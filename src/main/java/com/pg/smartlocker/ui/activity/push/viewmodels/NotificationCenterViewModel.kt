/*
 * Acts as an event bus for the notification screens, carrying edit mode, read all, cancel edit and
 * system message signals for the promotion, invitation and system tabs. Each signal has a private
 * MutableSharedFlow with Unit values and a read-only view returned by a getter. A set or cancel
 * method emits into its flow, and every collector of the matching getter then runs. Events are not
 * stored, so a screen only sees an event if it is already collecting when the event is emitted.
 */
package com.pg.smartlocker.ui.activity.push.viewmodels

import androidx.lifecycle.viewModelScope
import com.pg.smartlocker.ui.viewmodels.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NotificationCenterViewModel : BaseViewModel() {
    /**
     * Each flow is built with default arguments, so it has no replay and no extra buffer. An emit
     * with no collectors is dropped and never reaches a later subscriber. With collectors, emit
     * suspends until each one takes the value.
     */
    private val promotionEditMode = MutableSharedFlow<Unit>()
    /**
     * asSharedFlow gives a read-only view, so collectors can subscribe but cannot emit into the
     * private flow.
     */
    private val promotionEditModeFlow = promotionEditMode.asSharedFlow()

    private val invitationEditMode = MutableSharedFlow<Unit>()
    private val invitationEditModeFlow = invitationEditMode.asSharedFlow()

    private val systemEditMode = MutableSharedFlow<Unit>()
    private val systemEditModeFlow = systemEditMode.asSharedFlow()

    private val promotionReadAll = MutableSharedFlow<Unit>()
    private val promotionReadAllFlow = promotionReadAll.asSharedFlow()

    private val invitationReadAll = MutableSharedFlow<Unit>()
    private val invitationReadAllFlow = invitationReadAll.asSharedFlow()

    private val systemReadAll = MutableSharedFlow<Unit>()
    private val systemReadAllFlow = systemReadAll.asSharedFlow()

    private val cancelSystemEditMode = MutableSharedFlow<Unit>()
    private val cancelSystemEditModeFlow = cancelSystemEditMode.asSharedFlow()

    private val cancelInvitationEditMode = MutableSharedFlow<Unit>()
    private val cancelInvitationEditModeFlow = cancelInvitationEditMode.asSharedFlow()

    private val cancelPromotionEditMode = MutableSharedFlow<Unit>()
    private val cancelPromotionEditModeFlow = cancelPromotionEditMode.asSharedFlow()


    /**
     * These two flows carry signals that are separate from the per-tab edit and read all events,
     * and each has its own setter and getter.
     */
    private val systemMessageAll = MutableSharedFlow<Unit>()
    private val systemMessageAllFlow = systemMessageAll.asSharedFlow()

    private val systemMessageAlert = MutableSharedFlow<Unit>()
    private val systemMessageAlertFlow = systemMessageAlert.asSharedFlow()

    private val invitationCancelAll = MutableSharedFlow<Unit>()
    private val invitationCancelAllFlow = invitationCancelAll.asSharedFlow()

    /**
     * Every call returns the same flow instance, so collectors in different screens all receive
     * one shared stream of events.
     */
    fun getPromotionEditFlow(): SharedFlow<Unit> {
        return promotionEditModeFlow
    }

    fun getInvitationEditFlow(): SharedFlow<Unit> {
        return invitationEditModeFlow
    }

    fun getSystemEditFlow(): SharedFlow<Unit> {
        return systemEditModeFlow
    }

    fun getPromotionReadAllFlow(): SharedFlow<Unit> {
        return promotionReadAllFlow
    }

    fun getInvitationReadAllFlow(): SharedFlow<Unit> {
        return invitationReadAllFlow
    }

    fun getSystemReadAllFlow(): SharedFlow<Unit> {
        return systemReadAllFlow
    }

    fun getSystemMessageAlertFlow(): SharedFlow<Unit> {
        return systemMessageAlertFlow
    }

    fun getSystemMessageAllFlow(): SharedFlow<Unit> {
        return systemMessageAllFlow
    }

    /**
     * The emit runs in a coroutine launched in viewModelScope, so the caller never suspends even
     * while a slow collector holds it up. An emit that has not finished is cancelled when the
     * ViewModel is cleared.
     */
    fun setPromotionEditMode() {
        viewModelScope.launch {
            promotionEditMode.emit(Unit)
        }
    }

    fun setInvitationEditMode() {
        viewModelScope.launch {
            invitationEditMode.emit(Unit)
        }
    }

    fun setSystemEditMode() {
        viewModelScope.launch {
            systemEditMode.emit(Unit)
        }
    }

    fun setPromotionReadAllAction() {
        viewModelScope.launch {
            promotionReadAll.emit(Unit)
        }
    }

    fun setInvitationReadAllAction() {
        viewModelScope.launch {
            invitationReadAll.emit(Unit)
        }
    }

    fun setSystemReadAllAction() {
        viewModelScope.launch {
            systemReadAll.emit(Unit)
        }
    }

    /**
     * Cancel events use their own flows, so a screen must collect both the edit flow and the
     * cancel edit flow to enter and leave edit mode.
     */
    fun cancelSystemEditMode() {
        viewModelScope.launch {
            cancelSystemEditMode.emit(Unit)
        }
    }

    fun cancelInvitationEditMode() {
        viewModelScope.launch {
            cancelInvitationEditMode.emit(Unit)
        }
    }

    fun cancelPromotionEditMode() {
        viewModelScope.launch {
            cancelPromotionEditMode.emit(Unit)
        }
    }

    fun getCancelSystemEditFlow(): SharedFlow<Unit> {
        return cancelSystemEditModeFlow
    }

    fun getCancelInvitationEditFlow(): SharedFlow<Unit> {
        return cancelInvitationEditModeFlow
    }

    fun getCancelPromotionEditFlow(): SharedFlow<Unit> {
        return cancelPromotionEditModeFlow
    }

    /**
     * Like the other setters, this launches and returns at once, so two quick calls can be
     * delivered in either order.
     */
    fun setSystemMessageAlert() {
        viewModelScope.launch {
            systemMessageAlert.emit(Unit)
        }
    }

    fun setSystemMessageAll() {
        viewModelScope.launch {
            systemMessageAll.emit(Unit)
        }
    }
}
