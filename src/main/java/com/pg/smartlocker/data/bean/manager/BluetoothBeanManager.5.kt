/*
 * Answers yes/no feature questions about a lock described by a BluetoothBean. Each method is a
 * single boolean expression that combines the bean's model flags (the isPG… properties) with its
 * version checks (support…() and betweenVersion). The object keeps no state that the methods read,
 * so they can be called in any order and any number of times; the answer depends only on the bean
 * passed in. Each feature keeps its own list of models, so a new model must be added separately to
 * every method that should report true for it.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean
import kotlin.jvm.JvmStatic

object BluetoothBeanManager {
    /**
     * Holds the simple class name, "BluetoothBeanManager", computed once when the object is
     * initialised.
     */
    private val TAG = BluetoothBeanManager::class.java.simpleName

    /**
     * 是否支持门磁
     */
    @JvmStatic
    fun isSupportDoorSensor(bluetoothBean: BluetoothBean): Boolean {
        // Because && binds tighter than ||, each line is one term: either a bare model flag, or a
        // model flag ANDed with a version check. The result is the OR of all terms, and evaluation
        // stops at the first true term. Several models share one version check: support_V1_00_72()
        // gates 728F, 728FS, 728FNP and the 768 variants, and support829AF_V1_02_99() gates the
        // 829 FNUS/FAB1/KA01/K7F/KHT/FNHK variants. PGD829AF itself is unconditional. Example: if
        // isPGD728 is true but support728_V1_09_02() is false, that term is false, and the method
        // returns false unless some other term holds.
        return bluetoothBean.isPGD829AF
                ||  bluetoothBean.support728_V1_09_02() && bluetoothBean.isPGD728
                || bluetoothBean.support_V1_00_72() && bluetoothBean.isPGD728F
                || bluetoothBean.support628_V1_00_68() && bluetoothBean.isPGD628
                || bluetoothBean.support628F_V1_01_53() && bluetoothBean.isPGD628F
                || bluetoothBean.support778_V1_09_19() && bluetoothBean.isPGD778
                || bluetoothBean.support778F_V1_01_14() && bluetoothBean.isPGD778F
                || bluetoothBean.support628F_V1_01_53() && bluetoothBean.isPGD628FS
                || bluetoothBean.support_V1_00_72() && bluetoothBean.isPGD728FS
                || bluetoothBean.isPGD738
                || bluetoothBean.isPGD738F
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGD688FC
                || bluetoothBean.isPGD688F && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD628FN
                ||  bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_00_72()
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628A && bluetoothBean.support628A_V1_00_68()
                || bluetoothBean.isPGD528F && bluetoothBean.support528F_V1_02_33()
                || bluetoothBean.isPGD628FC && bluetoothBean.support628FC_V0_00_21()
                || bluetoothBean.support728_V1_09_02() && bluetoothBean.isPGD728N
                || bluetoothBean.isPGD688FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.support829AF_V1_02_99() && bluetoothBean.isPGD829FNUS
                || bluetoothBean.isPGD798
                || bluetoothBean.support728_V1_09_02() && bluetoothBean.isPGD7S
                || bluetoothBean.support628_V1_00_68() && bluetoothBean.isPGD6S
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.support829AF_V1_02_99() && bluetoothBean.isPGD829FAB1
                || bluetoothBean.support829AF_V1_02_99() && bluetoothBean.isPGD829KA01
                || bluetoothBean.support_V1_00_72()&& bluetoothBean.isPGD728FNP
                || bluetoothBean.support_V1_00_72() && bluetoothBean.isPGD768FNP
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_00_68()
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F && bluetoothBean.support829AF_V1_02_99()
                || bluetoothBean.isPGD829KHT && bluetoothBean.support829AF_V1_02_99()
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7 && bluetoothBean.support829AF_V1_02_99()
                || bluetoothBean.support728_V1_09_02() && bluetoothBean.isPGD708
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_00_68()
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829AF_V1_02_99()
                
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support829AF_V1_02_99()
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_00_01()
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP  && bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD768FNPU  && bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU  && bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                ||bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                ||bluetoothBean.isPGD679LZ
                ||bluetoothBean.isPGD898X
                ||bluetoothBean.isPGK7SWH
                ||bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                ||bluetoothBean.isPGD829A
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGD899X
                ||bluetoothBean.isPGD899G
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD679DZ
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD768FNU &&  bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD768NU &&  bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                ||bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                ||bluetoothBean.isPGK728RWHK2
                ||  bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3

    }

    /**
     * 是否支持激活
     */
    @JvmStatic
    fun isSupportEleActive(bluetoothBean: BluetoothBean): Boolean {
        // Has the same one-term-per-line shape as the door-sensor check, but the gates differ.
        // support728_V1_09_35() gates 728, 728N, 7S and 708, and support_V1_01_49() gates 728F,
        // 728FN, 728FNP and the 768 variants. PGD728FNPU is unconditional here but version-gated
        // in isSupportDoorSensor, so the same bean can get different answers from the two methods.
        // Example: a bean with only isPGD728FNPU true returns true here whatever its version.
        // PGV528 appears here and not in the door-sensor list.
        return bluetoothBean.support728_V1_09_35() && bluetoothBean.isPGD728
                || bluetoothBean.support_V1_01_49() && bluetoothBean.isPGD728F
                || bluetoothBean.support_V1_01_49() && bluetoothBean.isPGD728FN
                || bluetoothBean.support728_V1_09_35() && bluetoothBean.isPGD728N
                || bluetoothBean.isPGD798
                || bluetoothBean.support728_V1_09_35() && bluetoothBean.isPGD7S
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD738
                || bluetoothBean.isPGD778F
                || bluetoothBean.support_V1_01_49() && bluetoothBean.isPGD728FNP
                || bluetoothBean.support_V1_01_49() && bluetoothBean.isPGD768FNP
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.support728_V1_09_35() && bluetoothBean.isPGD708
                || bluetoothBean.isPGV528
                || bluetoothBean.isPGD728FNPU
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD768NP  && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU  && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                ||bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD899X
                || bluetoothBean.isPGD899G
                ||bluetoothBean.isPGD798UZ
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_01_49()
                ||bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                ||bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD7AWG25
                ||bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGK728RWHK2
                ||   bluetoothBean.isPGD899F
    }

    /**
     * 是否支持加密模式12
     */
    @JvmStatic
    fun isSupportEncryptionMode12(bluetoothBean: BluetoothBean): Boolean {
        // Most terms are bare model flags. Two are conditional: PGI302W also needs
        // support302FC_v1_08_90(), and PGV528 also needs DeviceVersionManager.n(bean) to return
        // true; otherwise those models fall through to the remaining terms. Keep new gated terms
        // on one line with && (or in parentheses) so the gate applies only to its own model.
        // PGI301 appears only in this method.
        return bluetoothBean.isPGI302FC
                || bluetoothBean.isPGI303FC
                || (bluetoothBean.isPGI302W && bluetoothBean.support302FC_v1_08_90())
                || bluetoothBean.isPGV528 && DeviceVersionManager.n(bluetoothBean)
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD628FG25
                ||bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGI301
                || bluetoothBean.isPGD7AWG25
                ||bluetoothBean.isPGD7YWG25
                ||bluetoothBean.isPGK728RWHK2
    }

    /**
     * 是否支持FR
     */
    @JvmStatic
    fun isSupportFR(bluetoothBean: BluetoothBean): Boolean {
        // Every term is a bare model flag except PGD698L and PGD698D, which also need
        // support_V2_09_05(). Example: a bean with isPGD698D true and support_V2_09_05() false
        // gives false unless another flag is true, while isPGD698LL alone gives true with no
        // version check. The blank lines inside the expression do not end it: each continuation
        // line begins with ||, so Kotlin keeps reading the same return expression.
        return bluetoothBean.isPGD829AF
                || bluetoothBean.isPGD688FC
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628FC
                || bluetoothBean.isPGD829FNUS
                || bluetoothBean.isPGD829FAB1
                || bluetoothBean.isPGD829KA01

                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F
                || bluetoothBean.isPGD829KHT
                || bluetoothBean.isPGD829FNUS7
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7
                
                || bluetoothBean.isPGD829FNHK
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD698L && bluetoothBean.support_V2_09_05()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD698D && bluetoothBean.support_V2_09_05()
                || bluetoothBean.isPGD698LL
                ||bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                ||bluetoothBean.isPGD679LZ
                ||bluetoothBean.isPGD898X
                ||bluetoothBean.isPGD897D
                || bluetoothBean.isPGD899X
                ||bluetoothBean.isPGD899G
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
                ||bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD679DZ
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3

    }

    /**
     * 是否支持指纹特殊版本升级
     */
    @JvmStatic
    fun isSupportFingerprintSpecialModel(bluetoothBean: BluetoothBean): Boolean {
        // The earlier terms pair each model with its own version check, usually a different one
        // per model, so a model's entry cannot be copied between lines without checking its gate.
        // PGD728FN and PGD829AFN use betweenVersion with explicit dotted bounds ("1.02.92" to
        // "1.03.00", and "3.03.54" to "6.99.99"); whether the bounds themselves count depends on
        // betweenVersion. PGD679LZ and PGD679DZ need DeviceVersionManager.D(bean) to be true. From
        // PGD899 on, most models are accepted without any version condition. The parentheses do
        // not change the grouping; they only make each term easier to read.
        return (bluetoothBean.isPGD728F && bluetoothBean.support_V1_02_95())
                || (bluetoothBean.isPGD829AF && bluetoothBean.support_V3_03_54())
                || (bluetoothBean.isPGD628F && bluetoothBean.support_V3_02_49())
                || (bluetoothBean.isPGD688F && bluetoothBean.support_V3_00_54())
                || (bluetoothBean.isPGD628FN && bluetoothBean.support_V3_02_57())
                || (bluetoothBean.isPGD728FN && bluetoothBean.betweenVersion("1.02.92","1.03.00"))
                || (bluetoothBean.isPGD829AFN && bluetoothBean.betweenVersion("3.03.54","6.99.99"))
                || (bluetoothBean.isPGD829AFHK && bluetoothBean.support_V3_03_54())
                || (bluetoothBean.isPGD829KNF && bluetoothBean.support_V3_03_54())
                || (bluetoothBean.isPGD628FC && bluetoothBean.support_V3_00_42())
                || (bluetoothBean.isPGD798 && bluetoothBean.support_V2_00_34())
                || (bluetoothBean.isPGD829FNUS && bluetoothBean.support_V3_03_54())
                || (bluetoothBean.isPGD688FN && bluetoothBean.support_V3_00_54())
                || (bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_03_98())
                || (bluetoothBean.isPGD688FNC && bluetoothBean.support_V3_00_53())
                ||(bluetoothBean.isPGD678FS && bluetoothBean.support_V3_01_33() )
                || (bluetoothBean.isPGI303FC && bluetoothBean.support_V1_09_60())
                ||(bluetoothBean.isPGD829K7F && bluetoothBean.support_V3_03_54())
                ||(bluetoothBean.isPGD829KHT && bluetoothBean.support_V3_03_54())
                ||(bluetoothBean.isPGD678FA01 && bluetoothBean.support_V3_01_33())
                || (bluetoothBean.isPGI302W && bluetoothBean.support_V1_09_60())
                ||(bluetoothBean.isPGD679 && bluetoothBean.support_V3_09_12())
                ||(bluetoothBean.isPGD698L && bluetoothBean.support_V3_09_05())
                ||(bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_03_98())
                || (bluetoothBean.isPGD698D && bluetoothBean.support_V3_09_05())
                ||(bluetoothBean.isPGD238L && bluetoothBean.support_V3_00_61())
                ||(bluetoothBean.isPGD798C && bluetoothBean.support_V2_00_34())
                ||(bluetoothBean.isPGD798NV&& bluetoothBean.support_V2_00_34())
                ||(bluetoothBean.isPGD898 && bluetoothBean.support_V2_01_44())
                ||(bluetoothBean.isPGD899)
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD728FNG3
                ||bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                ||bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                ||(bluetoothBean.isPGD679LZ && DeviceVersionManager.D(bluetoothBean))
                ||bluetoothBean.isPGD898X
                ||bluetoothBean.isPGK7SWH
                ||bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                ||bluetoothBean.isPGD829A
                ||bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGD899X
                ||bluetoothBean.isPGD899G
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD679LEW
                ||bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                ||(bluetoothBean.isPGD679DZ && DeviceVersionManager.D(bluetoothBean))
                ||bluetoothBean.isPGK798HK
                ||  bluetoothBean.isPGD899GR
                ||  bluetoothBean.isPGD899BR
                ||  bluetoothBean.isPGD899B
                ||  bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3


    }

    /**
     * 是否支持IOS 的HomeKit
     */
    @JvmStatic
    fun isSupportHomeKit(bluetoothBean: BluetoothBean): Boolean {
        // Has no version gates, so any bean whose flag is among these ten gets true. It is the
        // shortest list, made up mostly of PGK models plus PGD628FG25. Being in this list does not
        // put a model in any other method's list. For example, PGK6SWH and PGK628WH are here but
        // not in isSupportEncryptionMode12.
        return bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD628FG25
                ||bluetoothBean.isPGK728WKL
                ||bluetoothBean.isPGK728RWHK2
    }

}
