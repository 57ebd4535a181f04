/*
 * Renames a family member's access code on a lock, keeping the lock, the local cache and
 * optionally the server in step. A tap on OK goes straight to saveName when the backup checkbox is
 * ticked; otherwise a confirm dialog comes first. saveName writes the new name and a rebuilt temp
 * key into the shared userBean. If the lock supports names, the lock status is checked and a
 * guest-password command is sent before the cache is updated; if not, the cache is updated
 * directly. handleBackupChoice then either backs the name up to the server or goes straight to the
 * success dialog, whose confirm button broadcasts, uploads a check-in and finishes.
 */
package com.pg.smartlocker.ui.activity.user.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.ExtendKt;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.api.network.response.UpdateNameResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.FamilyUserBean;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.cache.dao.FamilyUserDao;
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

/**
 * 修改用户名
 */
public class ModifyFamilyNameActivity extends BaseBluetoothActivity implements View.OnTouchListener {

    public ImageView clearFirstNameButton;
    public EditText lastNameEdit;
    public ImageView clearLastNameButton;
    /**
     * Read at several later steps (cache flag, backup branch, check-in token), so its state at
     * each moment decides the path, not only at the first tap.
     */
    public CheckBox acceptCheckBox;
    public ScrollView scrollView;
    /**
     * Built lazily on first need and reused afterwards, so its listener is attached only once.
     */
    public ConfirmAndCancelDialog cancelDialog;

    /**
     * saveName mutates this object in place: the name and temp key are replaced before any lock or
     * server step, so every later step reads the new values from it.
     */
    public UserBean userBean;//老的用户信息
    public ConfirmDialog confirmDialog;//修改成功信息弹出框

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_name;
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the user bean goes
     * under the "userBean" key that initData reads back.
     */
    public static void launch(Context context, BluetoothBean bean, UserBean userBean) {
        Intent intent = new Intent(context, ModifyFamilyNameActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH,bean);
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    public BluetoothBean getBluetoothBean() {
        return bluetoothBean;
    }

    @Override
    public void initData(Context activity) {
        super.initData(activity);
        Intent data = getIntent();
        // If the extra is absent, userBean stays null and saveName silently does nothing.
        if (data != null && data.hasExtra("userBean"))
            userBean = ExtendKt.getExtraCompat(data, "userBean", UserBean.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(false, 1);
        setBackClickListener();
        setToolbarTitleRes(R.string.change_name_title);
        LogUtils.logDebug("进入修改家人名称页面");
    }

    @Override
    public void findViews(View container) {
        clearFirstNameButton = findViewById(R.id.iv_clear_first_name);
        lastNameEdit = findViewById(R.id.et_last_name);
        clearLastNameButton = findViewById(R.id.iv_clear_last_name);
        final TextView okView = findViewById(R.id.tv_ok);
        acceptCheckBox = findViewById(R.id.cb_accept);
        scrollView = findViewById(R.id.scroll_view);

        // The input filters come from TextViewUtils for this field; the touch listener keeps the
        // scroll view positioned while typing.
        lastNameEdit.setFilters(TextViewUtils.getInputFilters(lastNameEdit));
        lastNameEdit.setOnTouchListener(this);

        setClickListeners(this, okView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both branches end in saveName: directly when backup is accepted, or after the user
        // confirms the upload-name tips dialog.
        if (v.getId() == R.id.tv_ok) {
            if (acceptCheckBox.isChecked()) {
                saveName();
            } else {
                showUploadNameTipsDialog();
            }
        }
    }

    /**
     * 显示上传名称提醒
     */
    public final void showUploadNameTipsDialog() {
        // The dialog is created once per activity, and only while it is not finishing.
        if (cancelDialog == null && !isFinishing()) {
            cancelDialog = new ConfirmAndCancelDialog(this);
            cancelDialog.setTitle(R.string.note);
            cancelDialog.setContent(R.string.upload_name_tips);
            cancelDialog.setCancelText(R.string.cancel);
            cancelDialog.setConfirmText(R.string.ok);
            cancelDialog.setOnClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    //确认
                    saveName();
                }

                @Override
                public void onCancel() {
                    //取消
                }
            });
        }
        // The isShowing check stops repeated taps from stacking the same dialog.
        if (!isFinishing() && !cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

    private void saveName() {
        // Trimmed first, so a name of only spaces counts as empty and is rejected.
        String userName = lastNameEdit.getText().toString().trim();

        if (!isNameValid(userName)) {
            return;
        }

        if (userBean != null) {
            // The old temp key is parsed before the name changes, so its pwdid can carry over into
            // the rebuilt key.
            TempKey oldTempKey = KeyFactory.parseTempKey(userBean.getTempKey());//获取家人的密码信息
            String oldUsername = userBean.getUserName();//原来的名字
            userBean.setUserName(userName);

            // If the stored temp key does not parse, the name still changes but the old temp key
            // string is kept unchanged.
            if (oldTempKey != null) {
                FamilyUserBean familyUserBean = buildFamilyUserBean(oldTempKey, userBean);
                TempKey newTempKey = KeyFactory.createTempKey(bluetoothBean, familyUserBean);
                userBean.setTempKey(newTempKey.getJsonString());
            }

            // Locks that support names must accept the new name over Bluetooth before the cache
            // changes; other locks only need the local update.
            if (bluetoothBean.isSupportUseName()) {
                checkLockStatus(userName, oldUsername, userBean.getOldtk(), userBean, KeyFactory.parseTempKey(userBean.getTempKey()));
            } else {
                updateLocalUserName(userName, oldUsername, userBean.getOldtk(), userBean, KeyFactory.parseTempKey(userBean.getTempKey()));
            }
        }
    }

    public boolean isNameValid(String name) {
        if (StringUtils.isEmpty(name)) {
            UIUtil.showToast(R.string.input_ln);
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // performClick on ACTION_UP keeps click handling consistent for the touched view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }

        // Runs on every touch event; returning false leaves normal EditText handling (focus,
        // cursor) intact.
        ViewUtils.scrollToBottom(scrollView);
        return false;
    }

    public FamilyUserBean buildFamilyUserBean(TempKey tempKey, UserBean userBean) {
        // Combines the new name and existing password from userBean, the pwdid from the old temp
        // key, and the lock's identity and time zone from bluetoothBean, as
        // KeyFactory.createTempKey consumes it.
        FamilyUserBean familyUserBean = new FamilyUserBean();
        familyUserBean.setName(userBean.getUserName());
        familyUserBean.setPassword(userBean.getPassword());
        familyUserBean.setPwdid(tempKey.getPwdid());
        familyUserBean.setUuid(bluetoothBean.getUuid());
        familyUserBean.setMacAddrss(bluetoothBean.getMac());
        familyUserBean.setMasterCode(bluetoothBean.getMasterCode());
        familyUserBean.setLockName(bluetoothBean.getLockName());
        familyUserBean.setTimeZone(bluetoothBean.getTimeZone());
        familyUserBean.setBleName(bluetoothBean.getBleName());

        return familyUserBean;
    }

    /**
     * 备份用户名称
     *
     * @param newUserName
     * @param oldUserBean
     */
    public void backupUserName(String origin, final UserBean oldUserBean, final TempKey oldTempKey, final String newUserName) {
        // Without a lock bean it returns before the success dialog, so the flow stops here.
        if (bluetoothBean == null)
            return;

        // The account name is read again from the edit field, and the origin token is attached to
        // the single account sent.
        String userName = lastNameEdit.getText().toString().trim();
        List<UserAccount> userAccounts = new ArrayList<>();
        UserAccount userAccount = buildUserAccount(oldUserBean, userName);
        userAccount.setToken(origin);
        userAccounts.add(userAccount);

        // Every outcome reaches showSuccessDialog, so a failed backup still reports the rename as
        // done; only a successful backup goes on to updateNameOnServer.
        PGNetManager.getInstance().backupUserName(bluetoothBean.getUuid(), userAccounts, null)
                .subscribe(new BaseSubscriber<BaseResponseBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        LogUtils.logDebug(R.string.logger_upload_user_name_fail, e.getMessage());
                        showSuccessDialog(origin, oldTempKey);
                    }

                    @Override
                    public void onNext(BaseResponseBean loginResponse) {
                        super.onNext(loginResponse);
                        if (loginResponse.isSucess()) {
                            LogUtils.logInfo(R.string.access_code_alter_family_name_backup, "  成功");
                            updateNameOnServer(oldUserBean, newUserName);
                            LogUtils.logDebug(R.string.logger_upload_user_name_success);
                        } else {
                            LogUtils.logInfo(R.string.access_code_alter_family_name_backup, "  失败");
                            LogUtils.logDebug(R.string.logger_upload_user_name_fail, loginResponse.getErrorInfo());
                        }

                        showSuccessDialog(origin, oldTempKey);
                    }
                });
    }

    public final UserAccount buildUserAccount(UserBean userBean, String userName) {
        // The whole name goes into the first name with an empty last name; the uuid stays unset
        // when there is no lock bean.
        UserAccount userAccount = new UserAccount();
        userAccount.setPid(userBean.getPwId());
        userAccount.setDuType("P");
        userAccount.setFirstName(userName);
        userAccount.setLastName("");
        if (bluetoothBean != null)
            userAccount.setUuid(bluetoothBean.getUuid());
        return userAccount;
    }

    /**
     * 设置密码
     *
     * @param newUserName
     * @param oldUsername
     * @param oldUserBean
     */
    public final void setGuestPassword(final String newUserName, final String oldUsername, final String oldToken, final UserBean oldUserBean, final TempKey oldTempKey) {
        // Does nothing without a lock bean, so any loading indicator shown earlier is not hidden
        // here.
        if (bluetoothBean == null)
            return;

        final SetGuestPwdCmd setGuestPwdCmd = new SetGuestPwdCmd();
        String oldPassword = oldUserBean.getPassword();
        String oldPwdId = oldUserBean.getPwId();
        // The frame keeps the member's existing password and pwd id and carries only the new name
        // as a change; the two empty strings are passed as they stand.
        BleData sendBleFrame = setGuestPwdCmd.getData(bluetoothBean, oldPassword, oldPwdId, "", "", newUserName);

        CmdManager.getInstance().sendCmd(bluetoothBean, sendBleFrame, 3, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int index) {
                hideLoading();
                // Every failure hides loading; failures with code 14 do not show the retry toast.
                if (e.getCode() != 14) {
                    UIUtil.showToast(R.string.try_again);
                }
            }

            @Override
            public void onSuccess(byte[] receCmd, int index, CmdArgs data) {
                // The raw reply must be fed into the same command object before isSucess can
                // report the lock's answer.
                setGuestPwdCmd.receCmd(receCmd);
                boolean isSuc = setGuestPwdCmd.isSucess();
                if (isSuc) {
                    //更新userBean，同步到本地缓存
                    updateLocalUserName(newUserName, oldUsername, userBean.getOldtk(), userBean, KeyFactory.parseTempKey(userBean.getTempKey()));
                } else {
                    UIUtil.showToast(R.string.try_again);
                    return;
                }
            }
        });
    }

    /**
     * 校验锁的连接状态
     *
     * @param newUserName
     * @param oldUserBean
     */
    public final void checkLockStatus(final String newUserName, final String oldUsername, final String oldToken, final UserBean oldUserBean, final TempKey oldTempKey) {
        // The rename command is sent only after the status query succeeds; with a null lock bean
        // nothing happens and no feedback is shown.
        if (bluetoothBean != null) {
            QueryLockStatusHelper.getInstance()
                    .queryLockStatus(bluetoothBean, new QueryLockStatusHelper.LockStatusCallBack() {
                        @Override
                        public void onFailure(CmdException code) {
                            hideLoading();
                            if (code.getCode() != 14) {
                                UIUtil.showToast(R.string.try_again);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            setGuestPassword(newUserName, oldUsername, oldToken, oldUserBean, oldTempKey);
                        }
                    });
        }
    }

    /**
     * 更新本地缓存的家人名称
     */
    public final void updateLocalUserName(final String newUserName, final String oldUserName, final String oldToken, final UserBean oldUserBean, final TempKey oldTempKey) {
        // The name is read from the field again to build the account stored with the cache update.
        String userName = lastNameEdit.getText().toString().trim();
        UserAccount userAccount = buildUserAccount(oldUserBean, userName);
        // The last argument is true only when the backup box is unticked.
        boolean isOk = FamilyUserDao.getInstance().updateUserName(
                newUserName, bluetoothBean.getUuid(), userBean.getPwId(), userAccount, !acceptCheckBox.isChecked());
        // A failed cache write ends the flow here: no log entry, no backup and no success dialog.
        if (!isOk) {
            //返回失败
            return;
        } else {
            LogUtils.logInfo(R.string.access_code_alter_family_name, oldUserName, newUserName);
        }

        handleBackupChoice(oldToken, oldUserBean, oldTempKey, newUserName);
    }

    public final void handleBackupChoice(String origin, UserBean oldUserBean, TempKey oldTempKey, String newUserName) {
        // Ticked means back up to the server first; unticked goes straight to the success dialog.
        if (acceptCheckBox.isChecked()) {
            backupUserName(origin, oldUserBean, oldTempKey, newUserName);
        } else {
            showSuccessDialog(origin, oldTempKey);
        }
    }

    public final void showSuccessDialog(final String origin, final TempKey tempKey) {
        // The dialog and its listener are built only on the first call, so origin and tempKey are
        // the ones captured then; later calls just show it again.
        if (confirmDialog == null && !isFinishing()) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setCancelEnabled(false);
            confirmDialog.setContent(R.string.modify_familay_name_suc);
            confirmDialog.setConfirmText(R.string.confirm);
            confirmDialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Both broadcasts go out before the null check, so listeners are notified even
                    // when no check-in follows.
                    IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
                    IntentConfig.sendBroadcast("action_finish_activity_for_add");

                    // With no temp key there is no check-in and the activity is not finished.
                    if (tempKey == null) return;

                    String token = "";
                    // The temp key's un value is sent as the token only when backup was accepted;
                    // otherwise an empty token is uploaded.
                    if (acceptCheckBox.isChecked()) {
                        token = tempKey.getUn();
                    }
                    CheckInUtils.uploadCheckIn(origin, token, tempKey.getId(), tempKey.getPwdid(), bluetoothBean.getTimeZone());//记录签到log

                    finish();
                }
            });
        }
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 上传名字
     *
     * @param userBean
     * @param newUserName
     */
    public final void updateNameOnServer(UserBean userBean, String newUserName) {
        // With no stored token there is nothing to update on the server, so it logs and returns.
        if (userBean.getOldtk() == null || userBean.getOldtk().isEmpty()) {
            LogUtils.logInfo(R.string.access_code_alter_family_name_update, "  token为null不更新");
            return;
        }

        // Errors and completion are ignored; only the response's success or failure is logged.
        PGNetManager.getInstance().updateName(userBean.getOldtk(), newUserName, bluetoothBean.getUuid())
                .subscribe(new Observer<UpdateNameResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UpdateNameResponse response) {
                        if (response != null) {
                            LogUtils.logDebug(R.string.logger_upload_check_in, response.getErrorInfo());
                            if (response.isSucess()) {
                                LogUtils.logInfo(R.string.access_code_alter_family_name_update, "  成功");
                                LogUtils.logDebug(R.string.logger_upload_user_name_success);
                            } else {
                                LogUtils.logInfo(R.string.access_code_alter_family_name_update, "  失败");
                                LogUtils.logDebug(R.string.logger_upload_user_name_fail, response.getErrorInfo());
                            }
                        }
                    }
                });
    }
}
