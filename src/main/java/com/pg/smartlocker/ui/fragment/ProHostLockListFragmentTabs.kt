/*
 * Groups locks into tabs by the first character of their names. Each lock is stamped with that
 * character, the set of characters becomes the tab labels, and tabLocks is rebuilt so that
 * tabLocks[i] holds the locks shown under tabInfo[i]. Only items with viewType 1 count, and a
 * roomId other than -1 limits everything to that room.
 */
package com.pg.smartlocker.ui.fragment

import androidx.collection.ArrayMap
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.utils.UnicodeUtil
import java.util.LinkedList

internal fun ProHostLockListFragment.buildTabs(
    tempList: LinkedList<HostLockData>?,
    tabInfo: MutableList<String>,
    tabLocks: MutableList<ArrayList<HostLockData>>,
    roomId: Long
) {
    //获取当前所有的锁名字首字母
    val appearedChar = ArrayMap<String, String>()
    tempList?.forEach {
        if (it.type == HostLockData.TYPE_ITEM) {
            if (roomId != -1L) {
                if (it.id == roomId) {
                    // The name is the Bluetooth lock's unicodeName, falling back to the seam
                    // device name. The firstChar stored on the item is read again below when the
                    // tabs are filled.
                    val unicodeName = it.bluetoothBean?.unicodeName ?: it.seamBean?.deviceName
                    val firstChar = UnicodeUtil.getFirstChar(unicodeName)
                    appearedChar[firstChar] = firstChar
                    it.firstChar = firstChar
                }
            } else {
                val unicodeName = it.bluetoothBean?.unicodeName ?: it.seamBean?.deviceName
                val firstChar = UnicodeUtil.getFirstChar(unicodeName)
                appearedChar[firstChar] = firstChar
                it.firstChar = firstChar
            }
        }
    }

    //获取key存到数组
    var hasUV = false
    tabInfo.clear()
    // ArrayMap keeps each character once but not in insertion order, so the labels are sorted
    // afterwards. "#" is held back so that it can go last. Example: characters B, #, A give the
    // list B, A here, and the final list is the all-locks label, then the letters in
    // TabNameComparator order, then "#".
    appearedChar.entries.forEach {
        if (it.key != "#") {
            tabInfo.add(it.key)
        } else {
            hasUV = true
        }
    }
    if (tabInfo.size > 1) {
        tabInfo.sortWith(TabNameComparator())
    }
    //Tab排序后
    tabInfo.add(0, getString(R.string.all_locks))
    //"#"放在最后
    if (hasUV) {
        tabInfo.add("#")
    }

    //排序，为Tab顺序进行排序
    tabLocks.clear()
    tabInfo.forEachIndexed { index, tab ->
        val subLocks = ArrayList<HostLockData>()
        tempList?.forEach {
            if (it.type == HostLockData.TYPE_ITEM) {
                if (roomId != -1L) {
                    if (it.id == roomId) {
                        // Tab 0 takes every counted lock without checking isItemView. A letter tab
                        // needs a matching firstChar and isItemView.
                        if (index == 0) {
                            subLocks.add(it)
                        } else {
                            if (it.firstChar == tab && !it.isHeader) {
                                subLocks.add(it)
                            }
                        }
                    }
                } else {
                    if (index == 0) {
                        subLocks.add(it)
                    } else {
                        if (it.firstChar == tab && !it.isHeader) {
                            subLocks.add(it)
                        }
                    }
                }
            }
        }

        // Each tab's locks end up in Bluetooth position order.
        if (subLocks.size > 1) {
            subLocks.sortWith(BluetoothPositionComparator())
        }

        tabLocks.add(subLocks)
    }
}
