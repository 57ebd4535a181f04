/*
 * Answers, for one BluetoothBean, whether each of four device capabilities is available. Each
 * answer is a single boolean expression over the bean's model flags and its firmware version
 * checks. The object holds no state of its own, so the result depends only on what the bean's
 * flags and version methods return, and the methods can be called in any order. Each method keeps
 * its own independent list. One model can therefore be allowed on its flag alone in one
 * capability, gated by a version check in another, and absent from a third. Callers pass a bean in
 * and branch on the returned flag.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.data.bean.BluetoothBean
import kotlin.jvm.JvmStatic

/**
 * Static checks that decide which Bluetooth device features a given BluetoothBean supports,
 * such as study handling, sub-admin, switch and sync lock record support.
 */
object BluetoothBeanManager {

    @JvmStatic
    fun isSupportStudyHandle(bluetoothBean: BluetoothBean): Boolean {
        // Kotlin binds && tighter than ||, so each isModel && supportVersion() pair forms one
        // term. The chain stops at the first true term. Example: for a PGD678FS bean whose
        // support678FS_V1_01_25() returns false, that term is false and evaluation moves on. The
        // result is then true only if newStartHandle(), isCmd97 or a later flag holds. Because the
        // two general checks come first, a bean that satisfies either one never reaches the model
        // flags or version methods. A new model can be appended anywhere, since the order of terms
        // does not change the result.
        return bluetoothBean.newStartHandle()
                || bluetoothBean.isCmd97
                || bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_01_25()
                || bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_01_25()
                || bluetoothBean.isPGD228FN && bluetoothBean.support228F_V1_00_41()
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD698LL
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD679LZ
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD679DZ
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3
    }

    /**
     * Returns true when the bean's model is in the sub-admin list. For many models the flag alone
     * is not enough and the named version method on the bean must also return true. Unlike the
     * switch check, this list includes isPGD829BF with no condition. It also gates models such as
     * PGD728, PGD628 and PGD829AF behind version checks that differ from those used by
     * isSupportSwitch and isSupportSyncLockRecord. A model can therefore report sync support while
     * being refused sub-admin. Each method must be edited on its own when a model's support
     * changes.
     */
    @JvmStatic
    fun isSupportSubAdmin(bluetoothBean: BluetoothBean): Boolean {
        // Several flags share one version method, so changing what that method accepts moves a
        // whole group at once. PGD829AF, PGD829FNUS, PGD829FAB1, PGD829KA01, PGD829K7F, PGD829KHT,
        // PGD829FNUS7, PGD829FNHK7 and PGD829FNHK all depend on support829AF_V2_02_35(). PGD728,
        // PGD728N, PGD7S and PGD708 all depend on support728_V1_09_35(). PGD628 and PGD6S share
        // support628_V1_00_88(), and the PGD728F, PGD728FNP and PGD768 variants share
        // support_V1_01_49(). PGD228FN depends on support688F_V0_00_10(), and PGD678FA01 on
        // support678FS_V1_00_88(). A version method is only called when its paired flag is true.
        return bluetoothBean.isPGD829BF
                || bluetoothBean.isPGD688F && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD688C
                || bluetoothBean.isPGD688FC
                || bluetoothBean.isPGP1203
                || bluetoothBean.isPGD628FS
                || bluetoothBean.isPGD728FS
                || bluetoothBean.isPGD728 && bluetoothBean.support728_V1_09_35()
                || bluetoothBean.isPGD728F && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD829AF && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD628F && bluetoothBean.support628F_V1_01_93()
                || bluetoothBean.isPGD738 && bluetoothBean.support738_V0_00_30()
                || bluetoothBean.isPGD628 && bluetoothBean.support628_V1_00_88()
                || bluetoothBean.isPGD778 && bluetoothBean.support778_V1_09_35()
                || bluetoothBean.isPGD778F && bluetoothBean.support778F_V1_01_49()
                || bluetoothBean.isPGD738F && bluetoothBean.support738F_V0_00_30()
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD628FN
                || bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_01_49()
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628A && bluetoothBean.support628A_V1_00_88()
                || bluetoothBean.isPGD528F && bluetoothBean.support528F_V1_02_33()
                || bluetoothBean.isPGD628FC && bluetoothBean.support628FC_V0_00_21()
                || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_09_35()
                || bluetoothBean.isPGD688FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD829FNUS && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD798 && bluetoothBean.support798_V1_08_50()
                || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_09_35()
                || bluetoothBean.isPGD6S && bluetoothBean.support628_V1_00_88()
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01 && bluetoothBean.support628FA01_V0_00_06()
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD829FAB1 && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD829KA01 && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_00_88()
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD829KHT && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7 && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_09_35()
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_00_88()
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_00_01()
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C && bluetoothBean.support798_V1_08_50()
                || bluetoothBean.isPGD798NV && bluetoothBean.support798_V1_08_50()
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_01_49()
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
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGI301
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
    }

    /**
     * Returns true when the bean's model is in the switch list. Most models pass on the flag
     * alone; only a few are gated by a version method. This list starts from isPGD728 and includes
     * isPGD688 with no condition. It leaves out isPGD829BF, which the sub-admin and sync checks
     * accept. A PGD829BF bean therefore gets false here unless some other listed flag also holds
     * for it. Like the other checks, it can be called from Java as a static method.
     */
    @JvmStatic
    fun isSupportSwitch(bluetoothBean: BluetoothBean): Boolean {
        // The version gates here use their own thresholds, not the sub-admin ones. The PGD829
        // family (AF, AFN, AFHK, KNF, FNUS, FAB1, KA01, K7F, KHT, FNHK7, FNHK) goes through
        // support829AF_V3_03_00(). PGD869FNHK and PGD869FNUS go through support869HK_V2_02_80().
        // PGD708, PGD728N and PGD7S go through support728_V1_07_55(), and PGV528 goes through
        // support_V1_00_02(). Example: a PGD728 bean makes the first term true at once, so no
        // version method is called for it. A PGD728N bean instead needs support728_V1_07_55() to
        // return true, unless a later flag holds.
        return bluetoothBean.isPGD728
                || bluetoothBean.isPGD728F
                || bluetoothBean.isPGD829AF && bluetoothBean.support829AF_V3_03_00()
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
                || bluetoothBean.isPGD628A
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD628FN
                || bluetoothBean.isPGD728FN
                || bluetoothBean.isPGD829AFN && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD829AFHK && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD869FNHK && bluetoothBean.support869HK_V2_02_80()
                || bluetoothBean.isPGD829KNF && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD528F
                || bluetoothBean.isPGD628FC
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_07_55()
                || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_07_55()
                || bluetoothBean.isPGD798
                || bluetoothBean.isPGD829FNUS && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD688FN
                || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_07_55()
                || bluetoothBean.isPGD6S
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD829FAB1 && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD829KA01 && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD728FNP
                || bluetoothBean.isPGD768FNP
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN
                || bluetoothBean.isPGD678FS
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD829K7F && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD829KHT && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7
                || bluetoothBean.isPGD869FNUS && bluetoothBean.support869HK_V2_02_80()
                || bluetoothBean.isPGD678FA01
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || bluetoothBean.isPGD728FNPU
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP
                || bluetoothBean.isPGD768FNPU
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YFNE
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
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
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
                || bluetoothBean.isPGI301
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
    }

    /**
     * Returns true when the bean's model is in the lock-record sync list, with version gates on
     * some models. This is the widest of the model lists here. It accepts PGD829AF and its
     * variants on the flag alone, whereas sub-admin and switch require a version check for them.
     * PGD728 and its close variants stay gated. Since all four methods read the same bean
     * independently, a caller that needs several capabilities must call each method; no result is
     * cached.
     */
    @JvmStatic
    fun isSupportSyncLockRecord(bluetoothBean: BluetoothBean): Boolean {
        // Gates here mostly use lower version thresholds than sub-admin does. PGD728, PGD728N,
        // PGD7S and PGD708 use support728_V1_07_58(). PGD728F, PGD728FS, PGD728FNP and most PGD768
        // variants use support_V1_00_28(), while PGD728FN uses support728FN_V1_00_28() and PGV528
        // uses support_V1_00_02(). PGD768NU is the exception, using support_V1_00_06() rather than
        // the support_V1_00_28() used by its neighbour PGD768FNU. Example: a PGD768NU bean whose
        // support_V1_00_06() is true makes that term true and the chain returns true, even if
        // support_V1_00_28() would be false.
        return bluetoothBean.isPGD829BF
                || bluetoothBean.isPGD728 && bluetoothBean.support728_V1_07_58()
                || bluetoothBean.isPGD728F && bluetoothBean.support_V1_00_28()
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
                || bluetoothBean.isPGD728FS && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD778F
                || bluetoothBean.isPGD738F
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD628FN
                || bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_00_28()
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628A
                || bluetoothBean.isPGD528F
                || bluetoothBean.isPGD628FC
                || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_07_58()
                || bluetoothBean.isPGD688FN
                || bluetoothBean.isPGD829FNUS
                || bluetoothBean.isPGD798
                || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_07_58()
                || bluetoothBean.isPGD6S
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD829FAB1
                || bluetoothBean.isPGD829KA01
                || bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN
                || bluetoothBean.isPGD678FS
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F
                || bluetoothBean.isPGD829KHT
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_07_58()
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGD678FA01
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7
                || bluetoothBean.isPGD829FNHK
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || bluetoothBean.isPGD728FNPU
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD728FNG3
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
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_00_06()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGI301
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
    }
}
