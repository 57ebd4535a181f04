/*
 * Orders the letter tabs of the lock list: by letter, ignoring case, and by the plain text where
 * two labels differ only in case.
 */
package com.pg.smartlocker.ui.fragment

class TabNameComparator : Comparator<String> {
    override fun compare(name1: String, name2: String): Int {
        val result = name1.compareTo(name2, ignoreCase = true)
        return if (result != 0) result else name1.compareTo(name2)
    }
}
