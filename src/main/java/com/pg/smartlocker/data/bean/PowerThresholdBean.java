/*
 * A battery threshold table from remote config (pgk_power_threshold, s6_power_threshold ...):
 * powerN is the lowest raw reading that still counts as N percent. A reading maps to the highest
 * level whose threshold it reaches (below power10: 0); power110 (the top of the 7-series style tables) still shows
 * as 100. An unset table (all 0, the default when remote config holds nothing) reads as 100.
 */
package com.pg.smartlocker.data.bean;

public class PowerThresholdBean {

    private int power10;
    private int power20;
    private int power30;
    private int power40;
    private int power50;
    private int power60;
    private int power70;
    private int power80;
    private int power90;
    private int power100;
    private int power110;

    public int getPower30() {
        return power30;
    }

    public int getPower100() {
        return power100;
    }

    public int getPower110() {
        return power110;
    }

    public static int getPgkPower(PowerThresholdBean bean, int voltage) {
        return toPower(bean, voltage, true);
    }

    public static int get798Power(PowerThresholdBean bean, int voltage) {
        return toPower(bean, voltage, true);
    }

    public static int getPgd679Power(PowerThresholdBean bean, int voltage) {
        return toPower(bean, voltage, true);
    }

    public static int get7YPower(PowerThresholdBean bean, int voltage) {
        return toPower(bean, voltage, true);
    }

    public static int get7sPower(PowerThresholdBean bean, int voltage) {
        return toPower(bean, voltage, true);
    }

    /** The 6 and 8 series tables end at power100. */
    public static int get6sAnd8sPower(PowerThresholdBean bean, int voltage) {
        return toPower(bean, voltage, false);
    }

    /** Maps the vision lock's raw light byte (0-255) to a percentage. */
    public static int getVisionLightPower(PowerThresholdBean bean, int light) {
        return toPower(bean, light, false);
    }

    private static int toPower(PowerThresholdBean bean, int voltage, boolean withPower110) {
        if (bean == null) {
            return 0;
        }
        int[] thresholds = {withPower110 ? bean.power110 : bean.power100, bean.power100, bean.power90, bean.power80, bean.power70,
                bean.power60, bean.power50, bean.power40, bean.power30, bean.power20, bean.power10};
        int level = 110;
        for (int threshold : thresholds) {
            if (voltage >= threshold) {
                return Math.min(level, 100);
            }
            level -= 10;
        }
        return 0;
    }
}
