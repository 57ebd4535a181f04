/*
 * Walks the fixed hex string cmdData record by record, turns each record into a LockPwdBean and
 * prints it. Each record holds a type byte, a length byte, the password bytes and an index byte.
 * An optional block may follow, holding the validity dates and, when names are supported and cmd
 * is "2D", a user name. Date blocks are either an absolute begin/end pair or, when they contain
 * FE, a weekly window placed on today's date. All times are parsed in the timeZone field and
 * stored as epoch seconds. getEvenString reduces each password to one hex character per byte.
 */
package com.pg.smartlocker.data.ble.cmd

import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.LockPwdBean
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.utils.DataUtils
import com.pg.smartlocker.utils.HexUtils
import com.pg.smartlocker.utils.TimeZoneUtil

import java.util.Calendar
import java.util.Locale

class QueryPwdCmdF {
    /**
     * 是否支持使用昵称
     */
    var isSupportUseName: Boolean = false
        private set
    val cmd = "11"
    /**
     * Every begin and end time is parsed in the zone this string resolves to, not the device's
     * zone.
     */
    val timeZone = "+8"
    /**
     * Concatenated password records in hex, consumed from the front by getLockPwdBean.
     */
    val cmdData: String = "0207000005020200000003060102030405080a150b180912150b1b0c10030601040101000708150c0f0514160c02091203060300090100061016040e0e001604110d00030606050403020903150b1a0a00160c1f0b1a03060102030405070e150b1a1022150b1e122103060100010600050d1604090e0016040b0d0003060102030405000c1601130637160c020937030601040206010906160402043a1604040d020306010009070904041604080e001604090c1e03060102030405010b1604110835160c020d02"

    fun getLockPwdBean() {
        var subData = cmdData
        try {
            // Parsing stops once fewer than 20 hex characters remain.
            while (subData.length >= 20) {
                val typeOfPwd = subData.substring(0, 2).toInt(16)
                val lengthOfPwd = subData.substring(2, 4).toInt(16)
                // Worked example: a length byte of 03 gives pwdNum 6. The password is then
                // characters 4 to 9, the index is 10 to 11, a date block is 12 to 31, and the next
                // record starts at 32.
                val pwdNum = lengthOfPwd * 2
                val pwd = subData.substring(4, 4 + pwdNum)
                val pwdIndex = subData.substring(4 + pwdNum, 4 + pwdNum + 2)
                val pwdId = DataUtils.hexToDecimalString(pwdIndex, false)
                val lockPwdBean = LockPwdBean()
                // The type byte is copied unchanged into all four type-related fields.
                lockPwdBean.setHost(typeOfPwd)
                lockPwdBean.setLongTerm(typeOfPwd)
                lockPwdBean.setByLongTerm(typeOfPwd)

                lockPwdBean.userType =
                    "" + typeOfPwd

                lockPwdBean.pwdSize = "" + lengthOfPwd
                // Keeps the second hex character of every password byte; see getEvenString.
                lockPwdBean.pwd = getEvenString(pwd)
                lockPwdBean.pwdId = pwdId
                // Records whose index decodes to "0", or whose type is 2, have no date block. The
                // else branch therefore resumes right after the index byte.
                if (pwdId != "0" && cmd != "3" && typeOfPwd != 2) {
                    // With name support and cmd "2D", the block after the index is 60 hex
                    // characters (20 of dates, 40 of name), cut short at the string's end.
                    // Otherwise it is 20 characters of dates.
                    val dateEnd = if (isSupportUseName && cmd == "2D") {
                        if (4 + pwdNum + 2 + 60 < subData.length) {
                            4 + pwdNum + 2 + 60
                        } else {
                            subData.length - 1
                        }
                    } else {
                        4 + pwdNum + 2 + 20
                    }
                    val dateHex = subData.substring(4 + pwdNum + 2, dateEnd).uppercase(Locale.getDefault())
                    // Ten FF bytes mean no validity window, so beginDate and endDate keep their
                    // defaults.
                    if (!dateHex.contains(
                            "FFFFFFFFFFFFFFFFFFFF".uppercase(Locale.ROOT),
                        )
                    ) {
                        // Any FE in the block selects the weekly layout. Byte 5 gives weekData,
                        // and bytes 6 to 9 are the begin hour, begin minute, end hour and end
                        // minute.
                        if (dateHex.uppercase(Locale.ROOT).contains("FE")) {
                            //周期密码
                            val week = dateHex.substring(10, 12)
                            val weekData = DataUtils.hexToInt(week)

                            val beginHours = dateHex.substring(12, 14)
                            val h = DataUtils.hexToPaddedDecimal(beginHours)
                            val beginMinutes = dateHex.substring(14, 16)
                            val m = DataUtils.hexToPaddedDecimal(beginMinutes)
                            val endHours = dateHex.substring(16, 18)
                            val hEnd = DataUtils.hexToPaddedDecimal(endHours)
                            val endMinutes = dateHex.substring(18, 20)
                            val mEnd = DataUtils.hexToPaddedDecimal(endMinutes)
                            // Weekly times are set on today's date from the device's default
                            // calendar. Calendar months start at zero, hence the +1.
                            val calendar = Calendar.getInstance()
                            val YYYY = TimeUtils.dateToString(calendar.get(Calendar.YEAR))
                            val MM = TimeUtils.dateToString(calendar.get(Calendar.MONTH) + 1)
                            val dd = TimeUtils.dateToString(calendar.get(Calendar.DAY_OF_MONTH))
                            val beginDate =
                                YYYY + MM + dd + h + m

                            // Parsed in the timeZone field's zone and divided by 1000, so
                            // beginDate and endDate hold epoch seconds.
                            val beginRealDate =
                                TimeUtils.string2Millis(
                                    beginDate,
                                    TimeUtils.YYYYMMDDHHMM_FORMAT,
                                    TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone),
                                ) / 1000
                            val endDate =
                                YYYY + MM + dd + hEnd + mEnd

                            val endRealDate =
                                TimeUtils.string2Millis(
                                    endDate,
                                    TimeUtils.YYYYMMDDHHMM_FORMAT,
                                    TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone),
                                ) / 1000
                            lockPwdBean.weekData = weekData
                            lockPwdBean.beginDate = beginRealDate
                            lockPwdBean.endDate = endRealDate
                            println(
                                "周期密码:${lockPwdBean.pwd}\n周期:${
                                    WeekBean(
                                        lockPwdBean.weekData,
                                    )
                                }\n开始时间:$h:$m\n结束时间:$hEnd:$mEnd",
                            )
                        } else {
                            // Absolute layout: bytes 0 to 4 are the begin year, month, day, hour
                            // and minute, and bytes 5 to 9 are the same for the end. Both are
                            // parsed with the two-digit-year format.
                            val YY = dateHex.substring(0, 2)
                            val Y = DataUtils.hexToPaddedDecimal(YY)
                            val MM = dateHex.substring(2, 4)
                            val M = DataUtils.hexToPaddedDecimal(MM)
                            val dd = dateHex.substring(4, 6)
                            val D = DataUtils.hexToPaddedDecimal(dd)
                            val hh = dateHex.substring(6, 8)
                            val h = DataUtils.hexToPaddedDecimal(hh)
                            val mm = dateHex.substring(8, 10)
                            val m = DataUtils.hexToPaddedDecimal(mm)
                            val YYEND = dateHex.substring(10, 12)
                            val YEND = DataUtils.hexToPaddedDecimal(YYEND)
                            val MMEND = dateHex.substring(12, 14)
                            val MEND = DataUtils.hexToPaddedDecimal(MMEND)
                            val ddEND = dateHex.substring(14, 16)
                            val dEND = DataUtils.hexToPaddedDecimal(ddEND)
                            val hhEND = dateHex.substring(16, 18)
                            val hEND = DataUtils.hexToPaddedDecimal(hhEND)
                            val mmEND = dateHex.substring(18, 20)
                            val mEND = DataUtils.hexToPaddedDecimal(mmEND)
                            val beginDate =
                                Y + M + D + h + m

                            val beginRealDate =
                                TimeUtils.string2Millis(
                                    beginDate,
                                    TimeUtils.YYMMDDHHMM_FORMAT,
                                    TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone),
                                ) / 1000
                            val endDate =
                                YEND + MEND + dEND + hEND + mEND

                            val endRealDate =
                                TimeUtils.string2Millis(
                                    endDate,
                                    TimeUtils.YYMMDDHHMM_FORMAT,
                                    TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone),
                                ) / 1000
                            lockPwdBean.beginDate = beginRealDate
                            lockPwdBean.endDate = endRealDate
                        }
                    }
                    if (isSupportUseName && cmd == "2D") {
                        // The name is read only when the full 60-character block fits before the
                        // end of the remaining string. It is the 40 characters after the 20 date
                        // characters.
                        if (4 + pwdNum + 2 + 60 < subData.length) {
                            val userNameHex = subData.substring(
                                4 + pwdNum + 2 + 20,
                                4 + pwdNum + 2 + 60,
                            )
                            lockPwdBean.userName = HexUtils.hexToString(
                                userNameHex,
                            )
                        }
                    }
                    // Moves past the index and the whole date or name block to the next record.
                    subData = subData.substring(dateEnd)
                } else {
                    subData =
                        subData.substring(4 + pwdNum + 2)
                }
                println("密码:$lockPwdBean")
            }
        } catch (e: Exception) {
            // A malformed record, such as a bad hex digit or an out-of-range substring, throws and
            // stops parsing of all later records. Records already printed stay printed.
            e.printStackTrace()
        }
    }

    /**
     * 提取偶数位上的字符
     */
    private fun getEvenString(par: String): String {
        if (par.isEmpty()) return par
        if (par.length % 2 != 0) {
            return par
        }
        val builder = StringBuilder()
        try {
            // For even-length input, this keeps the characters at indices 1, 3, 5 and so on. For
            // example, "010203" becomes "123". The length check stops a at length / 2.
            for (a in 1..par.length) {
                if (par.length >= a * 2) builder.append(par.substring(a * 2 - 1, a * 2))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }
}
