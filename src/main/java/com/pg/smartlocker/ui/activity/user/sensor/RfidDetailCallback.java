/*
 * Handles the result of a user-detail query during RFID enrolment. It picks the RFID at rfidIndex
 * from the detail and either names it through RfidActivity.setSensorName, or opens
 * SensorSucActivity and finishes the activity, following the same branch as the activity's own
 * lookup. A failed query only hides the activity's loading bar.
 */
package com.pg.smartlocker.ui.activity.user.sensor;

import android.view.View;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.ble.cmd.QueryUserDetailCmd;
import com.pg.smartlocker.utils.SensorUtil;
import com.pg.smartlocker.utils.UIUtil;

/**
 * 查询用户的详细信息
 */
class RfidDetailCallback implements SensorUtil.UserInfoDetailCallback {

    /**
     * Position in userDetail.rfidList; it is checked against the list size before use.
     */
    private int rfidIndex;
    private RfidActivity activity;
    private boolean acceptChecked;

    public RfidDetailCallback(RfidActivity activity, boolean acceptChecked,int rfidIndex) {
        this.activity = activity;
        this.acceptChecked = acceptChecked;
        this.rfidIndex = rfidIndex;
    }

    @Override
    public void onDetailLoaded(UserInfoBean userInfo, QueryUserDetailCmd.UserDetailBean userDetail) {
        // A null detail, or an index at or past the end (e.g. index 3 with three entries), does
        // nothing at all, leaving the loading bar as it was.
        if (userDetail != null && rfidIndex< userDetail.rfidList.size()) {
            SensorBean sensor = SensorUtil.INSTANCE.getSensorBean(rfidIndex, userInfo, userDetail.rfidList);
            if (sensor != null) {
                // Lock supports names, so the name command must succeed before the success screen
                // opens.
                if (activity.getLockBluetoothBean().isSupportUseName()){//有名字功能，需要设置名字
                    activity.setSensorName(sensor);
                }else {
                    SensorSucActivity.launch(activity,sensor,activity.getLockBluetoothBean(),
                            acceptChecked,userInfo);
                    activity.finish();
                }
            } else {
                UIUtil.showToast(R.string.entry_fail_note);
            }
        }
    }

    @Override
    public void onQueryStart() {

    }

    @Override
    public void onQueryFailed() {
        UIUtil.setVisibility(View.GONE,activity.getLoadingBar());
    }
}
