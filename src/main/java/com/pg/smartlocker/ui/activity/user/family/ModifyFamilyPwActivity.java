/*
 * Lets the user change a family member's lock password. After checkPwdValid passes, a member whose
 * shareStatus is 1 is updated only in local storage. Any other member goes through the lock: a
 * lock status check, a delete command for the old code, a set command for the new code in the same
 * slot, a local update, then a server request for a new token whose result goes back to the
 * caller. Each step starts only from the previous step's success callback, and all of them read
 * the userBean and bluetoothBean taken from the intent in initData.
 */
package com.pg.smartlocker.ui.activity.user.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.FamilyUserBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.DeleteGuestPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.password.PwdManager;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.fragment.dialog.LoadingDialogFragment;
import com.pg.smartlocker.utils.CheckInUtils;
import com.pg.smartlocker.utils.Complexity;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class ModifyFamilyPwActivity extends BaseBluetoothActivity {

    /**
     * Views bound in findViews; initData and onClick dereference them, so findViews must have run
     * first.
     */
    public EditText pwdInput;
    public TextView currentPwdText, nextButton;
    /**
     * Member being edited, read from the "userBean" extra; its tempKey JSON supplies the slot id,
     * old password and name for every command.
     */
    public UserBean userBean;
    /**
     * Created lazily on the first showLoading and reused after that, so shareTempPassword showing
     * it again reuses the same dialog.
     */
    public LoadingDialogFragment loadingDialog;

    public TextView lowSecurityText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_family_pw;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        nextButton.setText(UIUtil.getString(R.string.determine));
        if (getIntent().hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
        }
        registerEventBus();

        if (getIntent().hasExtra("userBean")) {
            userBean = (UserBean) getIntent().getSerializableExtra("userBean");
            if (null != userBean && !TextUtils.isEmpty(userBean.getPassword()))
                Util.setTextFormat(currentPwdText, R.string.family_current_password, userBean.getPassword());
        }
        // Computed from bluetoothBean, so it must come after the extra is read just above.
        final int pwdComplexLen = PwdManager.getMinPwdLength(bluetoothBean);
        Complexity.INSTANCE.bindLowSecurityWarning(pwdInput, lowSecurityText, pwdComplexLen);
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        initTitleBar();
        setToolbarTitleRes(R.string.change_access_code);
        LogUtils.logDebug("\u8fdb\u5165\u4fee\u6539\u5bb6\u4eba\u5bc6\u7801\u9875\u9762");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The password is validated before the temp key is checked. A key that fails to parse
        // therefore ends the click with no message.
        if (R.id.tv_next == id) {
            final TempKey key = KeyFactory.parseTempKey(userBean.getTempKey());
            String password = pwdInput.getText().toString();
            if (checkPwdValid(password)) {
                if (key != null) {
                    int shareStatus = userBean.getShareStatus();
                    // Any shareStatus other than 1 changes the code on the lock. showLoading runs
                    // first so the dialog covers the lock status check and the command chain that
                    // sendDeleteCmd starts from its callback.
                    if (shareStatus != 1) {
                        showLoading();
                        QueryLockStatusHelper.getInstance().checkLockStatus(bluetoothBean, () -> sendDeleteCmd(key));
                        return;
                    }

                    // shareStatus 1 never contacts the lock: the typed password is written locally
                    // with an empty token and status "1". The caller receives the rebuilt UserBean
                    // and the activity closes; a null result leaves the screen open.
                    FamilyUserBean familyUserBean = UserManager.getInstance().updateFamilyUser(bluetoothBean, pwdInput.getText().toString(), key.getPwdid(), "", String.valueOf(1));
                    if (familyUserBean != null) {
                        LogUtils.logInfo(R.string.access_code_alter_family_password, StringUtils.formatForLog(familyUserBean.getName()), "\u672a\u6fc0\u6d3b\u5bb6\u5ead\u6210\u5458\uff0c\u76f4\u63a5\u4fee\u6539\u672c\u5730");
                        IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
                        Intent intent = new Intent();
                        // This local variable hides the userBean field; the result extra carries
                        // the freshly converted record, not the original.
                        UserBean userBean = UserManager.getInstance().toUserBean(bluetoothBean, familyUserBean);
                        intent.putExtra("userBean", userBean);
                        setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }
            }
        } else if (R.id.activity_modify_family_pw_low_security == id) {
            Complexity.INSTANCE.showLearnMoreDialog(this);
        }
    }

    @Override
    public void findViews(View view) {
        pwdInput = (EditText) view.findViewById(R.id.activity_modify_family_pw_code);
        currentPwdText = view.findViewById(R.id.tv_email);
        nextButton = view.findViewById(R.id.tv_next);
        lowSecurityText = view.findViewById(R.id.activity_modify_family_pw_low_security);

        // Filters supplied for this input limit what can be typed; checkPwdValid still checks the
        // length bounds itself.
        pwdInput.setFilters(TextViewUtils.getPasswordFilters(pwdInput));
        Util.setTextRes(lowSecurityText, R.string.low_password_security);

        setClickListeners(this, nextButton, lowSecurityText);
    }

    /**
     * Checks run in this order and the first failure shows its own toast: a partial-overlap
     * conflict only on locks supporting 100 passwords, an exact conflict on the lock, the length
     * range, then connectivity. Both conflict checks are skipped when bluetoothBean is null. The
     * network is required even for the local-only shareStatus 1 path.
     */
    private boolean checkPwdValid(String password) {
        // 检查全面存不存在被包含
        if (null != bluetoothBean) {
            if (bluetoothBean.isSupport100Passwords() && UserManager.getInstance().isPasswordConflicted(bluetoothBean, password, true)) {
                UIUtil.showToast(R.string.password_part_exists);
                return false;
            }
            if (UserManager.getInstance().isPasswordConflictedByLock(bluetoothBean, password, true)) {
                UIUtil.showToast(R.string.password_exists);
                return false;
            }
        }

        int pwdLengthMin;
        pwdLengthMin = PwdManager.getMinPwdLength(bluetoothBean);

        // The upper bound is fixed at 8 while the lower bound comes per lock. With a minimum of 6,
        // "12345" and "123456789" both fail, and the toast is formatted with "6".
        if (TextUtils.isEmpty(password) || password.length() < pwdLengthMin || password.length() > 8) {
            String info = getString(R.string.incorrect_pwd);
            String toast = String.format(info, String.valueOf(pwdLengthMin));
            UIUtil.showToastMessage(toast);
            return false;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            UIUtil.showToast(R.string.incorrect_net);
            return false;
        }
        return true;
    }

    /**
     * Any screen's query for this lock failed, also the status check of Next (checkLockStatus said
     * "Try again."): the loading closes, and Next can be pressed again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockStatusQueryFailed(QueryLockStatusHelper.QueryFailedEvent event) {
        if (bluetoothBean != null && bluetoothBean.getUuid().equals(event.uuid)) {
            dismissLoading();
        }
    }

    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialogFragment.Companion.newInstance(getString(R.string.loading));
        }
        loadingDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Created once and reused; handleSetResponse reads its parsed state after receCmd, so the same
     * instance must send and parse.
     */
    public SetGuestPwdCmd setGuestPwdCmd;

    /**
     * Writes the new code into the old code's slot (tempKey.getPwdid()) with the member's name. It
     * does nothing when no lock is known, so no callback then runs and nothing here closes the
     * progress.
     */
    private void sendSetPwdCmd(final TempKey tempKey, final String password, final int shareStatus) {
        if (null == bluetoothBean) return;

        if (null == setGuestPwdCmd) {
            setGuestPwdCmd = new SetGuestPwdCmd();
        }
        BleData bleData = setGuestPwdCmd.getData(bluetoothBean, password, tempKey.getPwdid(),
                "", "", tempKey.getUn());
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 3,
                new CmdManager.CmdListener() {
                    @Override
                    public void onFailure(CmdException e, int errorType) {
                        // errorType 2 shows a fixed failure toast; any other type shows the
                        // exception's own message. Both paths then close the progress.
                        if (errorType == 2) {
                            LogUtils.logInfo(R.string.access_code_alter_family_password, StringUtils.formatForLog(tempKey.getUn()), "  \u901a\u8fc7\u84dd\u7259\u5220\u9664\u5bc6\u7801\u5931\u8d25:" + e.getErrorMessage());
                            UIUtil.showToast(R.string.set_failure);
                        } else {
                            if (e != null) UIUtil.showToastMessage((e.getErrorMessage()));
                            LogUtils.logInfo(R.string.access_code_alter_family_password, StringUtils.formatForLog(tempKey.getUn()), "  \u901a\u8fc7Hub\u6dfb\u52a0\u5bc6\u7801\u5931\u8d25:" + e.getErrorMessage());
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(byte[] response, int status, CmdArgs args) {
                        handleSetResponse(setGuestPwdCmd, response, tempKey, password, shareStatus);
                    }
                });
    }

    /**
     * receCmd must parse the reply before isSucess, getSixPwd and getPwdId are read. The echoed
     * password and slot id must both match what was sent; a mismatch closes the progress with no
     * toast.
     */
    private void handleSetResponse(SetGuestPwdCmd setGuestPwdCmd, byte[] response, TempKey tempKey, String password, int shareStatus) {
        setGuestPwdCmd.receCmd(response);
        if (setGuestPwdCmd.isSucess()) {
            LogUtils.logInfo(R.string.access_code_alter_family_password, StringUtils.formatForLog(tempKey.getUn()), "  \u6dfb\u52a0\u65b0\u5bc6\u7801\u6210\u529f");
            // Prefixing with "" turns each value into text so equals compares strings; for example
            // a slot id of 3 becomes "3" and must equal the echoed "3".
            if (setGuestPwdCmd.getSixPwd().equals("" + password) && setGuestPwdCmd.getPwdId().equals("" + tempKey.getPwdid())) {
                // Records the analytics event only when shareStatus is 1.
                if (shareStatus == 1) {
                    Map<String, String> eventParam = new HashMap<>();
                    eventParam.put("Family", "F");
                    eventParam.put("Length", "F" + password.length());
                    AnalyticsManager.getInstance().logEvent("S_AddPwd", eventParam);
                }

                FamilyUserBean guestUserBean;
                // First local write after the lock accepts the code: status "2" and an empty
                // token, which updateLocalPassword later replaces with the server token.
                guestUserBean = UserManager.getInstance().updateFamilyUser(bluetoothBean, password, tempKey.getPwdid(), "", String.valueOf(2));
                if (guestUserBean != null) {
                    IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
                    if (null != userBean) {
                        // The new code is written into the temp key and re-serialized into
                        // userBean, so the server request in shareTempPassword sends the new
                        // password, not the old one.
                        tempKey.setPwd(password);
                        userBean.setTempKey(tempKey.getJsonString());
                        shareTempPassword(userBean);
                    } else {
                        dismissLoading();
                    }
                } else {
                    dismissLoading();
                    UIUtil.showToast(R.string.set_failure);
                }
            } else dismissLoading();
        } else {
            LogUtils.logInfo(R.string.access_code_alter_family_password, StringUtils.formatForLog(tempKey.getUn()), "  \u6dfb\u52a0\u65b0\u5bc6\u7801\u5931\u8d25:" + setGuestPwdCmd.getErrorInfo());
            dismissLoading();
        }
    }

    /**
     * Reads the password from the input when the lock status callback runs, not when the button
     * was pressed, and takes shareStatus from userBean.
     */
    public final void sendDeleteCmd(TempKey tempKey) {
        sendDeleteBleCmd(tempKey, pwdInput.getText().toString(), userBean.getShareStatus());
    }

    /**
     * Created once and reused for sending and for parsing the reply, like setGuestPwdCmd.
     */
    public DeleteGuestPwdCmd deleteGuestPwdCmd;

    /**
     * Removes the old code by its stored password and slot id. The new password and shareStatus
     * are only carried through to sendSetPwdCmd.
     */
    public final void sendDeleteBleCmd(TempKey tempKey, String password, int shareStatus) {
        if (null == bluetoothBean) return;

        if (null == deleteGuestPwdCmd) {
            deleteGuestPwdCmd = new DeleteGuestPwdCmd();
        }
        BleData bleData = deleteGuestPwdCmd.getData(bluetoothBean, tempKey.getPwd(), tempKey.getPwdid());
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 6,
                new CmdManager.CmdListener() {
                    @Override
                    public void onFailure(CmdException e, int errorType) {
                        // errorType 2 shows the exception's message and 1 a fixed failure toast;
                        // any other type only closes the progress.
                        if (errorType == 2) {
                            LogUtils.logInfo(R.string.access_code_alter_family_password, StringUtils.formatForLog(tempKey.getUn()), "  \u901a\u8fc7Hub\u5220\u9664\u5bc6\u7801\u5931\u8d25:" + e.getErrorMessage());
                            UIUtil.showToastMessage((e.getErrorMessage()));
                        } else if (errorType == 1) {
                            LogUtils.logInfo(R.string.access_code_alter_family_password, StringUtils.formatForLog(tempKey.getUn()), "  \u901a\u8fc7\u84dd\u7259\u5220\u9664\u5bc6\u7801\u5931\u8d25:" + e.getErrorMessage());
                            UIUtil.showToast(R.string.set_failure);
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(byte[] response, int status, CmdArgs args) {
                        handleDeleteResponse(deleteGuestPwdCmd, response, tempKey, password, shareStatus);
                    }
                });
    }

    /**
     * The set command is sent only after the delete succeeds, so the slot is empty when the new
     * code arrives. A failed delete stops the chain and leaves the old code on the lock.
     */
    public final void handleDeleteResponse(DeleteGuestPwdCmd deleteGuestPwdCmd, byte[] response, TempKey tempKey, String password, int shareStatus) {
        deleteGuestPwdCmd.receCmd(response);
        if (deleteGuestPwdCmd.isSucess()) {
            LogUtils.logInfo(R.string.access_code_alter_family_password,
                    StringUtils.formatForLog(tempKey.getUn()), "  \u901a\u8fc7Hub\u5220\u9664\u5bc6\u7801\u6210\u529f");
            sendSetPwdCmd(tempKey, password, shareStatus);
        } else {
            LogUtils.logInfo(R.string.access_code_alter_family_password, StringUtils.formatForLog(tempKey.getUn()),
                    "  \u901a\u8fc7\u5220\u9664\u5bc6\u7801\u5931\u8d25:" + deleteGuestPwdCmd.getErrorInfo());
            dismissLoading();
        }
    }

    /** 设置在线账号密码内容 **/
    public final void shareTempPassword(final UserBean user) {
        // Shown again because the lock chain closes its progress through dismissProgress, while
        // this request closes only loadingDialog.
        showLoading();
        final TempKey tempKey = KeyFactory.parseTempKey(user.getTempKey());

        PGNetManager.getInstance().generateTempPassword(user.getTempKey(), user.getDevId(), "M", user.getOldtk())
                .subscribe(new BaseSubscriber<TempPasswordTokenBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(TempPasswordTokenBean bean) {
                        super.onNext(bean);
                        if (bean.isSucess()) {
                            String shareName = "";
                            String shareTYpe = "S";
                            AnalyticsManager.getInstance().logEvent("S_SharePwd", "Family", shareTYpe);
                            if (null != tempKey) {
                                shareName = tempKey.getUn();
                                // Members flagged by isNotBackupName are checked in with a blank
                                // name instead of the temp key's name.
                                if (user.isNotBackupName()) shareName = "";
                                CheckInUtils.checkIn(bean.getToken(), shareName,
                                        tempKey.getId(), tempKey.getPwdid(),
                                        bluetoothBean.getTimeZone());
                            }

                            // setOldtk must come before updateLocalPassword, which reads the token
                            // back from user.
                            user.setOldtk(bean.getToken());
                            String password = pwdInput.getText().toString();
                            // An empty input leaves the member's stored password unchanged.
                            if (!TextUtils.isEmpty(password)) user.setPassword(password);
                            updateLocalPassword(tempKey, user);

                            Intent intent = new Intent();
                            intent.putExtra("token", bean.getToken());
                            intent.putExtra("userBean", user);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            UIUtil.showToastMessage(bean.getErrorInfo());
                        }

                        // Runs on both success and failure, and onError closes the dialog too, so
                        // it never stays open after the request ends.
                        dismissLoading();
                        LogUtils.logInfo(bean.toString());
                    }
                });
    }

    /**
     * Writes the typed password with the server token held in user and status "2". This overwrites
     * the empty-token record saved in handleSetResponse for the same slot.
     */
    public final void updateLocalPassword(TempKey tempKey, UserBean user) {
        String password = pwdInput.getText().toString();
        UserManager.getInstance().updateFamilyUser(bluetoothBean, password,
                tempKey.getPwdid(), user.getOldtk(), String.valueOf(2));
    }
}
