/*
 * Answers capability questions about a lock from its stored firmware version string and, for the
 * composite checks near the end, from model predicates such as isPGD728F. Each single-version
 * method passes one fixed literal and the stored version to HexUtils.a and returns that boolean
 * unchanged. The version field is the only state, so these methods can be called in any order. The
 * composite methods OR together model predicates, version methods and calls to
 * BluetoothBeanManager or DeviceVersionManager, and they pass this bean so those helpers see the
 * same version and model data.
 */
package com.pg.smartlocker.data.bean;

import com.pg.smartlocker.common.DeviceVersionManager;
import com.pg.smartlocker.data.bean.manager.BluetoothBeanManager;
import com.pg.smartlocker.utils.HexUtils;

import java.io.Serializable;

/**
 * Firmware version support checks that compare the stored version string with fixed version values,
 * and device capability checks built from those comparisons.
 */
public class BluetoothBean implements Serializable {
    /**
     * Starts as an empty string rather than null, so every HexUtils.a call gets a non-null second
     * argument until something assigns a new value. As a non-transient field of a Serializable
     * bean, it is written out with the object whenever the bean is serialized.
     */
    private String version = "";

    /**
     * The model prefix in a name like support628F is never consulted: each such method differs
     * from its siblings only in the literal it passes. Calling a 628F check on a bean for another
     * model still returns whatever HexUtils.a gives for this bean's version, so the caller must
     * check the model first.
     */
    public boolean support628F_V1_02_27() {
        return HexUtils.a("1.02.27", this.getVersion());
    }

    public boolean support628F_V1_02_37() {
        return HexUtils.a("1.02.37", this.getVersion());
    }

    public boolean support628F_V1_02_41() {
        return HexUtils.a("1.02.41", this.getVersion());
    }

    /**
     * The 628 family without the F suffix has its own list of literals, running from 0.00.33 to
     * 1.01.16. It reads the version through getVersion() like the 628F methods above.
     */
    public boolean support628_V0_00_33() {
        return HexUtils.a("0.00.33", this.getVersion());
    }

    public boolean support628_V0_00_47() {
        return HexUtils.a("0.00.47", this.getVersion());
    }

    public boolean support628_V1_00_60() {
        return HexUtils.a("1.00.60", this.getVersion());
    }

    public boolean support628_V1_00_68() {
        return HexUtils.a("1.00.68", this.getVersion());
    }

    public boolean support628_V1_00_84() {
        return HexUtils.a("1.00.84", this.getVersion());
    }
    public boolean support628_V1_00_87() {
        return HexUtils.a("1.00.87", this.getVersion());
    }

    public boolean support628_V1_00_88() {
        return HexUtils.a("1.00.88", this.getVersion());
    }

    public boolean support628_V1_00_92() {
        return HexUtils.a("1.00.92", this.getVersion());
    }

    public boolean support628_V1_00_96() {
        return HexUtils.a("1.00.96", this.getVersion());
    }

    public boolean support628_V1_01_04() {
        return HexUtils.a("1.01.04", this.getVersion());
    }

    public boolean support628_V1_01_16() {
        return HexUtils.a("1.01.16", this.getVersion());
    }

    /**
     * The 668F pair and many later families read the field directly instead of calling
     * getVersion(). The two paths give the same string only while getVersion() returns the field
     * as stored.
     */
    public boolean support668F_V1_02_49() {
        return HexUtils.a("1.02.49", version);
    }

    public boolean support668F_V1_02_52() {
        return HexUtils.a("1.02.52", version);
    }
    /**
     * Passes the same literal as support628_V1_00_60, so for one bean both return the same result
     * whenever getVersion() returns the field unchanged. The 678FS methods from 1.00.68 through
     * 1.01.04 mirror the matching 628 methods in the same way.
     */
    public boolean support678FS_V1_00_60() {
        return HexUtils.a("1.00.60", this.version);
    }

    public boolean support678FS_V1_00_68() {
        return HexUtils.a("1.00.68", this.version);
    }

    public boolean support678FS_V1_00_84() {
        return HexUtils.a("1.00.84", this.version);
    }
    public boolean support678FS_V1_00_87() {
        return HexUtils.a("1.00.87", this.version);
    }

    public boolean support678FS_V1_00_88() {
        return HexUtils.a("1.00.88", this.version);
    }

    public boolean support678FS_V1_00_92() {
        return HexUtils.a("1.00.92", this.version);
    }

    public boolean support678FS_V1_00_93() {
        return HexUtils.a("1.00.93", this.version);
    }

    public boolean support678FS_V1_01_04() {
        return HexUtils.a("1.01.04", this.version);
    }

    /**
     * From 1.01.18 on, the 678FS literals no longer match the 628 list but do match the 6S family
     * further down, which passes 1.01.18, 1.01.25 and 1.01.30 as well.
     */
    public boolean support678FS_V1_01_18() {
        return HexUtils.a("1.01.18", this.version);
    }

    public boolean support678FS_V1_01_25() {
        return HexUtils.a("1.01.25", this.version);
    }

    public boolean support678FS_V1_01_30() {
        return HexUtils.a("1.01.30", this.version);
    }

    public boolean support678FS_V1_01_31() {
        return HexUtils.a("1.01.31", this.version);
    }
    /**
     * The 688C, 688FC, 688FN, 688F and 688 families below all use getVersion(). Several of them
     * share literals, so a change to one literal can leave a twin method with the old value.
     */
    public boolean support688C_V0_00_17() {
        return HexUtils.a("0.00.17", this.getVersion());
    }

    public boolean support688C_V0_00_20() {
        return HexUtils.a("0.00.20", this.getVersion());
    }

    public boolean support688FA01_V1_02_06() {
        return HexUtils.a("0.00.35", version);
    }

    public boolean support688FC_V0_00_15() {
        return HexUtils.a("0.00.15", this.getVersion());
    }

    /**
     * Passes the same 0.00.20 literal as support688C_V0_00_20, support688_V0_00_20 and the generic
     * support_V0_00_20, so these four return the same result for one bean.
     */
    public boolean support688FC_V0_00_20() {
        return HexUtils.a("0.00.20", this.getVersion());
    }

    public boolean support688FC_V0_00_30() {
        return HexUtils.a("0.00.30", this.getVersion());
    }

    /**
     * The 688FC list jumps from major 0 to major 1 here. The literal 1.00.33 is also passed by
     * support728FN_V1_00_33 and support_V1_00_33.
     */
    public boolean support688FC_V1_00_33() {
        return HexUtils.a("1.00.33", this.getVersion());
    }

    public boolean support688FC_V1_00_35() {
        return HexUtils.a("1.00.35", this.getVersion());
    }

    /**
     * Two 688FN literals appear in other families as well: 1.00.32 in support_V1_00_32 and 1.00.35
     * in support688FC_V1_00_35.
     */
    public boolean support688FN_V1_00_32() {
        return HexUtils.a("1.00.32", this.getVersion());
    }

    public boolean support688FN_V1_00_35() {
        return HexUtils.a("1.00.35", this.getVersion());
    }

    public boolean support688FN_V1_00_50() {
        return HexUtils.a("1.00.50", this.getVersion());
    }

    /**
     * Passes the same 0.00.10 literal as support688_V0_00_10 below.
     */
    public boolean support688F_V0_00_10() {
        return HexUtils.a("0.00.10", this.getVersion());
    }

    public boolean support688F_V0_00_12() {
        return HexUtils.a("0.00.12", this.getVersion());
    }

    public boolean support688F_V0_00_13() {
        return HexUtils.a("0.00.13", this.getVersion());
    }

    public boolean support688_V0_00_10() {
        return HexUtils.a("0.00.10", this.getVersion());
    }

    public boolean support688_V0_00_16() {
        return HexUtils.a("0.00.16", this.getVersion());
    }

    public boolean support688_V0_00_20() {
        return HexUtils.a("0.00.20", this.getVersion());
    }

    public boolean support688_V1_00_38() {
        return HexUtils.a("1.00.38", this.getVersion());
    }
    /**
     * The 6S methods read the field directly. Their literals are the same as those of
     * support678FS_V1_01_18, support678FS_V1_01_25 and support678FS_V1_01_30.
     */
    public boolean support6S_V1_01_18() {
        return HexUtils.a("1.01.18", version);
    }

    public boolean support6S_V1_01_25() {
        return HexUtils.a("1.01.25", version);
    }

    public boolean support6S_V1_01_30() {
        return HexUtils.a("1.01.30", version);
    }

    /**
     * The 728FNP literals 1.01.99, 1.02.46 and 1.02.88 reach the highest minor values in the 1.02
     * range among the 728-prefixed families that read the field directly.
     */
    public boolean support728FNP_V1_01_99() {
        return HexUtils.a("1.01.99", version);
    }

    public boolean support728FNP_V1_02_46() {
        return HexUtils.a("1.02.46", version);
    }

    public boolean support728FNP_V1_02_88() {
        return HexUtils.a("1.02.88", version);
    }

    /**
     * The 728FN list runs from 1.00.28 to 1.02.53. Its 1.00.28, 1.00.33, 1.00.72, 1.00.80,
     * 1.01.49, 1.01.51 and 1.01.96 literals are also passed by generic support_V methods of the
     * same name.
     */
    public boolean support728FN_V1_00_28() {
        return HexUtils.a("1.00.28", version);
    }

    public boolean support728FN_V1_00_33() {
        return HexUtils.a("1.00.33", version);
    }

    public boolean support728FN_V1_00_72() {
        return HexUtils.a("1.00.72", version);
    }

    public boolean support728FN_V1_00_80() {
        return HexUtils.a("1.00.80", version);
    }

    public boolean support728FN_V1_01_49() {
        return HexUtils.a("1.01.49", version);
    }

    public boolean support728FN_V1_01_51() {
        return HexUtils.a("1.01.51", version);
    }

    public boolean support728FN_V1_01_96() {
        return HexUtils.a("1.01.96", version);
    }

    public boolean support728FN_V1_01_99() {
        return HexUtils.a("1.01.99", version);
    }

    public boolean support728FN_V1_02_00() {
        return HexUtils.a("1.02.00", version);
    }

    public boolean support728FN_V1_02_53() {
        return HexUtils.a("1.02.53", version);
    }

    /**
     * The 728F methods go back to getVersion(), which separates them from the 728FN and 728FNP
     * groups just above, even though the name prefixes are similar.
     */
    public boolean support728F_V1_00_59() {
        return HexUtils.a("1.00.59", this.getVersion());
    }

    public boolean support728F_V1_00_70() {
        return HexUtils.a("1.00.70", this.getVersion());
    }

    public boolean support728F_V1_01_71() {
        return HexUtils.a("1.01.71", this.getVersion());
    }

    public boolean support728F_V1_01_93() {
        return HexUtils.a("1.01.93", this.getVersion());
    }

    public boolean support728F_V1_02_03() {
        return HexUtils.a("1.02.03", this.getVersion());
    }

    public boolean support728F_V1_02_14() {
        return HexUtils.a("1.02.14", this.getVersion());
    }

    public boolean support728F_V1_02_43() {
        return HexUtils.a("1.02.43", this.getVersion());
    }

    public boolean support728F_V1_02_69() {
        return HexUtils.a("1.02.69", this.getVersion());
    }

    /**
     * The plain 728 family uses literals in the 1.07 and 1.09 ranges only. Literals are written
     * major.minor.patch with two-digit minor and patch, for example 1.07.00, and that keeps every
     * method in this list in the same shape.
     */
    public boolean support728_V1_07_00() {
        return HexUtils.a("1.07.00", this.getVersion());
    }

    public boolean support728_V1_07_37() {
        return HexUtils.a("1.07.37", this.getVersion());
    }

    public boolean support728_V1_07_55() {
        return HexUtils.a("1.07.55", this.getVersion());
    }

    public boolean support728_V1_07_57() {
        return HexUtils.a("1.07.57", this.getVersion());
    }

    public boolean support728_V1_07_58() {
        return HexUtils.a("1.07.58", this.getVersion());
    }

    public boolean support728_V1_07_63() {
        return HexUtils.a("1.07.63", this.getVersion());
    }

    public boolean support728_V1_07_89() {
        return HexUtils.a("1.07.89", this.getVersion());
    }

    public boolean support728_V1_07_97() {
        return HexUtils.a("1.07.97", this.getVersion());
    }

    public boolean support728_V1_09_01() {
        return HexUtils.a("1.09.01", this.getVersion());

    }

    public boolean support728_V1_09_02() {
        return HexUtils.a("1.09.02", this.getVersion());
    }

    public boolean support728_V1_09_21() {
        return HexUtils.r("1.09.21", this.getVersion());
    }

    /**
     * The 728 methods from here down to 1.09.63 go back to the same helper call as the rest of the
     * class.
     */
    public boolean support728_V1_09_27() {
        return HexUtils.a("1.09.27", this.getVersion());
    }

    public boolean support728_V1_09_28() {
        return HexUtils.a("1.09.28", this.getVersion());
    }

    public boolean support728_V1_09_35() {
        return HexUtils.a("1.09.35", this.getVersion());
    }

    public boolean support728_V1_09_38() {
        return HexUtils.a("1.09.38", this.getVersion());
    }

    public boolean support728_V1_09_45() {
        return HexUtils.a("1.09.45", this.getVersion());
    }

    public boolean support728_V1_09_58() {
        return HexUtils.a("1.09.58", this.getVersion());
    }

    public boolean support728_V1_09_63() {
        return HexUtils.a("1.09.63", this.getVersion());
    }
    /**
     * The 738F and 738 families share the 0.00.30 literal, but support738F_V0_00_30 reads the
     * field directly and support738_V0_00_30 calls getVersion().
     */
    public boolean support738F_V0_00_30() {
        return HexUtils.a("0.00.30", version);
    }

    public boolean support738F_V0_00_65() {
        return HexUtils.a("0.00.65", version);
    }


    public boolean support738_V0_00_30() {
        return HexUtils.a("0.00.30", this.getVersion());
    }

    /**
     * Passes the same 1.02.45 literal as the generic support_V1_02_45. This one reads the field
     * directly, while the generic one calls getVersion().
     */
    public boolean support768FNP_V1_02_45() {
        return HexUtils.a("1.02.45", version);
    }


    /**
     * The 778F literals 1.01.49 and 1.01.51 match those of support728FN_V1_01_49,
     * support728FN_V1_01_51 and the generic support_V1_01_49 and support_V1_01_51.
     */
    public boolean support778F_V1_01_14() {
        return HexUtils.a("1.01.14", this.getVersion());
    }

    public boolean support778F_V1_01_49() {
        return HexUtils.a("1.01.49", this.getVersion());
    }

    public boolean support778F_V1_01_51() {
        return HexUtils.a("1.01.51", this.getVersion());
    }

    /**
     * The 778 literals 1.09.35 and 1.09.38 match those of support728_V1_09_35 and
     * support728_V1_09_38, so those pairs return the same result for one bean.
     */
    public boolean support778_V1_09_19() {
        return HexUtils.a("1.09.19", this.getVersion());
    }

    public boolean support778_V1_09_35() {
        return HexUtils.a("1.09.35", this.getVersion());
    }

    public boolean support778_V1_09_38() {
        return HexUtils.a("1.09.38", this.getVersion());
    }

    /**
     * This is the only 798 method with a major version of 2. Its name also lacks the V used by its
     * siblings, so a search for support798_V will not find it.
     */
    public boolean support798_2_00_15() {
        return HexUtils.a("2.00.15", this.getVersion());
    }

    /**
     * Unlike the other 798 methods, this one reads the field directly rather than through
     * getVersion().
     */
    public boolean support798_V1_08_10() {
        return HexUtils.a("1.08.10", version);
    }

    public boolean support798_V1_08_50() {
        return HexUtils.a("1.08.50", this.getVersion());
    }

    public boolean support798_V1_08_54() {
        return HexUtils.a("1.08.54", this.getVersion());
    }

    public boolean support798_V1_08_81() {
        return HexUtils.a("1.08.81", this.getVersion());
    }

    public boolean support798_V1_08_87() {
        return HexUtils.a("1.08.87", this.getVersion());
    }

    public boolean support798_V1_08_97() {
        return HexUtils.a("1.08.97", this.getVersion());
    }
    /**
     * The 7S methods read the field directly and stay within the 1.09 range.
     */
    public boolean support7S_V1_09_62() {
        return HexUtils.a("1.09.62", version);
    }

    public boolean support7S_V1_09_68() {
        return HexUtils.a("1.09.68", version);
    }

    public boolean support7S_V1_09_70() {
        return HexUtils.a("1.09.70", version);
    }

    public boolean support7S_V1_09_80() {
        return HexUtils.a("1.09.80", version);
    }
    /**
     * The 7Y family spans two major versions: one 1.02 literal, then 2.01 and 2.02 literals.
     */
    public boolean support7Y_V1_02_35() {
        return HexUtils.a("1.02.35", version);
    }

    public boolean support7Y_V2_01_02() {
        return HexUtils.a("2.01.02", version);
    }

    public boolean support7Y_V2_02_17() {
        return HexUtils.a("2.02.17", version);
    }

    public boolean support7Y_V2_02_29() {
        return HexUtils.a("2.02.29", version);
    }

    public boolean support7Y_V2_02_40() {
        return HexUtils.a("2.02.40", version);
    }
    /**
     * This is the single 829AFHK check. Its 3.03.19 literal lies between those of
     * support829AF_V3_03_17 and support829AF_V3_03_23.
     */
    public boolean support829AFHK_V3_03_19() {
        return HexUtils.a("3.03.19", version);
    }

    /**
     * The first ten 829AF methods, up to 3.02.01, call getVersion(). From support829AF_V3_03_00 on
     * they read the field directly, so both paths occur within one family.
     */
    public boolean support829AF_V1_02_27() {
        return HexUtils.a("1.02.27", this.getVersion());
    }

    public boolean support829AF_V1_02_99() {
        return HexUtils.a("1.02.99", this.getVersion());
    }

    public boolean support829AF_V2_02_11() {
        return HexUtils.a("2.02.11", this.getVersion());
    }

    public boolean support829AF_V2_02_33() {
        return HexUtils.a("2.02.33", this.getVersion());

    }

    public boolean support829AF_V2_02_35() {
        return HexUtils.a("2.02.35", this.getVersion());
    }

    public boolean support829AF_V2_02_67() {
        return HexUtils.a("2.02.67", this.getVersion());
    }

    public boolean support829AF_V2_02_70() {
        return HexUtils.a("2.02.70", this.getVersion());
    }

    public boolean support829AF_V2_02_76() {
        return HexUtils.a("2.02.76", this.getVersion());
    }

    public boolean support829AF_V2_02_79() {
        return HexUtils.a("2.02.79", this.getVersion());
    }

    public boolean support829AF_V3_02_01() {
        return HexUtils.a("3.02.01", this.getVersion());
    }

    public boolean support829AF_V3_03_00() {
        return HexUtils.a("3.03.00", version);
    }

    public boolean support829AF_V3_03_02() {
        return HexUtils.a("3.03.02", version);
    }

    public boolean support829AF_V3_03_05() {
        return HexUtils.a("3.03.05", version);
    }

    public boolean support829AF_V3_03_17() {
        return HexUtils.a("3.03.17", version);
    }

    public boolean support829AF_V3_03_23() {
        return HexUtils.a("3.03.23", version);
    }

    public boolean support829AF_V3_03_27() {
        return HexUtils.a("3.03.27", version);
    }

    public boolean support829AF_V3_03_31() {
        return HexUtils.a("3.03.31", version);
    }

    public boolean support829AF_V3_03_32() {
        return HexUtils.a("3.03.32", version);
    }

    public boolean support829AF_V3_03_33() {
        return HexUtils.a("3.03.33", version);
    }

    public boolean support829AF_V3_03_34() {
        return HexUtils.a("3.03.34", version);
    }


    /**
     * The 829A literals 0.00.60, 0.01.80 and 1.02.80 are spread widely. The last one matches the
     * generic support_V1_02_80.
     */
    public boolean support829A_V0_00_60() {
        return HexUtils.a("0.00.60", this.getVersion());
    }

    public boolean support829A_V0_01_80() {
        return HexUtils.a("0.01.80", this.getVersion());
    }

    public boolean support829A_V1_02_80() {
        return HexUtils.a("1.02.80", this.getVersion());
    }

    /**
     * Passes the same 3.03.17 literal as support829AF_V3_03_17.
     */
    public boolean support869FNHK_V2_02_87() {
        return HexUtils.a("2.02.87", version);
    }

    public boolean support869FNHK_V3_03_17() {
        return HexUtils.a("3.03.17", version);
    }

    /**
     * The 869HK literals 3.03.02 and 3.03.23 match support829AF_V3_03_02 and
     * support829AF_V3_03_23.
     */
    public boolean support869HK_V2_02_73() {
        return HexUtils.a("2.02.73", version);
    }

    public boolean support869HK_V2_02_80() {
        return HexUtils.a("2.02.80", version);
    }

    public boolean support869HK_V3_03_01() {
        return HexUtils.a("3.03.01", version);
    }

    public boolean support869HK_V3_03_02() {
        return HexUtils.a("3.03.02", version);
    }

    public boolean support869HK_V3_03_23() {
        return HexUtils.a("3.03.23", version);
    }

    public boolean support869HK_V3_03_30() {
        return HexUtils.a("3.03.30", version);
    }


    /**
     * Each clause is checked left to right, and the first true clause ends the evaluation. Some
     * clauses pair a model predicate with a version method. PGD688FNC uses betweenVersion with the
     * same bounds that support_V1_00_55 and support_V1_01_52 pass. PGD679 has two clauses:
     * support_V4_09_48 alone, or support_V3_09_48 while support_V4_00_00 is false. PGD238T,
     * PGD679LEW, PGD673DA, PGD679LWE3 and PGD679DWE3 qualify on the model alone, whatever the
     * version. For PGD679LZ and PGD679DZ the decision goes to DeviceVersionManager.F, which
     * receives the whole bean.
     */
    public boolean supportEbadgeManager() {
        return (this.isPGD688FNC() && this.betweenVersion("1.00.55", "1.01.52")) ||
                (this.isPGI303FC() && this.support_V4_02_00()) ||
                (this.isPGI302W() && this.support_V4_02_00()) ||
                (this.isPGD679() && this.support_V4_09_48()) ||
                (this.isPGD679() && this.support_V3_09_48() && !this.support_V4_00_00()) ||
                (this.isPGD698D() && this.support_V3_09_55()) ||
                (this.isPGD688NC() && this.support_V1_00_64()) ||
                (this.isPGD238L() && this.support_V3_00_82()) ||
                (this.isPGD228FNC() && this.support_V1_00_30()) ||
                this.isPGD238T() ||
                (this.isPGD679LZ() && DeviceVersionManager.F(this)) ||
                this.isPGD679LEW() ||
                this.isPGD673DA() ||
                (this.isPGD679DZ() && DeviceVersionManager.F(this)) ||
                this.isPGD679LWE3() ||
                this.isPGD679DWE3();
    }

    /**
     * Passes the whole bean to BluetoothBeanManager, so the result there can depend on both the
     * model and the version.
     */
    public boolean supportMoreRfid() {
        return BluetoothBeanManager.isSupport999Rfid(this);
    }

    /**
     * Depends only on the model. Two predicates qualify and no version method is called, so any
     * firmware on those models returns true.
     */
    public boolean supportRfidInfo() {
        return isPGA349()
                || isPGA350();
    }

    /**
     * Depends on the model alone: true for any listed model, whatever the firmware version. A new
     * model only qualifies once its predicate is added to this chain.
     */
    public boolean supportSelfChecked() {
        return isPGD728F()
                || isPGD728FN()
                || isPGD798()
                || isPGD728FNP()
                || isPGD768FNP()
                || isPGD7Y()
                || isPGD7A()
                || isPGD728FNPU()
                || isPGD7YA()
                || isPGD798C()
                || isPGD798NV()
                || isPGD768NP()
                || isPGD768FNPU()
                || isPGD728FNC()
                || isPGD7YW()
                || isPGD768NPU()
                || isPGD728FNG3()
                || isPGD798D()
                || isPGK7SWH()
                || isPGK7SWHK()
                || isPGK728WHK()
                || isPGK728WRHK()
                || isPGD728FN25()
                || isPGD7YFNE()
                || isPGD798UZ()
                || isPGK798HK()
                || isPGD768FNU()
                || isPGD768NU()
                || isPGD7YFNM()
                || isPGK728WKL()
                || isPGD728FG25()
                || isPGD728FNG25()
                || isPGD7AWG25()
                || isPGD7YWG25();
    }

    /**
     * Like supportMoreRfid, this passes the bean itself to BluetoothBeanManager rather than just
     * the version string.
     */
    public boolean supportSetSensorName121(){
        return BluetoothBeanManager.supportSetSensorName121(this);
    }

    /**
     * Uses a name with no underscore after support. It passes the same 3.02.01 literal as
     * support829AF_V3_02_01 but reads the field directly, where that method calls getVersion().
     */
    public boolean supportV3_02_01() {
        return HexUtils.a("3.02.01", version);
    }

    public boolean supportV3_02_36() {
        return HexUtils.a("3.02.36", version);
    }

    /**
     * 6.03.54 is the highest major version passed anywhere in this class.
     */
    public boolean supportV6_03_54() {
        return HexUtils.a("6.03.54", version);
    }


    /**
     * The generic support_V methods take no model into account. Callers combine them with model
     * predicates, as supportEbadgeManager does with support_V1_00_30 and support_V1_00_64.
     */
    public boolean support_V0_00_00() {
        return HexUtils.a("0.00.00", version);
    }

    public boolean support_V0_00_14() {
        return HexUtils.a("0.00.14", version);
    }

    public boolean support_V0_00_20() {
        return HexUtils.a("0.00.20", version);
    }

    public boolean support_V0_00_41() {
        return HexUtils.a("0.00.41", version);
    }

    /**
     * The generic methods switch between getVersion() and direct field access with no pattern by
     * version, so each one has to be checked individually before either path is changed.
     */
    public boolean support_V1_00_00() {
        return HexUtils.a("1.00.00", this.getVersion());
    }

    public boolean support_V1_00_01() {
        return HexUtils.a("1.00.01", version);
    }

    public boolean support_V1_00_02() {
        return HexUtils.a("1.00.02", version);
    }

    public boolean support_V1_00_05() {
        return HexUtils.a("1.00.05", version);
    }

    public boolean support_V1_00_06() {
        return HexUtils.a("1.00.06", version);
    }

    public boolean support_V1_00_10() {
        return HexUtils.a("1.00.10", version);
    }

    public boolean support_V1_00_14() {
        return HexUtils.a("1.00.14", version);
    }

    public boolean support_V1_00_19() {
        return HexUtils.a("1.00.19", version);
    }

    public boolean support_V1_00_21() {
        return HexUtils.a("1.00.21", version);
    }

    public boolean support_V1_00_26() {
        return HexUtils.a("1.00.26", this.getVersion());
    }

    public boolean support_V1_00_28() {
        return HexUtils.a("1.00.28", this.getVersion());
    }

    /**
     * supportEbadgeManager calls this for PGD228FNC, so changing the literal changes that model's
     * eBadge result.
     */
    public boolean support_V1_00_30() {
        return HexUtils.a("1.00.30", version);
    }

    public boolean support_V1_00_32() {
        return HexUtils.a("1.00.32", version);
    }

    public boolean support_V1_00_33() {
        return HexUtils.a("1.00.33", this.getVersion());
    }

    public boolean support_V1_00_39() {
        return HexUtils.a("1.00.39", version);
    }

    public boolean support_V1_00_40() {
        return HexUtils.a("1.00.40", version);
    }

    public boolean support_V1_00_44() {
        return HexUtils.a("1.00.44", version);
    }

    /**
     * Passes the lower bound used in the betweenVersion call for PGD688FNC in
     * supportEbadgeManager, and support_V1_01_52 passes the upper bound. Keep the three in step if
     * any of them changes.
     */
    public boolean support_V1_00_55() {
        return HexUtils.a("1.00.55", version);
    }

    public boolean support_V1_00_62() {
        return HexUtils.a("1.00.62", this.getVersion());
    }

    /**
     * supportEbadgeManager uses this as the version condition for PGD688NC.
     */
    public boolean support_V1_00_64() {
        return HexUtils.a("1.00.64", this.getVersion());
    }

    public boolean support_V1_00_72() {
        return HexUtils.a("1.00.72", this.getVersion());
    }

    public boolean support_V1_00_80() {
        return HexUtils.a("1.00.80", this.getVersion());
    }

    public boolean support_V1_01_01() {
        return HexUtils.a("1.01.01", version);
    }

    public boolean support_V1_01_02() {
        return HexUtils.a("1.01.02", version);
    }

    public boolean support_V1_01_08() {
        return HexUtils.a("1.01.08", version);
    }

    public boolean support_V1_01_14() {
        return HexUtils.a("1.01.14", this.getVersion());
    }

    public boolean support_V1_01_18() {
        return HexUtils.a("1.01.18", this.getVersion());
    }

    public boolean support_V1_01_28() {
        return HexUtils.a("1.01.28", this.getVersion());
    }

    public boolean support_V1_01_49() {
        return HexUtils.a("1.01.49", this.getVersion());
    }

    public boolean support_V1_01_51() {
        return HexUtils.a("1.01.51", this.getVersion());
    }

    public boolean support_V1_01_52() {
        return HexUtils.a("1.01.52", version);
    }

    public boolean support_V1_01_96() {
        return HexUtils.a("1.01.96", version);
    }

    public boolean support_V1_02_10() {
        return HexUtils.a("1.02.10", version);
    }

    public boolean support_V1_02_15() {
        return HexUtils.a("1.02.15", version);
    }

    public boolean support_V1_02_17() {
        return HexUtils.a("1.02.17", version);
    }

    public boolean support_V1_02_28() {
        return HexUtils.a("1.02.28", version);
    }

    public boolean support_V1_02_36() {
        return HexUtils.a("1.02.36", version);
    }

    public boolean support_V1_02_45() {
        return HexUtils.a("1.02.45", this.getVersion());
    }

    /**
     * Passes the same 1.02.80 literal as support829A_V1_02_80, but reads the field directly while
     * that method calls getVersion().
     */
    public boolean support_V1_02_80() {
        return HexUtils.a("1.02.80", version);
    }

    public boolean support_V1_02_92() {
        return HexUtils.a("1.02.92", version);
    }

    public boolean support_V1_02_93() {
        return HexUtils.a("1.02.93", version);
    }

    public boolean support_V1_02_94() {
        return HexUtils.a("1.02.94", version);
    }

    public boolean support_V1_02_95() {
        return HexUtils.a("1.02.95", version);
    }

    public boolean support_V1_03_10() {
        return HexUtils.a("1.03.10", version);
    }

    public boolean support_V1_03_23() {
        return HexUtils.a("1.03.23", version);
    }

    public boolean support_V1_03_98() {
        return HexUtils.a("1.03.98", version);
    }

    public boolean support_V1_05_00() {
        return HexUtils.a("1.05.00", version);
    }

    public boolean support_V1_05_06() {
        return HexUtils.a("1.05.06", version);
    }

    public boolean support_V1_05_07() {
        return HexUtils.a("1.05.07", version);
    }

    /**
     * The 1.08 generic checks call getVersion(), while the 1.09 ones below read the field
     * directly.
     */
    public boolean support_V1_08_17() {
        return HexUtils.a("1.08.17", this.getVersion());
    }

    public boolean support_V1_08_82() {
        return HexUtils.a("1.08.82", this.getVersion());
    }

    public boolean support_V1_09_42() {
        return HexUtils.a("1.09.42", version);
    }

    public boolean support_V1_09_60() {
        return HexUtils.a("1.09.60", version);
    }

    /**
     * 1.09.99 is the highest 1.09 literal in the class, so it sits after every model-specific 1.09
     * check such as support728_V1_09_63 and support7S_V1_09_80.
     */
    public boolean support_V1_09_99() {
        return HexUtils.a("1.09.99", version);
    }
}
