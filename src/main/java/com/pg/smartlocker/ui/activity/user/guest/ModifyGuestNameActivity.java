/*
 * Renames a temporary guest on a Bluetooth lock and can also back the new name up to the server. A
 * tap on OK goes to saveGuestName, after a confirm dialog when the upload box is unchecked; that
 * method rebuilds the guest's temp key with the new name. A lock that supports names first gets a
 * lock-status query and then a SetGuestPwdCmd over Bluetooth, while other locks go straight to the
 * local database. A successful database update starts the server backup, and every backup outcome
 * ends in a success dialog that checks in and closes the screen. The userBean field is rewritten
 * along the way and read again by the asynchronous callbacks.
 */
package com.pg.smartlocker.ui.activity.user.guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.api.network.response.UpdateNameResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.CheckInUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.keyboard.ViewUtils;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ModifyGuestNameActivity extends BaseBluetoothActivity implements View.OnTouchListener {

    /**
     * Built on the first OK tap made with the upload box unchecked, then reused for later taps.
     */
    public ConfirmAndCancelDialog confirmCancelDialog;
    public ScrollView scrollView;

    /**
     * The caller passes the lock and the guest to edit, which loadIntentData reads back under
     * the same extra keys.
     */
    public static void startActivity(Context context, BluetoothBean bleBean, UserBean userBean) {
        Intent intent = new Intent(context, ModifyGuestNameActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bleBean);
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    /**
     * Holds the guest name being typed; its trimmed text is read again in saveNameToDatabase and
     * backupUserNameToServer instead of being passed along.
     */
    public EditText lastNameEdit;
    /**
     * When checked, the typed name goes into the server backup and the check-in; when unchecked,
     * an empty name is sent in both places.
     */
    public CheckBox acceptCheckBox;
    /**
     * Stays null when the intent has no "userBean" extra, and then saveGuestName does nothing.
     * saveGuestName also overwrites its name and temp key before the lock write is confirmed.
     */
    public UserBean userBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(false, 1);
        setBackClickListener();
        setToolbarTitleRes(R.string.change_name_title);
        LogUtils.logDebug("进入修改临时访客名称页面");
    }

    @Override
    public void loadIntentData(Context context) {
        super.loadIntentData(context);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("userBean")) {
            userBean = (UserBean) ExtendKt.getExtraCompat(intent, "userBean", UserBean.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_name;
    }

    @Override
    public void findViews(View rootView) {
        lastNameEdit = findViewById(R.id.et_last_name);
        TextView tvOk = findViewById(R.id.tv_ok);
        acceptCheckBox = findViewById(R.id.cb_accept);
        scrollView = findViewById(R.id.scroll_view);

        lastNameEdit.setFilters(TextViewUtils.getInputFilters(lastNameEdit));
        lastNameEdit.setOnTouchListener(this);

        setClickListeners(this, tvOk);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The checkbox only decides whether the user is asked first; both branches end in
        // saveGuestName.
        if (v.getId() == R.id.tv_ok) {
            // 保存使用者名称到本地数据库
            if (acceptCheckBox.isChecked()) {
                saveGuestName();
            } else {
                // 提示是否确定不上传
                showCancelConfirmDialog();
            }
        }
    }

    private void showCancelConfirmDialog() {
        // The dialog and its listener are created once. Later calls only show it again if it is
        // not already on screen.
        if (confirmCancelDialog == null && !isFinishing()) {
            confirmCancelDialog = new ConfirmAndCancelDialog(this);
            confirmCancelDialog.setTitle(R.string.note);
            confirmCancelDialog.setContent(R.string.upload_name_tips);
            confirmCancelDialog.setCancelText(R.string.cancel);
            confirmCancelDialog.setConfirmText(R.string.ok);
            confirmCancelDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    // do nothing
                }

                @Override
                public void onConfirm() {
                    saveGuestName();
                }
            });
        }
        if (!isFinishing() && !confirmCancelDialog.isShowing()) {
            confirmCancelDialog.show();
        }
    }

    private void saveGuestName() {
        // A name of whitespace only trims to empty. It passes isValidName and is then dropped by
        // the isEmpty check below, with no message shown.
        String lastName = lastNameEdit.getText().toString().trim();
        if (!isValidName(lastName)) {
            return;
        }
        if (!TextUtils.isEmpty(lastName) && userBean != null) {
            // The guest's stored key must parse. If it doesn't, the tap is silently ignored.
            TempKey oldKey = KeyFactory.parseTempKey(userBean.getTempKey());
            if (null != oldKey) {
                // 设置临时访客姓名
                userBean.setUserName(lastName);
                // 更新本地内存中的用户信息
                TempUserBean tempUserBean = buildTempUserBean(oldKey, userBean);
                TempKey newKey = KeyFactory.createTempKey(bluetoothBean, tempUserBean);
                userBean.setTempKey(newKey.getJsonString());

                // 蓝牙交互先查询锁状态
                if (bluetoothBean.isSupportUseName()) {
                    // The new key is parsed back from the JSON just stored, so the lock command
                    // uses the same time fields that were saved.
                    queryLockStatusBeforeSave(lastName, userBean, KeyFactory.parseTempKey(userBean.getTempKey()));
                } else {
                    // 保存使用者名称到本地数据库
                    saveNameToDatabase(lastName, userBean);
                }
            }
        }
    }

    public boolean isValidName(String lastName) {
        // Rejected names show a hint toast and stop the save before userBean is touched.
        if (StringUtils.containsIllegalChar(lastName)) {
            UIUtil.showToast(R.string.change_name_hint);
            return false;
        }
        return true;
    }

    public final void saveNameToDatabase(String lastName, UserBean newUser) {
        // Parsed from the temp key that saveGuestName just rebuilt, so it carries the new name for
        // the success dialog's check-in.
        TempKey newKey = KeyFactory.parseTempKey(newUser.getTempKey());
        String newName = lastNameEdit.getText().toString().trim();
        UserAccount userAccount;
        // The backup flag only changes the account's first name: the typed name when checked, an
        // empty string when not. The log call records which case ran.
        if (acceptCheckBox.isChecked()) {
            LogUtils.log(R.string.access_code_change_name_backup, "备份");
            userAccount = buildUserAccount(newUser, newName);
        } else {
            LogUtils.log(R.string.access_code_change_name_backup, "不备份");
            userAccount = buildUserAccount(newUser, "");
        }
        // 备份用户名字
        if (TempUserDao.getInstance().updateUserName(lastName, bluetoothBean.getUuid(), userBean.getPwId(), userAccount)) {
            backupUserName(newUser, newKey, lastName);
        }
    }

    /**
     * Only forwards to backupUserNameToServer, reordering the arguments.
     */
    public final void backupUserName(UserBean newUser, TempKey newKey, String newName) {
        // 用户名字备份
        backupUserNameToServer(newUser, newName, newKey);
    }

    /**
     * Every account is sent with duType "P" and an empty last name, and the name given here goes
     * into the first name. The lock uuid is set only when bluetoothBean exists, and the e-key type
     * only for app keys.
     */
    private UserAccount buildUserAccount(UserBean newUser, String firstName) {
        UserAccount userAccount = new UserAccount();
        userAccount.setPid(newUser.getPwId());
        userAccount.setDuType("P");
        userAccount.setFirstName(firstName);
        userAccount.setLastName("");
        userAccount.setStdate(newUser.getBeginDate());
        userAccount.setEndate(newUser.getEndDate());
        if (null != bluetoothBean) {
            userAccount.setUuid(bluetoothBean.getUuid());
        }
        if (newUser.isAppKey()) {
            userAccount.setEkeyType(newUser.isNewEBadge());
        }
        return userAccount;
    }

    /**
     * 备份用户名字到服务器
     */
    public void backupUserNameToServer(final UserBean tempUser, final String newName,
                                       final TempKey newKey) {
        if (bluetoothBean == null) {
            return;
        }
        // As in saveNameToDatabase, an unchecked box sends an empty name, so the server keeps no
        // guest name.
        String newUserName = "";
        if (acceptCheckBox.isChecked()) {
            newUserName = lastNameEdit.getText().toString().trim();
        }
        List<UserAccount> accountList = new ArrayList<>();
        UserAccount userAccount = buildUserAccount(tempUser, newUserName);
        // The guest's oldtk is attached as the account token. The same value later gates
        // uploadNewName and goes into the check-in.
        userAccount.setToken(tempUser.getOldtk());
        accountList.add(userAccount);
        PGNetManager.getInstance().backupUserName(bluetoothBean.getUuid(), accountList, null)
                .subscribe(new BaseSubscriber<BaseResponseBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LogUtils.logDebug(R.string.logger_upload_user_name_fail, throwable.getMessage());
                        LogUtils.logInfo(R.string.access_code_change_name_backup_server, "失败", "  ," + throwable.getMessage());
                        // A network error still shows the success dialog, because the name is
                        // already saved in the local database by this point.
                        showModifySuccessDialog(tempUser.getOldtk(), newKey);
                    }

                    @Override
                    public void onNext(BaseResponseBean responseBean) {
                        super.onNext(responseBean);
                        if (responseBean.isSucess()) {
                            LogUtils.logInfo(R.string.access_code_change_name_backup_server, "成功", "");
                            // As in the backup, an unchecked box sends an empty name, and this call
                            // runs only after a successful backup.
                            uploadNewName(tempUser, acceptCheckBox.isChecked() ? newName : "");
                        } else {
                            LogUtils.logInfo(R.string.access_code_change_name_backup_server, "失败", "  ，" + responseBean.getErrorInfo());
                            LogUtils.logDebug(R.string.logger_upload_user_name_fail, responseBean.getErrorInfo());
                        }
                        // Runs for both a successful and a refused response, so the screen always
                        // reaches the success dialog.
                        showModifySuccessDialog(tempUser.getOldtk(), newKey);
                    }
                });
    }

    private void uploadNewName(UserBean newUser, String newName) {
        String oldToken = newUser.getOldtk();
        // Without an old token there is nothing on the server to rename, so the call is skipped.
        if (oldToken != null && !oldToken.isEmpty()) {
            PGNetManager.getInstance().updateName(newUser.getOldtk(), newName, bluetoothBean.getUuid())
                    .subscribe(new Observer<UpdateNameResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(UpdateNameResponse updateNameResponse) {
                            if (null != updateNameResponse) {
                                LogUtils.logDebug(R.string.logger_upload_check_in, updateNameResponse.getErrorInfo());
                                if (updateNameResponse.isSucess()) {
                                    LogUtils.logDebug(R.string.logger_upload_user_name_success);
                                } else {
                                    LogUtils.logDebug(R.string.logger_upload_user_name_fail, updateNameResponse.getErrorInfo());
                                }
                            }
                        }
                    });
        }
    }

    public TempUserBean buildTempUserBean(TempKey key, UserBean user) {
        TempUserBean tempUserBean = new TempUserBean();
        tempUserBean.setName(user.getUserName());
        tempUserBean.setPassword(user.getPassword());
        tempUserBean.setPwdid(key.getPwdid());
        tempUserBean.setBeginDate(user.getBeginDate());
        tempUserBean.setEndDate(user.getEndDate());
        tempUserBean.setUuid(bluetoothBean.getUuid());
        tempUserBean.setMacAddrss(bluetoothBean.getMac());
        tempUserBean.setMasterCode(bluetoothBean.getMasterCode());
        tempUserBean.setLockName(bluetoothBean.getLockName());
        tempUserBean.setTimeZone(bluetoothBean.getTimeZone());
        tempUserBean.setNotBackupName(user.isNotBackupName());
        return tempUserBean;
    }

    /**
     * Writes the guest's password, password id, validity window and new name to the lock. Only a
     * reply the command accepts moves on to the database save.
     */
    public final void sendGuestPassword(final String newName, final UserBean userBean,
                                        final TempKey key) {
        if (bluetoothBean == null) {
            return;
        }
        final SetGuestPwdCmd guestPwdCmd = new SetGuestPwdCmd();
        String pwd = userBean.getPassword();
        String pwdId = userBean.getPwId();
        final long beginTime = key.getFotmatBt();
        final long endTime = key.getFotmatEt();
        // For keys where isUS() is true, the window is widened by one hour on each side. For
        // example, a start at 10:00 and an end at 18:00 are sent as 09:00 and 19:00.
        long beginTimeFinal = key.isUS() ? beginTime - 60 * 60 * 1000 : beginTime;
        long endTimeFinal = key.isUS() ? endTime + 60 * 60 * 1000 : endTime;
        // Both bounds are formatted as ten-digit strings in the key's own time zone, not the
        // phone's.
        String bt = TimeUtils.getNum10StringByLong(beginTimeFinal, key.getTz());
        String et = TimeUtils.getNum10StringByLong(endTimeFinal, key.getTz());
        BleData bleData = guestPwdCmd.getData(bluetoothBean, pwd, pwdId, bt, et, newName);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 3, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] data, int flag, CmdArgs args) {
                guestPwdCmd.receCmd(data);
                if (guestPwdCmd.isSucess()) {
                    // Saves through this.userBean, the bean saveGuestName already rewrote, rather
                    // than the parameter.
                    saveNameToDatabase(newName, ModifyGuestNameActivity.this.userBean);
                } else {
                    ModifyGuestNameActivity.this.hideLoading();
                    UIUtil.showToast(R.string.try_again);
                }
            }

            @Override
            public void onFailure(CmdException exception, int flag) {
                ModifyGuestNameActivity.this.hideLoading();
                // A failure with code 14 hides the loading view without a toast; any other code
                // asks the user to try again.
                if (exception.getCode() != 14) {
                    UIUtil.showToast(R.string.try_again);
                }
            }
        });
    }

    /**
     * 请求锁状态
     */
    public final void queryLockStatusBeforeSave(final String lastName, final UserBean newUser, final TempKey newKey) {
        // With no lock bean the call does nothing and no loading view appears.
        if (bluetoothBean != null) {
            showLoading();
            QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
                @Override
                public void onSuccess() {
                    sendGuestPassword(lastName, newUser, newKey);
                }

                @Override
                public void onFailure(CmdException e) {
                    ModifyGuestNameActivity.this.hideLoading();
                    if (e.getCode() != 14) {
                        UIUtil.showToast(R.string.try_again);
                    }
                }
            });
        }
    }

    /**
     * Created on the first backup result and reused. Its listener keeps the token and key from
     * that first call.
     */
    public ConfirmDialog confirmDialog;

    private void showModifySuccessDialog(final String oldToken, final TempKey key) {
        if (confirmDialog == null && !isFinishing()) {
            confirmDialog = new ConfirmDialog(this);
            // The dialog can't be dismissed any other way, so the broadcasts and check-in below
            // always run before the screen closes.
            confirmDialog.setCanCancel(false);
            confirmDialog.setContent(R.string.modify_familay_name_suc);
            confirmDialog.setConfirmText(R.string.confirm);
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Broadcasts that a guest password changed and asks the add-flow screens
                    // listening for this action to finish.
                    IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
                    IntentConfig.sendBroadcast("action_finish_activity_for_add");
                    String n = "";
                    if (acceptCheckBox.isChecked()) {
                        // The check-in carries the name stored in the new key only when the upload
                        // box is checked; otherwise it sends an empty name.
                        n = key.getUn();
                    }
                    CheckInUtils.checkIn(oldToken, n, key.getId(), key.getPwdid(), bluetoothBean.getTimeZone());
                    ModifyGuestNameActivity.this.finish();
                }
            });
        }
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Passes a finished tap on to performClick, so click handling and accessibility still work
        // on the edit box.
        if (event.getAction() == MotionEvent.ACTION_UP){
            v.performClick();
        }
        // Every touch event on the name field scrolls the form to the bottom, which keeps the
        // field and the OK button in view while the keyboard is open.
        ViewUtils.scrollToBottom(scrollView);
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor.
        return false;
    }
}
