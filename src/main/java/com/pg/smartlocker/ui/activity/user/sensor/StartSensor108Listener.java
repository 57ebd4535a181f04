/*
 * Handles the result of sending a StartSensor108Cmd: every outcome hides the loading indicator,
 * and a successfully parsed response opens RfidActivity with the sensor type, bluetooth bean and
 * user read from the activity.
 */
package com.pg.smartlocker.ui.activity.user.sensor;

import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.StartSensor108Cmd;

// StartSensor108Cmd 的发送结果回调，成功后进入RfidActivity
class StartSensor108Listener implements CmdManager.CmdListener {
    /**
     * Both fields must be set before this listener is handed to sendCmd, because both callbacks
     * dereference them.
     */
    public StartSensor108Cmd cmd;
    public AddRFIDActivity activity;

    @Override
    public void onFailure(CmdException e, int max) {
        activity.hideLoading();
    }

    @Override
    public void onSuccess(byte[] response, int max, CmdArgs args) {
        this.activity.hideLoading();
        cmd.receCmd(response);
        if (cmd.isSucess()) {
            AddRFIDActivity activity = this.activity;
            RfidActivity.start(activity, AddRFIDActivity.getSensorType(activity), AddRFIDActivity.getBluetoothForCmd(this.activity), AddRFIDActivity.getUserInfo(this.activity));
        }
    }
}
