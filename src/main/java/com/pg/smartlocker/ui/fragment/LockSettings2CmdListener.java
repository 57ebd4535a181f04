/*
 * Handles the reply to a LockSettings2Cmd issued by HostSettingsFragment, updating the fragment's
 * audio switches from either the reply or the stored settings. Both callbacks first cancel the
 * fragment's timeout runnable on the shared app handler, so it cannot fire after an answer
 * arrives, and both end by hiding the loading indicator.
 */
package com.pg.smartlocker.ui.fragment;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.LockSetting2Bean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.LockSettings2Cmd;
import com.pg.smartlocker.data.config.LockerConfig;

class LockSettings2CmdListener implements CmdManager.CmdListener {
    public final HostSettingsFragment fragment;
    public final LockSettings2Cmd cmd;
    public final int settingId;
    public final boolean enabled;

    public LockSettings2CmdListener(HostSettingsFragment fragment, LockSettings2Cmd cmd, int settingId, boolean enabled) {
        this.fragment = fragment;
        this.cmd = cmd;
        this.settingId = settingId;
        this.enabled = enabled;
    }

    @Override
    public void onFailure(CmdException e, int source) {
        PGApp.getHandler().removeCallbacks(HostSettingsFragment.getTimeoutRunnable(fragment));

        // On failure the switches are reset from the locally stored LockSetting2Bean for this
        // device, so they show the last saved voice and copy-fingerprint audio states rather than
        // the attempted change; with no device, nothing is reset.
        if (HostSettingsFragment.getBluetoothBean(fragment) != null) {
            LockSetting2Bean bean = LockerConfig.getLockSetting2(HostSettingsFragment.getBluetoothBean(fragment));
            HostSettingsFragment.invokeSetSwitchState(fragment, bean.isBluetoothAudioOn(),
                    HostSettingsFragment.getVoiceSwitch(fragment), HostSettingsFragment.getVoiceText(fragment));
            HostSettingsFragment.invokeSetSwitchState(fragment, bean.isCopyFingerprintAudioOn(),
                    HostSettingsFragment.getCopyFingerprintAudioSwitch(fragment), HostSettingsFragment.getCopyFingerprintAudioText(fragment));
        }
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(byte[] bytes, int source, CmdArgs cmdArgs) {
        PGApp.getHandler().removeCallbacks(HostSettingsFragment.getTimeoutRunnable(fragment));
        HostSettingsFragment.onLockSettings2ResultFrom(fragment, cmd, bytes, settingId, enabled);
        // Marked as loaded only on success; the failure path leaves this flag untouched.
        HostSettingsFragment.setLockSettingsLoaded(fragment, true);
        fragment.hideLoading();
    }
}
