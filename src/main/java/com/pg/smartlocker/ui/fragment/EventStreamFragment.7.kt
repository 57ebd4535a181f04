/*
 * Turns one lock event record into display text: a label for what happened, an optional user name,
 * and an icon category written back onto the record, plus an explicit drawable for a few employee
 * events. fillRecordDisplay writes into caller-owned arrays instead of returning values, so result
 * needs at least two slots (label, then name) and drawables at least one. It first sets a default
 * name when the record has no credential id. It then switches on the event-type code, and those
 * branches may overwrite or clear that name. The long-term and access-user flags on bluetoothBean
 * decide which wording each guest branch picks.
 */
package com.pg.smartlocker.ui.fragment

import android.text.TextUtils
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.utils.language.LanguageManager
import kotlinx.coroutines.CoroutineScope

/**
 * Implements CoroutineScope, so coroutines can be launched with the fragment as their scope;
 * fillRecordDisplay itself launches none and runs entirely on the caller's thread.
 */
class EventStreamFragment : BaseLogFragment(), CoroutineScope {

    @JvmField
    var bluetoothBean: BluetoothBean? = null

    /** Fill display strings and icon type for a record */
    fun fillRecordDisplay(record: LockerRecordBean, result: Array<String?>, drawables: IntArray) {
        // Event-type code kept as a string; it selects a branch of the when below, and a code that
        // matches no branch falls to the else branch.
        val type = record.openType
        // A missing credential id is treated as "0", so null and "0" both take the default-name
        // path below. This same pwId is what the fingerprint and card branches pass to their name
        // helpers.
        val pwId = record.pwdId ?: "0"

        // For id "0" the icon is reset to 0 and result[1] gets a default name chosen by the
        // viewer's role. Later branches may overwrite or clear that name, and branches that never
        // touch result[1] leave it in place.
        if ("0" == pwId) {
            record.iconType = 0
            // A sub-user record supplies its own name, and that name is copied as is, even when it
            // is empty or null.
            if (record.isSubUser) {
                result[1] = record.userName
            } else if (AccountUserRole.isBasicUser()) {
                // Basic users see only the record's name. A null or empty name is normalised to an
                // empty string, so result[1] is never null on this path.
                val userName = record.userName
                if (TextUtils.isEmpty(userName)) {
                    result[1] = ""
                } else {
                    result[1] = userName
                }
            } else {
                // no account name set: fall back to the account e-mail
                if (StringUtils.isBlank(if (LanguageManager.isChinese(M())) {
                        // last name first
                        LockerConfig.lastName + LockerConfig.firstName
                    } else {
                        // first name, two spaces, last name
                        LockerConfig.firstName + "  " + LockerConfig.lastName
                    })) {
                    // Reached when the joined name is blank. For example, with firstName and
                    // lastName both empty, the Chinese order joins to "" and the other order joins
                    // to two spaces. The blank test treats both as empty, so the account e-mail is
                    // shown.
                    result[1] = LockerConfig.userEmail
                } else {
                    // The format resource always receives first name then last name in that fixed
                    // argument order, so any per-language reordering must live in the resource
                    // string. Example: "Ann" and "Lee" pass the blank check as "Ann  Lee" and are
                    // then formatted through the resource.
                    val nameFormat = R.string.user_name
                    val userName = UIUtil.getString(nameFormat)
                    result[1] = String.format(userName,
                        LockerConfig.firstName
                        , LockerConfig.lastName)
                }
            }
        }

        // Name stored on the record itself. Most naming branches below follow one rule: use this
        // name when it is non-empty and the lock does not support access users; otherwise a helper
        // resolves it (resolveUserName, fillUserNameResult, fillPermissionName, fillUserName or
        // fillUserNameFromBean, depending on the branch). An access-user lock therefore always
        // goes through the helper, even when the record carries a name.
        var record_sub_user_name = record.userName

        // Each branch sets result[0] to the event label, and most also set result[1] and
        // record.iconType, using values 1 to 4. A branch that leaves iconType alone keeps the 0
        // from the pwId check, or otherwise whatever value the record already held.
        when (type) {
            "2" -> {
                // Keyboard unlock sets only the label. result[1] keeps the default name when pwId
                // is "0", or otherwise whatever the caller left in that slot.
                result[0] = UIUtil.getString(R.string.locker_record_keyboard_unlock)
            }
            "3" -> {
                result[0] = UIUtil.getString(R.string.locker_record_temppwd_unlock)
                // Worked case of the shared naming rule: a record named "Bob" on a lock without
                // access-user support shows "Bob". The same record on an access-user lock, or a
                // record with an empty name, goes to resolveUserName instead.
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }
                record.iconType = 2
            }
            "4" -> {
                // normal key unlock
                result[0] = UIUtil.getString(R.string.locker_record_key_unlock)
            }
            "5" -> {
                // Family-member unlock uses the same naming rule as "3" but icon 1 instead of 2.
                result[0] = UIUtil.getString(R.string.locker_record_family_members_unlock)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }
                record.iconType = 1
            }
            "6", "36" -> {//Z wave
                // Z-Wave unlocks ("6" and "36") carry no user: result[1] is cleared to null, which
                // overrides any default name set by the pwId check.
                result[0] = UIUtil.getString(R.string.locker_record_zwave_unlock)
                result[1] = null
                record.iconType = 1
            }
            "7" -> {
                // Lock alarm, low power and emergency password ("7", "8", "9") are status lines:
                // the name is cleared and icon 4 is used.
                result[0] = UIUtil.getString(R.string.locker_record_lock_alarm)
                result[1] = null
                record.iconType = 4
            }
            "8" -> {
                result[0] = UIUtil.getString(R.string.locker_record_low_power_warning)
                result[1] = null
                record.iconType = 4
            }
            "9" -> {
                result[0] = UIUtil.getString(R.string.locker_record_emergency_pwd)
                result[1] = null
                record.iconType = 4
            }
            "11", "67" -> {
                result[0] = UIUtil.getString(R.string.unlocked_by_finger_print)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    // Fingerprint events resolve the name by credential id. fillUserNameResult
                    // receives pwId, so a null pwdId arrives there as "0".
                    fillUserNameResult(result, pwId)
                }
                record.iconType = 1
            }
            "10", "68" -> {
                result[0] = UIUtil.getString(R.string.unlocked_by_rfid)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    // Card events pass false as the third argument to fillPermissionName. The
                    // "69"/"70" branch below is otherwise identical but passes true.
                    fillPermissionName(result, pwId, false)
                }
                record.iconType = 1
            }
            "69", "70" -> {
                result[0] = UIUtil.getString(R.string.unlocked_by_rfid)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    fillPermissionName(result, pwId, true)
                }
                record.iconType = 1
            }
            "15", "16" -> {
                // One-time and guest-password codes ("15", "16", "12", "17") show no name and use
                // icon 3.
                result[0] = UIUtil.getString(R.string.unlocked_by_omk_guest_password)
                result[1] = null
                record.iconType = 3
            }
            "12" -> {//One time pin
                result[0] = UIUtil.getString(R.string.unlocked_by_one_time_password)
                result[1] = null
                record.iconType = 3
            }
            "13" -> {
                result[0] = UIUtil.getString(R.string.locker_record_guest_key_unlock)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }
                record.iconType = 2
            }
            "14" -> {
                result[0] = UIUtil.getString(R.string.locker_record_family_members_key_unlock)
                // Unlike most branches, this one ignores supportsAccessUser: any non-empty record
                // name wins, even on an access-user lock.
                if (!TextUtils.isEmpty(record_sub_user_name)) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }
                record.iconType = 1
            }
            "18", "30" -> {
                // Label choice, in order: a unit owner on a lock without access users gets the
                // owner wording. Otherwise, a long-term lock or an access-user lock gets the
                // OAC-guest wording. Any other lock, including a null bluetoothBean, gets the
                // plain long-term-guest wording. The name always comes from fillUserNameFromBean,
                // never from the record's own name.
                if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                    result[0] = UIUtil.getString(R.string.locker_record_lt_guest_omk_unlock_unit_owner)
                } else {
                    if (bluetoothBean?.isLongTerm == true) {
                        result[0] = UIUtil.getString(R.string.unlocked_by_oac_guest)
                    }else if (bluetoothBean?.isSupportAccessUser == true){
                        result[0] = UIUtil.getString(R.string.unlocked_by_oac_guest)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_omk_unlock)
                    }
                }
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }
            "17" -> { //one time card
                result[0] = UIUtil.getString(R.string.unlocked_by_omk_onece_password)
                result[1] = null
                record.iconType = 3
            }
            "22", "23" -> {
                // bluetooth password unlock
                if (bluetoothBean?.isLongTerm == true) {
                    // On a long-term lock this code is shown as a plain guest-key unlock with the
                    // usual naming rule. Otherwise the label depends on unit ownership, and a name
                    // is resolved only for access-user locks; for other locks it is cleared.
                    result[0] = UIUtil.getString(R.string.locker_record_guest_key_unlock)
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        resolveUserName(record, result)
                    }
                } else {
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_pw_unlock_unit_owner)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_pw_unlock)
                    }
                    if (supportsAccessUser()) {
                        resolveUserName(record, result)
                    } else {
                        result[1] = null
                    }

                }
                record.iconType = 2
            }
            "21" -> {
                // one time guest unlock
                if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                    // As in "18"/"30", the owner check comes first, so a unit owner on a long-term
                    // lock without access users still gets the owner text.
                    result[0] = UIUtil.getString(R.string.locker_record_lt_guest_once_unlock_unit_owner)
                } else {
                    if (bluetoothBean?.isLongTerm == true){
                        result[0] = UIUtil.getString(R.string.unlocked_by_one_time_password)

                    }else{
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_once_unlock)
                    }
                }

                // The name follows the shared rule whichever label was chosen above.
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }
                record.iconType = 3
            }
            "24" -> {
                // Neither this branch nor "25" sets iconType, so the icon stays at 0 when pwId is
                // "0" and otherwise keeps the record's previous value. On long-term locks the
                // fallback helper is fillUserName rather than resolveUserName.
                if (bluetoothBean?.isLongTerm == true) {
                    result[0] = UIUtil.getString(R.string.locker_record_lt_keyboard_unlock);
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        fillUserName(record, result)
                    }

                } else {
                    // Without long-term mode, the unit-owner wording is used whenever access users
                    // are unsupported, without consulting AppUtils.isUnitOwner.
                    if (supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_pw_unlock)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_pw_unlock_unit_owner)
                    }

                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        resolveUserName(record, result)
                    }

                }
            }
            "25" -> {
                if (bluetoothBean?.isLongTerm == true) {
                    result[0] = UIUtil.getString(R.string.locker_record_lt_app_unlock);
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        fillUserName(record, result)
                    }
                } else {
                    // Three-way label: owner wording for unit owners without access users,
                    // sub-admin wording for any access-user lock, and plain guest wording
                    // otherwise. Example: a non-owner on a lock with neither flag gets the plain
                    // guest label.
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                        result[0] =
                            UIUtil.getString(R.string.locker_record_lt_guest_app_unlock_unit_owner)
                    } else if (supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_sub_admin_app_unlock)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_app_unlock)
                    }

                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        resolveUserName(record, result)
                    }

                }
            }
            "26" -> {

                if (bluetoothBean?.isLongTerm == true) {
                    result[0] = UIUtil.getString(R.string.locker_record_temppwd_unlock);
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        resolveUserName(record, result)
                    }
                } else {

                    // The unit-owner branch here sets only the label, so result[1] keeps its
                    // earlier value. The access-user branch resolves a name, and the plain guest
                    // branch clears it.
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()){
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_unlock_unit_owner)
                    } else {
                        if (supportsAccessUser()) {
                            result[0] = UIUtil.getString(R.string.locker_record_lt_sub_admin_bt_unlock)
                            resolveUserName(record, result)
                        } else {
                            result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_unlock)
                            result[1] = null
                        }
                    }
                }
                record.iconType = 2
            }
            "27" -> {

                if (bluetoothBean?.isLongTerm == true) {
                    if (supportsAccessUser()) {
                        // The simple-attendance work-space wording is considered only on long-term
                        // locks that support access users; other long-term locks get the
                        // temporary-password label.
                        if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                            result[0] = UIUtil.getString(R.string.work_space_employee_app_open_door)
                        }else{
                            result[0] = UIUtil.getString(R.string.employee_app_open_door)
                        }
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_temppwd_unlock);
                    }

                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        resolveUserName(record, result)
                    }
                } else {

                    // Non-long-term staff or guest Bluetooth unlock: the work-space type picks the
                    // staff wording, and a name is resolved only on access-user locks.
                    if (supportsAccessUser()){
                        if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()){
                            result[0] = UIUtil.getString(R.string.work_space_locker_record_lt_staff_bt_unlock);
                        }else{
                            result[0] = UIUtil.getString(R.string.locker_record_lt_staff_bt_unlock);
                        }
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_unlock);
                    }
                    if (supportsAccessUser()) {
                        resolveUserName(record, result)
                    } else {
                        result[1] = null
                    }
                }
                    record.iconType = 2;
            }

            "28"->{
                // OAC guest and OAC one-time ("28", "29") always take the name from
                // fillUserNameFromBean, never directly from the record.
                result[0] = UIUtil.getString(R.string.unlocked_by_oac_guest)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "29"->{
                result[0] = UIUtil.getString(R.string.unlocked_by_oac_one_time)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "100"->{
                // Lock and failure events "100" to "104" are status lines with no name and icon 4.
                result[0] = UIUtil.getString(R.string.lock_event_password_lock)
                result[1] = null
                record.iconType = 4;
            }
            "101"->{
                result[0] = UIUtil.getString(R.string.lock_event_home_key_password_lock)
                result[1] = null
                record.iconType = 4;
            }
            "102"->{
                result[0] = UIUtil.getString(R.string.locker_record_face_recognition_failed)
                result[1] = null
                record.iconType = 4;
            }
            "103"->{
                result[0] = UIUtil.getString(R.string.locker_record_radar_fail)
                result[1] = null
                record.iconType = 4;
            }
            "104"->{
                result[0] = UIUtil.getString(R.string.locker_record_radar_fail_day)
                result[1] = null
                record.iconType = 4;
            }

            "105"->{
                // Codes "105" to "117" (virtual keypad, NFC, portal, Google, Alexa and door-sensor
                // events) all take the name from fillUserNameFromBean and use icon 3. A new code
                // of the same kind needs the same three steps.
                result[0] = UIUtil.getString(R.string.unlocked_by_virtual_keypad)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "106"->{
                result[0] = UIUtil.getString(R.string.unlocked_by_home_nfc)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "107"->{
                result[0] = UIUtil.getString(R.string.locked_by_home_nfc)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "108"->{
                result[0] = UIUtil.getString(R.string.unlocked_by_people_touch_fp)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "109"->{
                result[0] = UIUtil.getString(R.string.locker_record_oac_activation)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "110"->{
                result[0] = UIUtil.getString(R.string.locker_record_lock_door_open)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "111"->{
                result[0] = UIUtil.getString(R.string.locker_record_portal_unlock)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "112"->{
                result[0] = UIUtil.getString(R.string.locker_record_portal_lock)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "113"->{
                result[0] = UIUtil.getString(R.string.locker_record_google_unlock)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "114"->{
                result[0] = UIUtil.getString(R.string.locker_record_google_lock)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }
            "115"->{
                result[0] = UIUtil.getString(R.string.locker_record_alexa_unlock)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }
            "116"->{
                result[0] = UIUtil.getString(R.string.locker_record_alexa_lock)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }
            "117"->{
                result[0] = UIUtil.getString(R.string.locker_record_door_sensor_close)
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }
            "20", "31"
            ->
            {
                // one time guest
                if (AppUtils.isUnitOwner() && !supportsAccessUser()){
                    // Mirrors "18"/"30" with one-time wording: owner text first, then OAC one-time
                    // for long-term or access-user locks, and the plain once-unlock label
                    // otherwise.
                    result[0] = UIUtil.getString(R.string.locker_record_lt_guest_omk_once_unlock_unit_owner)
                } else{
                    if (bluetoothBean?.isLongTerm == true) {
                        result[0] = UIUtil.getString(R.string.unlocked_by_oac_one_time)
                    }else if (bluetoothBean?.isSupportAccessUser == true){
                        result[0] = UIUtil.getString(R.string.unlocked_by_oac_one_time)
                    }  else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_omk_once_unlock)
                    }
                }
                fillUserNameFromBean(record, result)
                record.iconType = 3
            }

            "32" -> {
                //Guest Finger Unlock
                if (bluetoothBean?.isLongTerm == true) {
                    // Long-term lock: fingerprint label and id-based naming as in "11"/"67".
                    // Otherwise a guest-fingerprint label is shown, with a name only on
                    // access-user locks.
                    result[0] = UIUtil.getString(R.string.unlocked_by_finger_print)
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        fillUserNameResult(result, pwId)
                    }

                }else {
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_finger_print_unit_owner)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_finger_print)
                    }

                    if (supportsAccessUser()) {
                        resolveUserName(record, result)
                    } else {
                        result[1] = null
                    }
                    }
                record.iconType = 1
            }
            "33" ->{

                // Guest Card Unlock
                if (bluetoothBean?.isLongTerm == true) {
                    // Card counterpart of "32": long-term locks reuse the "10"/"68" card naming
                    // with false; others resolve a name only for access-user locks.
                    result[0] = UIUtil.getString(R.string.unlocked_by_rfid)
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        fillPermissionName(result, pwId, false)
                    }
                }else {
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_rfid_unit_owner)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_rfid)
                    }

                    if (supportsAccessUser()) {
                        resolveUserName(record, result)
                    } else {
                        result[1] = null
                    }
                }

                record.iconType = 1
            }

            "34" -> {
                record.iconType = 1
                result[0] = UIUtil.getString(R.string.unlock_temporary_fingerprint)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }
            }

            "35" -> {
                record.iconType = 1
                result[0] = UIUtil.getString(R.string.unlock_oac_fingerprint)
                // Like "14", a non-empty record name wins regardless of access-user support; only
                // an empty name falls back to fillUserNameFromBean.
                if (!TextUtils.isEmpty(record_sub_user_name)) {
                    result[1] = record_sub_user_name
                } else {
                    fillUserNameFromBean(record, result)
                }
            }
            "37" -> {
                // Jammed-door events ("37", "38") clear the name and use icon 4.
                result[0] = UIUtil.getString(R.string.unlock_door_jammed)
                result[1] = null
                record.iconType = 4
            }
            "38" -> {
                result[0] = UIUtil.getString(R.string.unlock_door_jammed_sensor)
                result[1] = null
                record.iconType = 4
            }
            "39" // Cover
            -> {
                // Codes "39" to "52" set only the label, leaving result[1] and iconType as they
                // were. With pwId "0", the default name and icon 0 from above therefore show
                // through.
                result[0] = UIUtil.getString(R.string.cover_open)
            }
            "40" -> {
                result[0] = UIUtil.getString(R.string.cover_close)
            }
            "41" -> {
                result[0] = UIUtil.getString(R.string.unlock_touch_screen)
            }
            "42" -> {
                result[0] = UIUtil.getString(R.string.unlock_auto_mode)
            }
            "43" -> {
                result[0] = UIUtil.getString(R.string.unlock_by_app)
            }
            "44" -> {
                result[0] = UIUtil.getString(R.string.log_eventtype_closedoor_by_touch_pgkey)
            }
            "45" -> {
                result[0] = UIUtil.getString(R.string.event_stream_117)
            }
            "46" -> {
                result[0] = UIUtil.getString(R.string.event_stream_118)
            }
            "47" -> {
                result[0] = UIUtil.getString(R.string.locker_record_lock_by_quarinor)
            }
            "48" -> {
                result[0] = UIUtil.getString(R.string.locker_record_lock_by_up_handle)
            }
            "49" -> {
                result[0] = UIUtil.getString(R.string.locker_record_lock_by_down_handle)
            }
            "50"
            -> {
                result[0] = UIUtil.getString(R.string.locker_record_unlock_by_down_handle)
            }
            "51" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_enter_welcome_mode)
            }//进入欢迎模式
            "52" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_exit_welcome_mode)
            }//退出欢迎模式
            "53", "65", "66" -> {
                // Multi-user opening ("53", "65", "66"): the name comes from findSubFamily, which
                // receives record.pwdId directly. It may therefore get null where the other
                // helpers get the "0" fallback.
                result[0] = UIUtil.getString(R.string.multiple_open_door)
                result[1] = findSubFamily(record, record.pwdId)

                record.iconType = 1
            }
            "54" -> {
                // Employee events "54" to "57" pick their wording by work-space type. They are the
                // only branches that write drawables[0], each with its own icon resource; for
                // every other code, drawables is left untouched.
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                    result[0] = UIUtil.getString(R.string.work_space_employee_app_open_door)
                }else{
                    result[0] = UIUtil.getString(R.string.employee_app_open_door)
                }
                result[1] = findSubFamily(record, record.pwdId)

                record.iconType = 1
                drawables[0] = R.drawable.ic_app_icon
            }
            "55" -> {
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                    result[0] = UIUtil.getString(R.string.work_space_employee_password_open_door)
                }else{
                    result[0] = UIUtil.getString(R.string.employee_password_open_door)
                }
                result[1] = findSubFamily(record, record.pwdId)

                record.iconType = 1
                drawables[0] = R.drawable.ic_password_icon
            }
            "56" -> {
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                    result[0] = UIUtil.getString(R.string.work_space_employee_fp_open_door)
                }else{
                    result[0] = UIUtil.getString(R.string.employee_fp_open_door)
                }
                result[1] = findSubFamily(record, record.pwdId)

                record.iconType = 1
                drawables[0] = R.drawable.ic_fingerprint_icon
            }
            // rf
            "57" -> {
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                    result[0] = UIUtil.getString(R.string.work_space_employee_rf_open_door)
                }else{
                    result[0] = UIUtil.getString(R.string.employee_rf_open_door)
                }
                result[1] = findSubFamily(record, record.pwdId)

                record.iconType = 1
                drawables[0] = R.drawable.ic_rfid_icon
            }
            "58" -> {
                // Z-Wave lock, lock-body check, RF and wireless-doorbell unlocks ("58" to "61")
                // clear the name and use icon 1.
                result[0] = UIUtil.getString(R.string.locker_record_zwave_lock)
                result[1] = null
                record.iconType = 1
            }
            "59"/*锁体门锁好*/ -> {
                result[0] = UIUtil.getString(R.string.locker_record_check_lock)
                result[1] = null
                record.iconType = 1
            }
            "60" -> {
                result[0] = UIUtil.getString(R.string.locker_record_rf_unlock)
                result[1] = null
                record.iconType = 1
            }
            "61" -> {
                result[0] = UIUtil.getString(R.string.locker_record_wireless_doorbell_unlock)
                result[1] = null
                record.iconType = 1
            }
            "62" -> {
                // Door-not-closed is a status line: no name, icon 4.
                result[0] = UIUtil.getString(R.string.log_event_type_door_no_close)
                result[1] = null
                record.iconType = 4
            }
            "63" -> {
                // The intercom label requires both the lock's intercom support and the app-wide
                // white-list flag. bluetoothBean is a mutable property, so Kotlin cannot
                // smart-cast it after the null check; the explicit non-null assertion follows that
                // check.
                if(bluetoothBean != null && bluetoothBean!!.isSupportInterCom && LockerConfig.isTapComInWhiteList) {
                    result[0] = UIUtil.getString(R.string.locker_record_ebadge_open_tapcom)
                }else {
                    result[0] = UIUtil.getString(R.string.locker_record_ebadge_open)
                }
                // applyStudentOpenLabel is called after the label is chosen and receives the
                // result array; it gets true here and false in "64". Unlike "64", this branch sets
                // no iconType.
                applyStudentOpenLabel(record, result, true)

                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }

            }
            "64" -> {
                result[0] = UIUtil.getString(R.string.locker_record_ebadge_close)
                applyStudentOpenLabel(record, result, false)
                record.iconType = 1
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }

            }
            "74", "75" -> {
                result[0] = UIUtil.getString(R.string.multiple_user_open_door)
                // Multi-user app opening ("74", "75") asks the UserManager singleton for the name,
                // passing the current lock (possibly null) and the record. The record's own name
                // and supportsAccessUser are not consulted here.
                result[1] = UserManager.getInstance().getRecordUserName(bluetoothBean, record)
                record.iconType = 2
            }
            "71" -> {
                result[0] = UIUtil.getString(R.string.locker_record_violence)
                result[1] = null
                record.iconType = 1
            }
            "72" -> {
                result[0] = UIUtil.getString(R.string.locker_record_power_on)
                result[1] = null
                record.iconType = 1
            }
            "73" -> {
                result[0] = UIUtil.getString(R.string.locker_record_emergency)
                result[1] = null
                record.iconType = 4
                // Emergency events ("73" and "77") still show a name under the usual rule, even
                // though they use the alarm icon 4.
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }
            }
            //SAFE_POWER_OFF
            "76" -> {
                // Safe power-off and the status and network events "78" to "99" all clear the name
                // and use icon 4; they differ only in their label.
                result[0] = UIUtil.getString(R.string.safe_power_off)
                result[1] = null
                record.iconType = 4
            }
            "77" -> {
                result[0] = UIUtil.getString(R.string.locker_record_emergency_fp)
                result[1] = null
                record.iconType = 4
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    resolveUserName(record, result)
                }
            }
            "78" -> {
                result[0] = UIUtil.getString(R.string.locker_record_in_security_mode)
                result[1] = null
                record.iconType = 4
            }
            "79" -> {
                result[0] = UIUtil.getString(R.string.locker_record_out_security_mode)
                result[1] = null
                record.iconType = 4
            }
            "80" -> {
                result[0] = UIUtil.getString(R.string.locker_record_close_manual)
                result[1] = null
                record.iconType = 4
            }
            "81" -> {
                result[0] = UIUtil.getString(R.string.locker_record_close_auto)
                result[1] = null
                record.iconType = 4
            }
            "82" -> {
                result[0] = UIUtil.getString(R.string.locker_record_open_close_door)
                result[1] = null
                record.iconType = 4
            }
            "83" -> {
                result[0] = UIUtil.getString(R.string.locker_record_open_door_by_key)
                result[1] = null
                record.iconType = 4
            }
            "84" -> {
                result[0] = UIUtil.getString(R.string.locker_record_press_doorbell)
                result[1] = null
                record.iconType = 4
            }
            "85" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_manget_door_error)
                result[1] = null
                record.iconType = 4
            }
            "86" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_route_connect_fail)
                result[1] = null
                record.iconType = 4
            }
            "87" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_route_connect_ok)
                result[1] = null
                record.iconType = 4
            }
            "88" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_mqtt_connect_fail)
                result[1] = null
                record.iconType = 4
            }
            "89" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_mqtt_connect_ok)
                result[1] = null
                record.iconType = 4
            }
            "90" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_not_find_route)
                result[1] = null
                record.iconType = 4
            }
            "91" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_null_pack)
                result[1] = null
                record.iconType = 4
            }
            "92" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_lock_image)
                result[1] = null
                record.iconType = 4
            }
            "93" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_lock_homekey)
                result[1] = null
                record.iconType = 4
            }
            "94" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_unlock_homekey)
                result[1] = null
                record.iconType = 4
            }
            "95" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_route_disconnect)
                result[1] = null
                record.iconType = 4
            }
            "96" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_server_disconnect)
                result[1] = null
                record.iconType = 4
            }
            "97" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_lock_error)
                result[1] = null
                record.iconType = 4
            }
            "98" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_exit_welmode_error)
                result[1] = null
                record.iconType = 4
            }
            "99" -> {
                result[0] = UIUtil.getString(R.string.lock_event_home_key_password_unlock)
                result[1] = null
                record.iconType = 4
            }
            else -> {
                // Any code not listed above falls back by role: sub-user records get the team-user
                // label, and all others get the app-unlock label. Neither result[1] nor iconType
                // is changed here.
                if (record.isSubUser) {
                    result[0] = UIUtil.getString(R.string.locker_record_team_user)
                } else {
                    result[0] = UIUtil.getString(R.string.locker_record_app_unlock)
                }
            }
        }
    }

}
