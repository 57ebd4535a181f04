/*
 * Receives the outcome of a lock-settings command sent from HostSettingsFragment and applies it
 * through the fragment's static helpers. The constructor captures the fragment, the command and
 * the requested setting values, along with a start time and an updateState flag, so each callback
 * acts on the exact request that produced it. Timing and error analytics are logged only when the
 * callback's source is 2.
 */
package com.pg.smartlocker.ui.fragment;

import com.pg.smartlocker.common.firebase.ReportAnalytics;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.LockSettingsCmd;
import com.pg.smartlocker.utils.UIUtil;

class LockSettingsCmdListener implements CmdManager.CmdListener {
    public final HostSettingsFragment fragment;
    public final LockSettingsCmd cmd;
    public final int settingId;
    public final boolean enabled;
    public final int value;
    public final long startTime;
    public final boolean updateState;

    public LockSettingsCmdListener(HostSettingsFragment fragment, LockSettingsCmd cmd, int settingId,
                                   boolean enabled, int value, long startTime, boolean updateState) {
        this.fragment = fragment;
        this.cmd = cmd;
        this.settingId = settingId;
        this.enabled = enabled;
        this.value = value;
        this.startTime = startTime;
        this.updateState = updateState;
    }

    @Override
    public void onFailure(CmdException e, int source) {
        // The loading indicator is hidden first on every failure, whichever branch follows.
        fragment.hideLoading();

        // When settingId is 4, the fragment's settings UI is refreshed with false, and no
        // analytics or toast follow, whatever the source.
        if (settingId == 4) {
            HostSettingsFragment.invokeRefreshLockSettingsUi(fragment, false);
        } else if (source == 2) {
            ReportAnalytics.getInstance().logCmdTime(HostSettingsFragment.getBluetoothBean(fragment), this.startTime);
            if (e != null) {
                ReportAnalytics.getInstance().logCmdError(HostSettingsFragment.getBluetoothBean(fragment), String.valueOf(e.getErrorCode()));
                UIUtil.showToast(e.getErrorMessage());
            }
        }

        // Runs after every failure branch, so the key-tone state is always refreshed with the
        // captured settingId and updateState.
        HostSettingsFragment.invokeUpdateKeyToneState(fragment, settingId, updateState);
    }

    @Override
    public void onSuccess(byte[] bytes, int source, CmdArgs cmdArgs) {
        // Parsing and applying the reply bytes is left to the fragment; loading is hidden only
        // after that and the analytics.
        HostSettingsFragment.onLockSettingsResult(fragment, cmd, bytes, settingId, enabled, value);
        if (source == 2) {
            ReportAnalytics.getInstance().logCmdTime(HostSettingsFragment.getBluetoothBean(fragment), this.startTime);
            ReportAnalytics.getInstance().logLockSettings(cmd);
        }
        fragment.hideLoading();
    }
}
