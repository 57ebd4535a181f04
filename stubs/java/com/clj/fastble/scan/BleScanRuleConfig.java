/*
 * Stand-in for FastBle's com.clj.fastble.scan.BleScanRuleConfig (FastBle is not served here):
 * which devices a scan reports (service UUIDs, names, MAC) and how long it runs (0 = until
 * cancelScan).
 */
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {
    public static final long DEFAULT_SCAN_TIME = 10000L;

    private UUID[] serviceUuids;
    private String[] deviceNames;
    private String deviceMac;
    private boolean fuzzy;
    private long scanTimeOut = DEFAULT_SCAN_TIME;

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /** Name and MAC rules, applied to each result after the system's service UUID filter. */
    public boolean matches(String name, String mac) {
        if (deviceMac != null && !deviceMac.isEmpty() && !deviceMac.equalsIgnoreCase(mac)) {
            return false;
        }
        if (deviceNames == null || deviceNames.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String rule : deviceNames) {
            if (rule != null && (fuzzy ? name.contains(rule) : name.equals(rule))) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
