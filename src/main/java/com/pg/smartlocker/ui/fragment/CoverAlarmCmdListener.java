/*
 * Applies the result of an AlarmLockCoverCmd to HostSettingsFragment's cover alarm switch and
 * persists the confirmed state in the device's LockConfigBean. A failure callback and an
 * unsuccessful reply take the same path: the switch state is recomputed from settingId and a
 * try-again toast is shown. The connect dialog is hidden at the end either way.
 */
package com.pg.smartlocker.ui.fragment;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.LockConfigBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.AlarmLockCoverCmd;
import com.pg.smartlocker.utils.ConfigUtil;
import com.pg.smartlocker.utils.UIUtil;

class CoverAlarmCmdListener implements CmdManager.CmdListener {
    public final HostSettingsFragment fragment;
    public final AlarmLockCoverCmd cmd;
    public final int settingId;

    public CoverAlarmCmdListener(HostSettingsFragment fragment, AlarmLockCoverCmd cmd, int settingId) {
        this.fragment = fragment;
        this.cmd = cmd;
        this.settingId = settingId;
    }

    @Override
    public void onFailure(CmdException e, int source) {
        fragment.hideLoading();
        // A settingId of 1 sets the alarm state to 0; any other settingId sets 1.
        HostSettingsFragment.invokeSetCoverAlarm(fragment, settingId == 1 ? 0 : 1);
        UIUtil.showToastRes(R.string.try_again);
    }

    @Override
    public void onSuccess(byte[] bytes, int source, CmdArgs cmdArgs) {
        // The reply must be parsed by receCmd before isSucess and getState can read it.
        cmd.receCmd(bytes);
        if (cmd.isSucess()) {
            int state = cmd.getState();
            HostSettingsFragment.invokeSetCoverAlarm(fragment, state);
            // With no cached config yet, a new bean keyed by the device uuid is created, so the
            // state has somewhere to be stored and saved.
            if (HostSettingsFragment.getLockConfig(fragment) == null) {
                HostSettingsFragment.setLockConfig(fragment, new LockConfigBean());
                HostSettingsFragment.getLockConfig(fragment).setDeviceId(HostSettingsFragment.getBluetoothBean(fragment).getUuid());
            }
            HostSettingsFragment.getLockConfig(fragment).setLockCoverAlarm(state);
            ConfigUtil.INSTANCE.updateLockConfig(HostSettingsFragment.getLockConfig(fragment), null);
        } else {
            HostSettingsFragment.invokeSetCoverAlarm(fragment, settingId == 1 ? 0 : 1);
            UIUtil.showToastRes(R.string.try_again);
        }
        fragment.hideLoading();
    }
}
