/*
 * Backs the user pickers: loads the lock's access users (optionally only admins "Y" or non-admins
 * "N"), or the other users of the lock that a user can be paired with, keeps one selection,
 * filters by name while a search text is set, and reports the load as a Resource; retry repeats
 * the last load.
 */
package com.pg.smartlocker.ui.access.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SelectAccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.domain.repositories.AccessUserListRepository

class UserSelectionViewModel(
    private val accessUserListRepository: AccessUserListRepository
) : ResourceViewModel() {
    private val users = MutableLiveData<List<SelectAccessUser>>()
    private val state = MutableLiveData<Resource<List<SelectAccessUser>>>()
    private var allUsers: List<SelectAccessUser> = emptyList()
    private var searchText: String = ""

    fun userList(): LiveData<List<SelectAccessUser>> = users

    fun loadState(): LiveData<Resource<List<SelectAccessUser>>> = state

    fun loadAccessUsers(bluetoothBean: BluetoothBean, adminFlag: String) {
        load(bluetoothBean) { user ->
            when (adminFlag) {
                "Y" -> user.isAdmin
                "N" -> !user.isAdmin
                else -> true
            }
        }
    }

    fun loadAccessUsers(accessUser: AccessUser) {
        load(accessUser.bluetooth) { it.userId != accessUser.userId }
    }

    private fun load(bluetoothBean: BluetoothBean, filter: (AccessUser) -> Boolean) {
        request(state) {
            var list: List<AccessUser> = emptyList()
            accessUserListRepository.getAccessUserList(bluetoothBean).collect {
                if (it is ResultWrapper.Success) list = it.data
            }
            val selectedId = getSelectedUser()?.access?.userId
            allUsers = list.filter(filter).map { SelectAccessUser(it, it.userId == selectedId) }
            publish()
            allUsers
        }
    }

    fun selectUser(selected: SelectAccessUser) {
        val checked = !selected.isChecked
        allUsers.forEach { it.isChecked = false }
        selected.isChecked = checked
        allUsers.firstOrNull { it.access.userId == selected.access.userId }?.isChecked = checked
        // A tap comes on the main thread: the list goes out before the screen sets Next from the pick.
        publish(now = true)
    }

    fun getSelectedUser(): SelectAccessUser? = allUsers.firstOrNull { it.isChecked }

    fun search(text: String) {
        searchText = text.trim()
        publish()
    }

    fun clearSearch() {
        search("")
    }

    private fun publish(now: Boolean = false) {
        val shown = if (searchText.isEmpty()) allUsers.map { it.copy() }
            else allUsers.filter { it.access.name.contains(searchText, ignoreCase = true) }.map { it.copy() }
        if (now) users.value = shown else users.postValue(shown)
    }
}
