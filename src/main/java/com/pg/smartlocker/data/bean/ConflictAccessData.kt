/*
 * The outcome of comparing the codes to copy with the access the imitative lock already holds
 * (CopyUseCase.checkConflictAccess): each clashing code of the original lock stands in
 * conflictOriginalList, the imitative lock's code it clashes with at the same index of
 * conflictImitativeList. The copy screens open the conflict screen with it in the intent.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ConflictAccessData(
    val conflictOriginalList: List<AccessCode> = emptyList(),
    val conflictImitativeList: List<AccessCode> = emptyList(),
    /** The codes a replace copies (their targets are the clashing slots). */
    val conflictAccessCodeList: List<AccessCode> = emptyList(),
    /** The codes that clash with nothing: what a skip copies. */
    val noConflictAccessCodeList: List<AccessCode> = emptyList()
) : Parcelable {

    val isExistConflictAccess: Boolean get() = conflictOriginalList.isNotEmpty()

    /** Every code to copy clashes: a skip would copy nothing. */
    val isConflictAll: Boolean get() = isExistConflictAccess && noConflictAccessCodeList.isEmpty()

    /** A guest of the imitative lock holds a clashing code; a guest's code is not replaced. */
    val isExistGuestConflictAccess: Boolean get() = conflictImitativeList.any { it.isTempUser }

    /** The imitative lock's host passcode is among the clashes; it is not replaced either. */
    fun hasHostPassword(): Boolean = conflictImitativeList.any { it.type == AccessCode.TYPE_HOST }
}
