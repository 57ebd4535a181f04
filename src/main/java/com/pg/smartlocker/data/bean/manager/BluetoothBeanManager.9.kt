/*
 * Answers yes-or-no capability questions about a lock described by a BluetoothBean, with one
 * function per feature. Each function is a single boolean expression that reads the bean's model
 * flags and, for some models, its firmware queries. The object holds no fields, so each result
 * depends only on what the bean reports. In every paired term the model flag comes first, so a
 * firmware query runs only for the model it is paired with. The model lists overlap but are not
 * the same, so a bean can pass one check and fail another; callers pick the feature by picking the
 * function.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.data.bean.BluetoothBean

// Static checks that decide which feature sets a Bluetooth lock model supports (OAC, one-time access codes,
// fingerprint-only, RFID-only and PG flag). Each check only reads the model and firmware queries of a BluetoothBean.
object BluetoothBeanManager {

    /**
     * 是否支持OAC-设置用户密码
     */
    @JvmStatic
    fun isSupportOAC(bluetoothBean: BluetoothBean): Boolean {
        // The || chain is scanned left to right and returns true at the first term that holds; an
        // unmatched model falls through to false. Plain model flags grant the feature outright,
        // while paired terms also need a firmware query: support728_V1_07_57 for PGD728, PGD728N,
        // PGD7S and PGD708; support_V1_00_26 for the 728F, 728FS, 728FN, 728FNP and 768 variants;
        // support829A_V0_01_80 for 829AF, 829FNUS, 829FAB1, 829KA01, 829K7F and 829KHT;
        // support628F_V0_00_78 for 628F and 628FS; and support628_V0_00_33 for 628 and 6S. The
        // first term has no parentheses, but && binds tighter than ||, so it groups the same way
        // as the others.
        return (
                bluetoothBean.isPGD728 && bluetoothBean.support728_V1_07_57()
                        || (bluetoothBean.isPGD728F && bluetoothBean.support_V1_00_26())
                        || (bluetoothBean.isPGD829AF && bluetoothBean.support829A_V0_01_80())
                        || (bluetoothBean.isPGD628F && bluetoothBean.support628F_V0_00_78())
                        || bluetoothBean.isPGD738
                        || (bluetoothBean.isPGD628 && bluetoothBean.support628_V0_00_33())
                        || bluetoothBean.isPGD688
                        || bluetoothBean.isPGD688F
                        || bluetoothBean.isPGD688C
                        || bluetoothBean.isPGD688FC
                        || bluetoothBean.isPGD778
                        || bluetoothBean.isPGP1203
                        || (bluetoothBean.isPGD628FS && bluetoothBean.support628F_V0_00_78())
                        || (bluetoothBean.isPGD728FS && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD778F
                        || bluetoothBean.isPGD728FC
                        || bluetoothBean.isPGS603S
                        || bluetoothBean.isPGD829AFN
                        || bluetoothBean.isPGD829AFHK
                        || bluetoothBean.isPGD869FNHK
                        || bluetoothBean.isPGD628FN
                        || (bluetoothBean.isPGD728FN && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD829KNF
                        || bluetoothBean.isPGD628A
                        || bluetoothBean.isPGD528F
                        || bluetoothBean.isPGD628FC
                        || (bluetoothBean.isPGD728N && bluetoothBean.support728_V1_07_57())
                        || (bluetoothBean.isPGD829FNUS && bluetoothBean.support829A_V0_01_80())
                        || bluetoothBean.isPGD688FN
                        || bluetoothBean.isPGD738F
                        || bluetoothBean.isPGD798
                        || (bluetoothBean.isPGD7S && bluetoothBean.support728_V1_07_57())
                        || (bluetoothBean.isPGD6S && bluetoothBean.support628_V0_00_33())
                        || bluetoothBean.isPGD728FA01
                        || bluetoothBean.isPGD628FA01
                        || bluetoothBean.isPGD688FA01
                        || (bluetoothBean.isPGD829FAB1 && bluetoothBean.support829A_V0_01_80())
                        || (bluetoothBean.isPGD829KA01 && bluetoothBean.support829A_V0_01_80())
                        || (bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_00_26())
                        || (bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD688FNC
                        || bluetoothBean.isPGD668FN
                        || bluetoothBean.isPGD668FNC
                        || bluetoothBean.isPGI302FC
                        || bluetoothBean.isPGD228FN
                        || bluetoothBean.isPGD678FS
                        || bluetoothBean.isPGI303FC
                        || (bluetoothBean.isPGD829K7F && bluetoothBean.support829A_V0_01_80())
                        || (bluetoothBean.isPGD829KHT && bluetoothBean.support829A_V0_01_80())
                        || bluetoothBean.isPGD829FNUS7
                        || (bluetoothBean.isPGD708 && bluetoothBean.support728_V1_07_57())
                        || bluetoothBean.isPGD869FNUS
                        || bluetoothBean.isPGD678FA01
                        || bluetoothBean.isPGI302W
                        || bluetoothBean.isPGD829FNHK7
                        || bluetoothBean.isPGD829FNHK
                        || bluetoothBean.isPGD679
                        || bluetoothBean.isPGD698L
                        || bluetoothBean.isPGV528
                        || bluetoothBean.isPGD728FNPU
                        || bluetoothBean.isPGD227FNC
                        || bluetoothBean.isPGD698D
                        || bluetoothBean.isPGD898
                        || bluetoothBean.isPGD798C
                        || bluetoothBean.isPGD798NV
                        || bluetoothBean.isPGD228FNC
                        || (bluetoothBean.isPGD768NP && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD238L
                        || (bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD899
                        || bluetoothBean.isPGD688NC
                        || bluetoothBean.isPGD628FNC
                        || bluetoothBean.isPGD728FNC
                        || bluetoothBean.isPGD238T
                        || (bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD728FNG3
                        || bluetoothBean.isPGD798D
                        || bluetoothBean.isPGD698LL
                        || bluetoothBean.isPGD698DL
                        || bluetoothBean.isPGD898D
                        || bluetoothBean.isPGD898S
                        || bluetoothBean.isPGD679LZ
                        || bluetoothBean.isPGD898X
                        || bluetoothBean.isPGK7SWH
                        || bluetoothBean.isPGK7SWHK
                        || bluetoothBean.isPGK728WHK
                        || bluetoothBean.isPGK728WRHK
                        || bluetoothBean.isPGD829A
                        || bluetoothBean.isPGD897D
                        || bluetoothBean.isPGD728FN25
                        || bluetoothBean.isPGD899X
                        || bluetoothBean.isPGD899G
                        || bluetoothBean.isPGK6SWH
                        || bluetoothBean.isPGD7YFNE
                        || bluetoothBean.isPGD679LEW
                        || bluetoothBean.isPGD673DA
                        || bluetoothBean.isPGD798UZ
                        || bluetoothBean.isPGK628WH
                        || bluetoothBean.isPGD679DZ
                        || bluetoothBean.isPGK798HK
                        || bluetoothBean.isVirtualKeyboard
                        || (bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_00_26())
                        || (bluetoothBean.isPGD768NU && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD7YFNM
                        || bluetoothBean.isPGD628FG25
                        || bluetoothBean.isPGK728WKL
                        || bluetoothBean.isPGD728FG25
                        || bluetoothBean.isPGD728FNG25
                        || bluetoothBean.isPGD728FN21
                        || bluetoothBean.isPGD7SN
                        || bluetoothBean.isPGD7AWG25
                        || bluetoothBean.isPGD7YWG25
                        || bluetoothBean.isPGD899GR
                        || bluetoothBean.isPGD899BR
                        || bluetoothBean.isPGD899B
                        || bluetoothBean.isPGK728RWHK2
                        || bluetoothBean.isPGD899F
                        || bluetoothBean.isPGD898DS
                        || bluetoothBean.isPGD679LWE3
                        || bluetoothBean.isPGD679DWE3
                )
    }

    /**
     * 是否支持设置一次性临时密码
     */
    @JvmStatic
    fun isSupportOneTimeAccessCode(bluetoothBean: BluetoothBean): Boolean {
        // The only firmware query in this check is support728_V1_07_37, and it is used for PGD728,
        // PGD728N, PGD7S and PGD708. Several models that isSupportOAC gates by firmware pass here
        // on the model flag alone, including PGD728F, PGD728FN, PGD628, PGD6S, PGD829AF and
        // PGD628F. For example, a PGD628 bean whose support628_V0_00_33() returns false and which
        // matches no other flag gets true here but false from isSupportOAC. PGD829BF is accepted
        // here and is absent from isSupportOAC. isVirtualKeyboard, PGD7AWG25 and PGD7YWG25 are
        // accepted by isSupportOAC but are absent here, so this check returns false for them.
        return (
                bluetoothBean.isPGD829BF
                        || (bluetoothBean.isPGD728 && bluetoothBean.support728_V1_07_37())
                        || bluetoothBean.isPGD728F
                        || bluetoothBean.isPGD829AF
                        || bluetoothBean.isPGD628F
                        || bluetoothBean.isPGD738
                        || bluetoothBean.isPGD628
                        || bluetoothBean.isPGD688
                        || bluetoothBean.isPGD688F
                        || bluetoothBean.isPGD688C
                        || bluetoothBean.isPGD688FC
                        || bluetoothBean.isPGD778
                        || bluetoothBean.isPGP1203
                        || bluetoothBean.isPGD628FS
                        || bluetoothBean.isPGD728FS
                        || bluetoothBean.isPGD778F
                        || bluetoothBean.isPGD728FC
                        || bluetoothBean.isPGS603S
                        || bluetoothBean.isPGD829AFN
                        || bluetoothBean.isPGD829AFHK
                        || bluetoothBean.isPGD869FNHK
                        || bluetoothBean.isPGD628FN
                        || bluetoothBean.isPGD728FN
                        || bluetoothBean.isPGD829KNF
                        || bluetoothBean.isPGD628A
                        || bluetoothBean.isPGD528F
                        || bluetoothBean.isPGD628FC
                        || (bluetoothBean.isPGD728N && bluetoothBean.support728_V1_07_37())
                        || bluetoothBean.isPGD688FN
                        || bluetoothBean.isPGD829FNUS
                        || bluetoothBean.isPGD798
                        || (bluetoothBean.isPGD7S && bluetoothBean.support728_V1_07_37())
                        || bluetoothBean.isPGD6S
                        || bluetoothBean.isPGD728FA01
                        || bluetoothBean.isPGD628FA01
                        || bluetoothBean.isPGD688FA01
                        || bluetoothBean.isPGD829FAB1
                        || bluetoothBean.isPGD829KA01
                        || bluetoothBean.isPGD728FNP
                        || bluetoothBean.isPGD768FNP
                        || bluetoothBean.isPGD688FNC
                        || bluetoothBean.isPGD668FN
                        || bluetoothBean.isPGD668FNC
                        || bluetoothBean.isPGI302FC
                        || bluetoothBean.isPGD228FN
                        || bluetoothBean.isPGD678FS
                        || bluetoothBean.isPGI303FC
                        || bluetoothBean.isPGD829K7F
                        || bluetoothBean.isPGD829KHT
                        || bluetoothBean.isPGD829FNUS7
                        || (bluetoothBean.isPGD708 && bluetoothBean.support728_V1_07_37())
                        || bluetoothBean.isPGD869FNUS
                        || bluetoothBean.isPGD678FA01
                        || bluetoothBean.isPGI302W
                        || bluetoothBean.isPGD829FNHK7
                        || bluetoothBean.isPGD829FNHK
                        || bluetoothBean.isPGD679
                        || bluetoothBean.isPGD698L
                        || bluetoothBean.isPGV528
                        || bluetoothBean.isPGD728FNPU
                        || bluetoothBean.isPGD227FNC
                        || bluetoothBean.isPGD698D
                        || bluetoothBean.isPGD898
                        || bluetoothBean.isPGD798C
                        || bluetoothBean.isPGD798NV
                        || bluetoothBean.isPGD228FNC
                        || bluetoothBean.isPGD768NP
                        || bluetoothBean.isPGD238L
                        || bluetoothBean.isPGD768FNPU
                        || bluetoothBean.isPGD899
                        || bluetoothBean.isPGD688NC
                        || bluetoothBean.isPGD628FNC
                        || bluetoothBean.isPGD728FNC
                        || bluetoothBean.isPGD238T
                        || bluetoothBean.isPGD768NPU
                        || bluetoothBean.isPGD728FNG3
                        || bluetoothBean.isPGD798D
                        || bluetoothBean.isPGD698LL
                        || bluetoothBean.isPGD698DL
                        || bluetoothBean.isPGD898D
                        || bluetoothBean.isPGD898S
                        || bluetoothBean.isPGD679LZ
                        || bluetoothBean.isPGD898X
                        || bluetoothBean.isPGK7SWH
                        || bluetoothBean.isPGK7SWHK
                        || bluetoothBean.isPGK728WHK
                        || bluetoothBean.isPGK728WRHK
                        || bluetoothBean.isPGD829A
                        || bluetoothBean.isPGD897D
                        || bluetoothBean.isPGD728FN25
                        || bluetoothBean.isPGD899X
                        || bluetoothBean.isPGD899G
                        || bluetoothBean.isPGK6SWH
                        || bluetoothBean.isPGD7YFNE
                        || bluetoothBean.isPGD673DA
                        || bluetoothBean.isPGD679LEW
                        || bluetoothBean.isPGD798UZ
                        || bluetoothBean.isPGK628WH
                        || bluetoothBean.isPGD679DZ
                        || bluetoothBean.isPGK798HK
                        || bluetoothBean.isPGD768FNU
                        || bluetoothBean.isPGD768NU
                        || bluetoothBean.isPGD7YFNM
                        || bluetoothBean.isPGD628FG25
                        || bluetoothBean.isPGK728WKL
                        || bluetoothBean.isPGD728FG25
                        || bluetoothBean.isPGD728FNG25
                        || bluetoothBean.isPGD728FN21
                        || bluetoothBean.isPGD7SN
                        || bluetoothBean.isPGD899GR
                        || bluetoothBean.isPGD899BR
                        || bluetoothBean.isPGD899B
                        || bluetoothBean.isPGK728RWHK2
                        || bluetoothBean.isPGD899F
                        || bluetoothBean.isPGD898DS
                        || bluetoothBean.isPGD679LWE3
                        || bluetoothBean.isPGD679DWE3
                )
    }

    /**
     * 是否只支持指纹解锁
     */
    @JvmStatic
    fun isSupportOnlyFingerprint(bluetoothBean: BluetoothBean): Boolean {
        // This check uses model flags only and calls no firmware query, so its answer for a given
        // model does not change with the lock's firmware. PGD7Y, PGD7A, PGD7YA and PGD7YW appear
        // here but in neither access-code check. A fingerprint-only model can still pass those
        // checks. For example, a PGD728F bean returns true here and from
        // isSupportOneTimeAccessCode, and it also returns true from isSupportOAC when
        // support_V1_00_26() holds. No flag listed here also appears in isSupportOnlyRFID.
        return (bluetoothBean.isPGD728F
                || bluetoothBean.isPGD738
                || bluetoothBean.isPGD628F
                || bluetoothBean.isPGD688F
                || bluetoothBean.isPGP1203
                || bluetoothBean.isPGD778F
                || bluetoothBean.isPGD628FS
                || bluetoothBean.isPGD728FS
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD628FN
                || bluetoothBean.isPGD728FN
                || bluetoothBean.isPGD528F
                || bluetoothBean.isPGD688FN
                || bluetoothBean.isPGD798
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD728FNP
                || bluetoothBean.isPGD768FNP
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD228FN
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD678FS
                || bluetoothBean.isPGD678FA01
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528
                || bluetoothBean.isPGD728FNPU
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD768FNPU
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD768NU
                || bluetoothBean.isPGD768FNU
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGK728RWHK2)
    }

    /**
     * 是否只支持RFID
     */
    @JvmStatic
    fun isSupportOnlyRFID(bluetoothBean: BluetoothBean): Boolean {
        // This check reads eight model flags and calls no firmware query. PGA349, PGA350 and
        // PGI301 appear in no other check in this object, so for those beans every other function
        // here returns false. PGD688C, PGD688NC, PGD829A and PGK6SWH also pass both access-code
        // checks. PGD829BF passes isSupportOneTimeAccessCode but not isSupportOAC. Adding an
        // RFID-only model means adding one more || term here; it does not change the other lists.
        return bluetoothBean.isPGD829BF
                || bluetoothBean.isPGD688C
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGA349
                || bluetoothBean.isPGA350
                || bluetoothBean.isPGD829A
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGI301
    }

    /**
     * 是否支持PG flag
     */
    @JvmStatic
    fun isSupportPGFlag(bluetoothBean: BluetoothBean): Boolean {
        // This check mixes plain model flags with version-gated terms. greaterEqualVersion takes a
        // dotted version string: it is called with "1.01.02" for PGD238T and with "1.04.00" for
        // PGD728FN21. PGD238L uses a window, passing only when support_V3_04_01() is true and
        // support_V4_00_00() is false, so a bean for which both return true fails that term. For
        // example, a PGD728FN21 bean for which greaterEqualVersion("1.04.00") is false, and which
        // matches no other flag, returns false here even though isSupportOAC accepts that model
        // unconditionally. As elsewhere, evaluation stops at the first true term.
        return (bluetoothBean.isPGD238T && bluetoothBean.greaterEqualVersion("1.01.02"))
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGK798HK
                || (bluetoothBean.isPGD238L && (bluetoothBean.support_V3_04_01() && !bluetoothBean.support_V4_00_00()))
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || (bluetoothBean.isPGD728FN21 && bluetoothBean.greaterEqualVersion("1.04.00"))
                || (bluetoothBean.isPGD238T && bluetoothBean.greaterEqualVersion("1.01.02"))
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGK728RWHK2
    }
}
