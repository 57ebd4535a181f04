/*
 * Handles the server's reply to a temp-password token request for a family member. On success it
 * logs an analytics event, uploads a check-in, stores the new token on the shared user bean and
 * continues through the activity's updateLocalUserName. On failure it only shows the server's
 * error text.
 */
package com.pg.smartlocker.ui.activity.user.family;

import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.utils.CheckInUtils;
import com.pg.smartlocker.utils.UIUtil;

class TempPasswordTokenSubscriber extends BaseSubscriber<TempPasswordTokenBean> {
    private TempKey tempKey;
    private UserBean userBean;
    private String token;
    private String userName;
    /**
     * Its checkbox and lock bean are read on success, so this subscriber needs the activity.
     */
    private ModifyFamilyNameActivity activity;//持有外部类的引用
    
    TempPasswordTokenSubscriber(ModifyFamilyNameActivity activity, String token, String userName, UserBean userBean, TempKey tempKey) {
        this.activity = activity;
        this.token = token;
        this.userName = userName;
        this.userBean = userBean;
        this.tempKey = tempKey;
    }

    @Override
    public void onNext(TempPasswordTokenBean tempPasswordTokenBean) {
        super.onNext(tempPasswordTokenBean);
        if (tempPasswordTokenBean.isSucess()) {
            AnalyticsManager.getInstance().logEvent("S_SharePwd", "Family", "S");

            // The token field is sent as the check-in origin only when the backup box is ticked;
            // otherwise an empty string is sent.
            String origin = "";
            if(activity.acceptCheckBox.isChecked()){
                origin = token;
            }
            if (tempKey != null) {
                CheckInUtils.uploadCheckIn(tempPasswordTokenBean.getToken(), origin, tempKey.getId(), tempKey.getPwdid(), activity.getBluetoothBean().getTimeZone());//记录签到log
            }

            // Stored before the activity call so that updateNameOnServer later finds this token on
            // the user bean.
            userBean.setOldtk(tempPasswordTokenBean.getToken());
            activity.updateLocalUserName(token, userName, tempPasswordTokenBean.getToken(), userBean, tempKey);
        } else {
            UIUtil.showTextToast(tempPasswordTokenBean.getErrorInfo());
        }
        LogUtils.i(tempPasswordTokenBean.toString());
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
