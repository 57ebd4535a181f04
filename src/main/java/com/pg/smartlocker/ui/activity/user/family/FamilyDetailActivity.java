/*
 * Shows one family member's saved access code for a lock, and lets the owner rename the member,
 * change the code, set a photo, share a fresh e-key token, or delete the member. The screen starts
 * from the "userBean" extra, and that bean (with the `bluetoothBean` from the base class) drives
 * every flow. Publishing a draft member goes through queryLockStatus, then
 * SettingFamilyConnectCallBack, sendSetGuestPwd, handleSetPwdResult and generateTempPassword, and
 * ends in the token dialog. Deleting goes through showDeleteConfirmDialog, sendDeleteGuestPwd and
 * handleDeletePwdResult to deleteFamilyUser. The "action_finish_activity_for_add" broadcast, sent
 * after sharing, review or back, closes this screen through UpdateDataReceiver.
 */
package com.pg.smartlocker.ui.activity.user.family;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.GoogleReview;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.UploadPwdDataRequest;
import com.pg.smartlocker.data.api.network.request.UserAccount;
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
import com.pg.smartlocker.data.cache.dao.FamilyUserDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.QueryLockStatusHelper;
import com.pg.smartlocker.permissiongen.PermissionFail;
import com.pg.smartlocker.permissiongen.PermissionGen;
import com.pg.smartlocker.permissiongen.PermissionSuccess;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.fragment.dialog.LoadingDialogFragment;
import com.pg.smartlocker.utils.BusinessUtil;
import com.pg.smartlocker.utils.CheckInUtils;
import com.pg.smartlocker.utils.FileUtils;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.CircleImageView;
import com.pg.smartlocker.view.PicturesPopupWindows;
import com.pg.smartlocker.view.SwipeRefreshView;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;
import com.pg.smartlocker.view.dialog.newdialog.AlertDialogEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyDetailActivity extends BaseBluetoothActivity {

    public TextView rightText;
    public TextView shareFamilyText;
    public TextView draftButton;
    public CircleImageView profileImage;
    public TextView doorPwdText, nameText;
    /**
     * Never assigned in the shown code, but onDestroy still recycles it if set, so any bitmap
     * stored here must not be used after the screen is destroyed.
     */
    public Bitmap profileBitmap;
    public View rootView;
    /**
     * Current member shown on screen, first read from the "userBean" intent extra and replaced by
     * the result of the modify-password screen (request 666). Most flows read it without a null
     * check, so the screen expects the extra to be present.
     */
    public UserBean userBean;
    /**
     * E-key token passed in by the caller; when non-empty, leaving with back also broadcasts the
     * finish action.
     */
    public String token;
    public View modifyPwView;
    public PicturesPopupWindows picturesPopup;
    public LinearLayout modifyNameLayout;
    public View pwdLayout;
    public LoadingDialogFragment loadingDialog;
    /**
     * Kept as a field so anonymous listeners and the static getActivityContext helper can reach
     * the activity as a Context.
     */
    public                Context      activityContext   = this;
    /**
     * intent广播
     */
    public                UpdateDataReceiver updateDataReceiver;
    public               Boolean      editAfter; // 是否是第一次从编辑进入的

    //添加或编辑家属密码部分模块参数
    public SetGuestPwdCmd  setGuestPwdCmd;
    public DeleteGuestPwdCmd deleteGuestPwdCmd;
    //评论
    public ReviewManager          reviewManager = null;
    /**
     * Prepares the review flow up front with the same value 1 that launchReview is later called
     * with.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(R.string.logger_family_detail_activity);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        //评论初始化
        reviewManager = ReviewManagerFactory.create(this);
        GoogleReview.INSTANCE.prepareReview(reviewManager, 1);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_family_detail;
    }

    /**
     * Only forwards the given intent, so the caller must put the "userBean" extra (and optionally
     * "token" and "editAfter") on it before calling.
     */
    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void findViews(View rootView) {
        TextView name = rootView.findViewById(R.id.tv_toolbar_title);
        name.setText(UIUtil.getString(R.string.details));

        rootView.findViewById(R.id.toolbar_layout);
        rightText = (TextView) rootView.findViewById(R.id.tv_right);
        rightText.setText(UIUtil.getString(R.string.detail_del_user));
        rightText.setVisibility(View.VISIBLE);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        profileImage = (CircleImageView) rootView.findViewById(R.id.iv_profile);
        doorPwdText = (TextView) rootView.findViewById(R.id.tv_door_pwd);
        this.rootView = rootView.findViewById(R.id.view_root);
        draftButton = (TextView) rootView.findViewById(R.id.btn_draft);
        TextView memberType = (TextView) rootView.findViewById(R.id.tv_member_type);
        memberType.setText(UIUtil.getString(R.string.family_member));
        modifyNameLayout = (LinearLayout) rootView.findViewById(R.id.line_modify_name);
        pwdLayout = rootView.findViewById(R.id.pwd_layout);
        modifyPwView = rootView.findViewById(R.id.tv_modify_pw);
        shareFamilyText = (TextView) rootView.findViewById(R.id.share_family);
        // Every listed view routes to onClick below, which switches on the view id.
        setClickListeners(this, rightText, shareFamilyText, profileImage, modifyPwView, modifyNameLayout, draftButton);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionGen, which calls the @PermissionSuccess or @PermissionFail
        // method whose requestCode matches (1 for album, 2 for camera).
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs after findViews, so the text views already exist. It fills them from the intent and
     * then applies visibility rules in a fixed order: draft state, modify-name row, role
     * restrictions, then the lock's screen type. Later rules override earlier ones.
     */
    @Override
    public void initData(Context context) {
        super.initData(context);
        registerUpdateReceiver();
        final Intent intent = getIntent();
        if (intent.hasExtra("userBean")) {
            userBean = (UserBean) intent.getSerializableExtra("userBean");
            nameText.setText(!TextUtils.isEmpty(userBean.getUserName()) ? userBean.getUserName() : "");
            doorPwdText.setText(!TextUtils.isEmpty(userBean.getPassword()) ? userBean.getPassword() : "");
            // A share status of 1 is treated as a draft. A draft shows only the publish button:
            // delete and share are hidden until generateTempPassword succeeds and flips them.
            boolean isDraft=userBean.getShareStatus() == 1;
            draftButton.setVisibility(isDraft ? View.VISIBLE : View.GONE);
            rightText.setVisibility(isDraft? View.GONE : View.VISIBLE);
            shareFamilyText.setVisibility(isDraft ? View.GONE : View.VISIBLE);
            String profilePath = userBean.getProfile();
            // The profile is loaded only if it is a path to an existing local file. Otherwise the
            // layout's default image stays.
            if (!TextUtils.isEmpty(profilePath) && FileUtils.isFileExists(profilePath)) {
                Glide.with(this)
                        .load(profilePath)
                        .into(profileImage);
            }
        }

        editAfter = intent.getBooleanExtra("editAfter", false);
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
            // The token dialog is shown only for a non-empty token; the photo popup and the
            // visibility rules below are applied in every case.
            if (!TextUtils.isEmpty(token)) showTokenDialog(token);
        }
        initPhotoPopup();
        // Renaming is offered only when the member already has an old token, meaning a key has
        // been issued at least once.
        if (userBean != null && userBean.getOldtk() != null && !userBean.getOldtk().isEmpty()) {
            modifyNameLayout.setVisibility(View.VISIBLE);
        } else {
            modifyNameLayout.setVisibility(View.GONE);
        }
        // Read-only users also lose the delete text. Workspace members keep delete but lose
        // rename, change-password and publish. Both branches run after the draft rule above, so
        // they override it.
        if (AccountUserRole.INSTANCE.isReadOnlyUser()) {
            modifyNameLayout.setVisibility(View.GONE);
            modifyPwView.setVisibility(View.GONE);
            draftButton.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        } else if (WorkSpaceUtil.isWorkspaceMember()) {
            modifyNameLayout.setVisibility(View.GONE);
            modifyPwView.setVisibility(View.GONE);
            draftButton.setVisibility(View.GONE);
        }
        // Locks without a screen hide the whole door-password row.
        if (bluetoothBean.isNoScreen()) {
            pwdLayout.setVisibility(View.GONE);
        }
    }

    private void initPhotoPopup() {
        // The numeric arguments are passed to PicturesPopupWindows unchanged. The listener only
        // runs once a photo path is chosen.
        picturesPopup = new PicturesPopupWindows(this,
                1500,
                1500,
                1,
                1,
                new PicturesPopupWindows.OnSelectPhotoListener() {

                    @Override
                    public void onSelectPhoto(String photoUrl) {
                        // The photo is saved only when the member's temp key parses and has both
                        // an id and a pwdid, because the DAO looks the record up by that pair.
                        if (!TextUtils.isEmpty(photoUrl)) {
                            if (getUserBean(FamilyDetailActivity.this)!=null) {
                                TempKey tempKeyJson = KeyFactory.parseTempKey(getUserBean(FamilyDetailActivity.this).getTempKey());
                                if (tempKeyJson!=null && !TextUtils.isEmpty(tempKeyJson.getId()) && !TextUtils.isEmpty(tempKeyJson.getPwdid())) {
                                    FamilyUserBean familyUserBean = FamilyUserDao.getInstance().getFamilyUser(tempKeyJson.getId(), tempKeyJson.getPwdid());
                                    familyUserBean.setProfile(photoUrl);
                                    // The image view is updated and other screens are told to
                                    // refresh only after the database write succeeds, so the UI
                                    // never shows a photo that was not stored.
                                    boolean isSucess = FamilyUserDao.getInstance().save(familyUserBean);
                                    if (isSucess) {
                                        Glide.with(getActivityContext(FamilyDetailActivity.this)).load(photoUrl).into(getProfileImage(FamilyDetailActivity.this));
                                        IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
                                    }
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Does nothing until initPhotoPopup has run and findViews has found the root view used as the
     * popup anchor.
     */
    public final void showPicturesPopup() {
        if (picturesPopup == null)
            return;
        if (rootView != null)
            picturesPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.Companion.newInstance(getString(R.string.loading));
        }
        // The fragment is created once and reused, so dismissLoadingDialog always acts on the same
        // instance.
        loadingDialog.show(getSupportFragmentManager());
    }

    /**
     * 保存家属密码
     *
     * @param savePassword 是否保存
     */
    public final void saveFamilyPassword(boolean savePassword, TempKey pwdInfo, UserBean user) {
        // With savePassword false nothing happens. Otherwise the stored family record is updated
        // with the key's pwd and pwdid and the user's current old token, and a refresh broadcast
        // is sent. generateTempPassword sets that token just before calling this.
        if (savePassword) {
            UserManager.getInstance().updateFamilyUser(bluetoothBean,
                    pwdInfo.getPwd(),
                    pwdInfo.getPwdid(),
                    user.getOldtk(),
                    String.valueOf(2));
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
        }
    }

    /**
     * Storage grant (request 1) opens the album, but only if the popup and its anchor view exist.
     */
    @PermissionSuccess(requestCode = 1)
    public void storagePermissionSuccess() {
        LogUtils.logDebug(R.string.logger_permission_activity_success);
        if (picturesPopup == null || rootView == null)
            return;
        picturesPopup.openAlbum();
    }

    @PermissionFail(requestCode = 1)
    public void storagePermissionFail() {
        LogUtils.logDebug(R.string.logger_permission_activity_fail);
        PermissionUtils.onPermissionDenied(this);
    }

    /**
     * Camera grant (request 2) opens the camera under the same guard as the album.
     */
    @PermissionSuccess(requestCode = 2)
    public void cameraPermissionSuccess() {
        LogUtils.logDebug(R.string.logger_permission_activity_success);
        if (picturesPopup == null || rootView == null)
            return;
        picturesPopup.openCamera();
    }

    @PermissionFail(requestCode = 2)
    public void cameraPermissionFail() {
        LogUtils.logDebug(R.string.logger_permission_activity_fail);
        PermissionUtils.onPermissionDenied(this);
    }

    /**
     * Backs up the member's name to the server for this lock, sending a one-entry account list
     * plus an upload request built from the member's pwdid, name and password. The token dialog is
     * shown only after the server reports success, so a failed backup leaves the user without the
     * dialog and only logs the error.
     */
    public void uploadUserName(FamilyUserBean familyUserBean, String token) {
        if (bluetoothBean == null) {
            return;
        }
        List<UserAccount> userAccounts = new ArrayList<>();
        userAccounts.add(buildUserAccount(familyUserBean, token));
        String name = familyUserBean.getName();
        String pwdId = familyUserBean.getPwdid();
        String pwd = familyUserBean.getPassword();
        // "ekey" and the zero start and end times go to UploadPwdDataRequest as given. The
        // remaining nulls are fields not set for this upload.
        UploadPwdDataRequest uploadPwdDataRequest = new UploadPwdDataRequest(familyUserBean.getUuid(), 0L, 0L, name, pwd, pwdId, null, "ekey", null, null, null, null, null, token);
        String uuid = bluetoothBean.getUuid();
        PGNetManager.getInstance()
                .backupUserName(uuid, userAccounts, uploadPwdDataRequest)
                .subscribe(new BaseSubscriber<BaseResponseBean>() {
                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {
                        super.onNext(baseResponseBean);
                        if (baseResponseBean.isSucess()) {
                            LogUtils.logDebug(R.string.logger_upload_user_name_success);
                            showTokenDialogStatic(FamilyDetailActivity.this, token);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        LogUtils.logDebug(R.string.logger_upload_user_name_fail, throwable.getMessage());
                    }
                });
    }

    /**
     * Asks the server to drop the backed-up name for this member's password id with type "P". It
     * runs after the local delete and only logs the outcome, so a server failure does not undo or
     * block the local removal.
     */
    public void removeUserName() {
        if (bluetoothBean == null || userBean == null) {
            return;
        }
        String uuid = bluetoothBean.getUuid();
        String pwId = userBean.getPwId();
        String duType = "P";
        PGNetManager.getInstance()
                .removeUserName(uuid, pwId, duType)
                .subscribe(new BaseSubscriber<BaseResponseBean>() {
                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {
                        super.onNext(baseResponseBean);
                        if (baseResponseBean.isSucess()) {
                            LogUtils.logDebug(R.string.logger_remove_user_name_success);
                        } else {
                            LogUtils.logDebug(R.string.logger_remove_user_name_fail, baseResponseBean.getErrorInfo());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        LogUtils.logDebug(R.string.logger_remove_user_name_fail, throwable.getMessage());

                    }
                });
    }

    /**
     * Maps a family member to the server account shape: pwdid becomes pid, type "P", name as first
     * name, empty last name, and the lock uuid only when a lock bean exists.
     */
    private UserAccount buildUserAccount(FamilyUserBean familyUserBean, String token) {
        UserAccount userAccount = new UserAccount();
        String id = familyUserBean.getPwdid();
        userAccount.setPid(id);
        userAccount.setDuType("P");
        userAccount.setFirstName(familyUserBean.getName());
        userAccount.setLastName("");
        userAccount.setLastName("");
        if (bluetoothBean != null)
            userAccount.setUuid(bluetoothBean.getUuid());
        userAccount.setToken(token);
        return userAccount;
    }

    /**
     * Removes the member locally by lock uuid and password id. On success it also clears the
     * server name backup, sends two refresh broadcasts and closes the screen. On failure it only
     * shows an error toast and the screen stays open.
     */
    public final void deleteFamilyUser() {
        if (bluetoothBean == null || userBean == null) {
            return;
        }
        boolean deleteSuccess = FamilyUserDao.getInstance().deleteByPwdId(bluetoothBean.getUuid(), userBean.getPwId());
        if (deleteSuccess) {
            LogUtils.logDebug(R.string.logger_family_detail_delete);
            removeUserName();
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
            IntentConfig.sendBroadcast("action_update_copy_access_status_0512");
            UIUtil.showToast(R.string.delete_family_success);
            finish();
        } else {
            UIUtil.showToast(R.string.delete_family_error);
        }
    }

    /**
     * Builds a confirm dialog whose text depends on draft status and names the lock. The deletion
     * runs from the left button listener; the right button does nothing.
     */
    public final void showDeleteConfirmDialog(TempKey keyInfo, UserBean user) {
        ConfirmAndCancelDialog dialog = new ConfirmAndCancelDialog(activityContext);
        dialog.setTitle(R.string.delete_family_dialog_title);
        // A draft member (status 1) gets the draft-specific message, since such a member has no
        // shared key yet.
        if (user.getShareStatus() == 1) {
            dialog.setContent(Util.formatString(R.string.delete_draft_family_dialog_title, bluetoothBean.getLockName().trim()));
        } else {
            dialog.setContent(Util.formatString(R.string.delete_family_dialog_content, bluetoothBean.getLockName().trim()));
        }
        dialog.setConfirmText(R.string.ok);
        dialog.setCancelText(R.string.cancel);
        dialog.setListener(new ConfirmAndCancelDialog.ConfirmAndCancelDialogListener() {
            @Override
            public void onLeftButtonClickListener(View v) {
                FamilyUserBean bean = UserBean.toFamilyUserBean(user);
                String wid = bean.getPwdid();
                // Online-only locks cannot delete over Bluetooth from here, so a hint is shown and
                // nothing is sent.
                if (BusinessUtil.isOnlineOnly(bluetoothBean)) {
                    UIUtil.showHintDialog(R.string.disable_setting, R.string.online_hint);
                    return;
                }
                // Members with a connected phone are blocked with a hint. Only other members get
                // the BLE delete command.
                if (!user.isHasConnectPhone()) {
                    sendDeleteGuestPwd(keyInfo, wid);
                } else {
                    UIUtil.showHintDialog(R.string.disable_setting, R.string.family_setting_disable_info);
                }
            }

            @Override
            public void onRightButtonClickListener(View v) {

            }
        });
        // The dialog is shown only if the activity is not finishing, which avoids showing it on a
        // window being torn down.
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Shows the token with two actions. Copy puts it on the clipboard and then launches the review
     * flow. Share opens a chooser whose result comes back to onActivityResult as request 1.
     */
    public final void showTokenDialog(final String token) {
        if (TextUtils.isEmpty(token)) return;
        AlertDialogEx dialogEx = new AlertDialogEx(this)
                .setTitle(UIUtil.getString(R.string.dialog_share_e_key))
                .setBackground(R.drawable.ic_ex_background)
                .setMessage(token);

        String copyText = UIUtil.getString(R.string.copy);
        dialogEx.setPositiveButton(copyText, new AlertDialogEx.OnClickListener() {
            @Override
            public void onClick(AlertDialogEx dialog, int which) {
                // The clipboard write runs on PGApp.executor, and the token is trimmed before
                // copying.
                PGApp.executor.execute(() -> {
                    if (!TextUtils.isEmpty(token)) {
                        ClipboardManager cm = (ClipboardManager) PGApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("token", token.trim()));
                    }
                });
                // The token is passed through DES3Utils.encrypt before it is logged, so the log
                // never holds its plain value.
                LogUtils.logDebug(R.string.logger_family_detail_copy_token, DES3Utils.encrypt(token));
                // When the review flow ends, the callback broadcasts the finish action, which also
                // closes this screen through UpdateDataReceiver.
                GoogleReview.INSTANCE.launchReview(reviewManager, FamilyDetailActivity.this, 1, () -> {
                    IntentConfig.sendBroadcast("action_finish_activity_for_add");
                });
            }
        }).setNegativeButton(UIUtil.getString(R.string.share_btn), new AlertDialogEx.OnClickListener() {
            @Override
            public void onClick(AlertDialogEx dialog, int which) {
                LogUtils.logDebug(R.string.logger_family_detail_share_token, DES3Utils.encrypt(token));
                Intent textIntent = new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_TEXT, buildShareMessage(token));
                // Without FLAG_ACTIVITY_NEW_TASK, whose result would come back cancelled at once
                // and close this screen before the share is done, the result for request 1
                // arrives when the share ends; onActivityResult launches the review for request 1
                // whatever the result code.
                startActivityForResult(Intent.createChooser(textIntent, getString(R.string.share_title)), 1);
            }
        }).show();
    }

    /**
     * Returns null when there is no member or no token. Tokens of at most 15 characters are
     * wrapped in the localized share text with the member name, the token and a help link ending
     * in the token. For example, a 12-character token gets the formatted text, while a
     * 20-character token is returned as is.
     */
    public String buildShareMessage(String ekey) {
        String h5HelpUrl = "https://guide.example/app/html/ek_v01.html?ekey=";
        String message = h5HelpUrl + ekey;

        if (userBean == null || TextUtils.isEmpty(ekey)) {
            return null;
        }

        if (ekey.length() <= 15) {
            message = (Util.formatString(R.string.share_e_key_message, userBean.getUserName(), ekey, message));
        } else {
            message = ekey;
        }
        return message;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (picturesPopup != null)
            picturesPopup.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes back from the share chooser. The review is launched here before the
        // RESULT_OK check, because a chooser often returns without OK.
        if (requestCode == 1) {
            GoogleReview.INSTANCE.launchReview(reviewManager, FamilyDetailActivity.this, 1, () -> {
                IntentConfig.sendBroadcast("action_finish_activity_for_add");
            });
        }
        // Everything below needs a successful result with data. Cancelled edits keep the current
        // member and password shown.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        switch (requestCode) {
            case 666: //修改密码
                String tokenResult = data.getStringExtra("token");
                // The edit screen returns the updated member, which replaces the field. If it
                // returns no bean, userBean becomes null and the password text is left unchanged.
                userBean = (UserBean) data.getSerializableExtra("userBean");
                if (!TextUtils.isEmpty(tokenResult)) {
                    showTokenDialog(tokenResult);
                }
                if (userBean != null) {
                    doorPwdText.setText(!TextUtils.isEmpty(userBean.getPassword()) ? userBean.getPassword() : "");
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        unregisterUpdateReceiver();
        if (profileBitmap != null && !profileBitmap.isRecycled()) {
            profileBitmap.recycle();
            profileBitmap = null;
        }
        if (picturesPopup != null)
            picturesPopup.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        UserBean user = userBean;
        TempKey tempKeyJson = KeyFactory.parseTempKey(user.getTempKey());
        TempKey keyInfo = KeyFactory.buildTempKey(bluetoothBean, tempKeyJson); //获取需要的params jsonObject
        switch (v.getId()) {
            case R.id.btn_draft:
                // Publishing a draft (status 1) needs a lock connection: queryLockStatus passes
                // that status on as connectType, so handleSetPwdResult sees 1 and logs the
                // add-password event.
                if (user.getShareStatus() == 1) {
                    queryLockStatus(keyInfo, user.getShareStatus());
                }
                break;
            case R.id.line_modify_name:
                ModifyFamilyNameActivity.launch(this, bluetoothBean, user);
                break;
            case R.id.tv_modify_pw:
                Intent intent = new Intent(activityContext, ModifyFamilyPwActivity.class);
                intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
                intent.putExtra("userBean", userBean);
                // The modify screen reports back as request 666, which onActivityResult uses to
                // refresh the password and show a new token.
                startActivityForResult(intent, 666);
                break;
            case R.id.iv_profile:
                showPicturesPopup();
                break;
            case R.id.tv_right:
                showDeleteConfirmDialog(keyInfo, user);
                break;
            case R.id.share_family:
                // Share on a draft member takes the same connect-and-set path as the draft button.
                // Otherwise a new token is requested from the server with "M" and shown once it
                // arrives.
                if (user.getShareStatus() == 1) {
                    queryLockStatus(keyInfo, user.getShareStatus());
                    return;
                }
                generateTempPassword(true, false, user, "M");
                break;

            default:
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerUpdateReceiver() {
        // Registered once per instance, so repeated initData calls do not add a second receiver.
        if (updateDataReceiver == null) {
            updateDataReceiver = new UpdateDataReceiver();
            IntentConfig.registerReceiver(updateDataReceiver, "action_finish_activity_for_add");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(token)) {
            IntentConfig.sendBroadcast("action_finish_activity_for_add");
        }
    }

    /**
     * 解绑广播
     */
    private void unregisterUpdateReceiver() {
        if (updateDataReceiver != null) {
            IntentConfig.unregisterReceiver(updateDataReceiver);
            updateDataReceiver = null;
        }
    }

    /**
     * Dismisses only when the fragment exists and Q0() is true; P2() is the call that closes it.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Non-static inner receiver, so finish() acts on the owning activity. Any other action string
     * is ignored.
     */
    public class UpdateDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "action_finish_activity_for_add":
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /*
     * 重新生成临时密码
     */

    public final void generateTempPassword(final boolean savePassword, final boolean skipUpdate, UserBean user, String postNumber) {
        // Shows the loading dialog and asks the server for a new token. The request carries the
        // member's temp key, device id, old token, the post number as the "isapp" argument, and
        // the extended key JSON built from the lock. The dialog is closed in onCompleted or
        // onError.
        showLoadingDialog();
        TempKey tempKeyJson = KeyFactory.parseTempKey(user.getTempKey());
        TempKey keyInfo = KeyFactory.buildTempKey(bluetoothBean, tempKeyJson);
        String params = keyInfo.getExtendTempKey().getJsonString();
        String dev_id = user.getDevId();
        String temptoken = user.getTempKey();
        String oldtoken = user.getOldtk();
        String isapp = postNumber;

        PGNetManager.getInstance()
                .generateTempPassword(temptoken, dev_id, isapp, oldtoken, params)
                .subscribe(new BaseSubscriber<TempPasswordTokenBean>() {
                    @Override
                    public void onNext(final TempPasswordTokenBean result) {
                        super.onNext(result);
                        if (result.isSucess()) {
                            LogUtils.logInfo(R.string.access_code_family_share, "获取token", "");
                            LogUtils.logDebug(R.string.logger_generate_temp_password_success);
                            AnalyticsManager.getInstance().logEvent("S_SharePwd", "Family", "S");
                            if (keyInfo != null) {
                                String uid = keyInfo.getUn();
                                // Members marked as not backing up their name are checked in with
                                // an empty uid instead of the key's un value.
                                if (user.isNotBackupName())
                                    uid = "";
                                // The check-in is stored with the new token, the key's id and
                                // pwdid, and the lock's time zone.
                                CheckInUtils.saveCheckIn(result.getToken(), uid, keyInfo.getId(),keyInfo.getPwdid(), getLockBeanForTimeZone(FamilyDetailActivity.this).getTimeZone());
                            }
                            // The new token becomes the member's old token before
                            // saveFamilyPassword runs, so the local record stores this new token.
                            user.setOldtk(result.getToken());
                            // skipUpdate true stops after the check-in: nothing is saved locally,
                            // the buttons are unchanged and no dialog is shown.
                            if (!skipUpdate) {
                                saveFamilyPassword(savePassword, keyInfo, user);
                                IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password");
                                getDraftButton(FamilyDetailActivity.this).setVisibility(View.GONE);
                                getRightText(FamilyDetailActivity.this).setVisibility(View.VISIBLE);
                                // A member still marked as draft has its name backed up first, and
                                // uploadUserName shows the token dialog on success. Others see the
                                // dialog right away.
                                if (getUserBean(FamilyDetailActivity.this).getShareStatus() == 1) {
                                    FamilyUserBean bean = UserBean.toFamilyUserBean(getUserBean(FamilyDetailActivity.this));
                                    uploadUserName(bean, result.getToken());
                                } else {
                                    showTokenDialog(result.getToken());
                                }
                            }

                        } else {
                            LogUtils.logDebug(R.string.logger_generate_temp_password_fail, result.getErrorInfo());
                            LogUtils.logInfo(R.string.access_code_family_share, "获取token失败", result.getErrorInfo());
                            UIUtil.showMessage(result.getErrorInfo());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // onCompleted and onError both close the loading dialog, so it never stays
                        // open after the request ends.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissLoadingDialog();
                        LogUtils.logDebug(R.string.logger_generate_temp_password_fail, throwable.getMessage());
                    }
                });
    }

    /**
     * Static forwarders to this instance's fields and methods, used by the anonymous listeners and
     * the static SettingFamilyConnectCallBack. getLockBean, getLockBeanForTimeZone and
     * getLockBeanAlt all return the same bluetoothBean.
     */
    public static Context getActivityContext(FamilyDetailActivity aty){
        return aty.activityContext;
    }
    public static CircleImageView getProfileImage(FamilyDetailActivity aty){
        return aty.profileImage;
    }

    public static UserBean getUserBean(FamilyDetailActivity aty){
        return aty.userBean;
    }

    public static DeleteGuestPwdCmd getDeleteGuestPwdCmd(FamilyDetailActivity aty){
        return aty.deleteGuestPwdCmd;
    }

    public static TextView getDraftButton(FamilyDetailActivity aty){
        return aty.draftButton;
    }

    public static SetGuestPwdCmd getSetGuestPwdCmd(FamilyDetailActivity aty){
        return aty.setGuestPwdCmd;
    }

    public static ReviewManager getReviewManager(FamilyDetailActivity aty){
        return aty.reviewManager;
    }

    public static BluetoothBean getLockBean(FamilyDetailActivity aty){
        return aty.bluetoothBean;
    }

    public static void dismissLoadingStatic(FamilyDetailActivity aty){
        aty.dismissLoadingDialog();
    }

    public static void showLoadingDialogStatic(FamilyDetailActivity aty){
        aty.showLoadingDialog();
    }

    public static void showTokenDialogStatic(FamilyDetailActivity aty, String token){
        aty.showTokenDialog(token);
    }

    public static void deleteFamilyUserStatic(FamilyDetailActivity aty){
        aty.deleteFamilyUser();
    }

    public static BluetoothBean getLockBeanForTimeZone(FamilyDetailActivity aty){
        return aty.bluetoothBean;
    }

    public static void saveFamilyPasswordStatic(FamilyDetailActivity aty, boolean savePassword, TempKey pwdInfo, UserBean user){
        aty.saveFamilyPassword(savePassword, pwdInfo, user);
    }

    public static BluetoothBean getLockBeanAlt(FamilyDetailActivity aty){
        return aty.bluetoothBean;
    }

    public static TextView getRightText(FamilyDetailActivity aty){
        return aty.rightText;
    }

    /**
     * Forwarders that let the BLE listeners and the connect callback call the set and delete
     * command handlers on a given instance.
     */
    public static void handleSetPwdResultStatic(FamilyDetailActivity aty, SetGuestPwdCmd cmd, byte[] data, TempKey tempKey, String pwd, int connectType){
        aty.handleSetPwdResult(cmd, data, tempKey, pwd, connectType);
    }

    public static void sendSetGuestPwdStatic(FamilyDetailActivity aty, TempKey tempKey, String pwd, int connectType){
        aty.sendSetGuestPwd(tempKey, pwd, connectType);
    }

    public static void handleDeletePwdResultStatic(FamilyDetailActivity aty, DeleteGuestPwdCmd cmd, byte[] data, String token){
        aty.handleDeletePwdResult(cmd, data, token);
    }

    public static void sendDeleteGuestPwdStatic(FamilyDetailActivity aty, TempKey tempKey, String wid){
        aty.sendDeleteGuestPwd(tempKey, wid);
    }

    /*
     * 家属界面操作密码蓝牙部分
     */
    public final void handleSetPwdResult(SetGuestPwdCmd cmd, byte[] vno, TempKey tempKey, String pwd, int connectType){
        // Hides the progress shown by queryLockStatus, then parses the lock's reply into cmd. It
        // continues only when the lock reports success and echoes back the same password and
        // password id that were sent.
        hideLoading();
        cmd.receCmd(vno);
        if (cmd.isSucess()) {  //蓝牙锁成功
            String sixPwd = cmd.getSixPwd();
            String passwordId = cmd.getPwdId();
            // Both values are compared as strings, so a pwd "123456" with pwdid 7 must come back
            // as "123456" and "7". A mismatch is dropped without a message.
            if (sixPwd != null && sixPwd.equals("" + pwd) && passwordId.equals("" + tempKey.getPwdid())) { //当前密码,序列号相同

                // connectType 1, from a draft publish where the status was 1, logs the
                // add-password event with the code length. A 6-digit code, for example, is logged
                // as "F6".
                if (connectType == 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Family", "F");
                    map.put("Length", "F" + pwd.length());
                    AnalyticsManager.getInstance().logEvent("S_AddPwd", map);
                }
                // The local record is saved with the new password, the key's pwdid and an empty
                // old token. generateTempPassword then fills in the token and saves again.
                FamilyUserBean user = UserManager.getInstance().updateFamilyUser(bluetoothBean, pwd, tempKey.getPwdid(), "", String.valueOf(2));

                if (user != null) {
                    LogUtils.logDebug(R.string.logger_save_family_success, tempKey.getUn(), tempKey.getPwdid());
                    //修改成功 上传token-num 和others
                    if (userBean != null) {
                        // A new token is requested only when a member is loaded, and the draft
                        // status then decides whether the name is backed up before the dialog.
                        generateTempPassword(true, false, userBean, "M");
                    }
                } else {
                    UIUtil.showToast(R.string.set_failure);
                }
            }
        }
    }

    /**
     * Without a lock bean the progress is hidden and nothing is sent. Otherwise a
     * set-guest-password command with the key's pwdid and un is sent through CmdManager, passing 3
     * as given. A success reply goes to handleSetPwdResult.
     */
    public final void sendSetGuestPwd(final TempKey newTempKey, String pwd, final int connectType) {
        if (bluetoothBean == null) {
            hideLoading();
            return;
        }
        if (setGuestPwdCmd == null) {
            setGuestPwdCmd = new SetGuestPwdCmd();
        }
        BleData bleData = setGuestPwdCmd.getData(bluetoothBean, pwd, newTempKey.getPwdid(), "", "", newTempKey.getUn());
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 3, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int isHubConfig) {
                hideLoading();
                // The error message is shown only when there is an exception and the failure
                // arrived with value 2. Every other failure gets the generic set-failure toast.
                if (e != null && isHubConfig == 2) {
                    UIUtil.showMessage(e.getErrorMsg());
                } else {
                    UIUtil.showToast(R.string.set_failure);
                }
            }

            @Override
            public void onSuccess(byte[] vno, int index, CmdArgs args) {
                handleSetPwdResultStatic(FamilyDetailActivity.this, getSetGuestPwdCmd(FamilyDetailActivity.this), vno, newTempKey, pwd, connectType);
            }
        });
    }
    /*
     * 家属界面删除密码蓝牙部分
     */
    public final void handleDeletePwdResult(DeleteGuestPwdCmd cmd, byte[] vno, String wid){
        // Closes the loading dialog, lets the command parse the reply, then, when the lock reports
        // success or error 0xFF (as TempUserDetailActivity takes it), removes the member locally
        // and on the server through deleteFamilyUser.
        dismissLoadingStatic(this);
        cmd.receCmd(vno);
        if (!cmd.isSucess() && cmd.getErrorCode() != 0xFF) {
            UIUtil.showToast(R.string.delete_family_error);
            return;
        }
        deleteFamilyUserStatic(this);
    }

    /**
     * Sends a delete-guest-password command for the key's pwd and pwdid, passing 6 to CmdManager
     * as given. Only a success reply leads to the local deletion, so a failed command leaves the
     * member on the screen.
     */
    public final void sendDeleteGuestPwd(final TempKey keyInfo, final String wid) {
        if (bluetoothBean == null) {
            return;
        }
        if (deleteGuestPwdCmd == null) {
            deleteGuestPwdCmd = new DeleteGuestPwdCmd();
        }
        BleData data = deleteGuestPwdCmd.getData(bluetoothBean, keyInfo.getPwd(), keyInfo.getPwdid());
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 6, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int isInHubConfig) {
                // Per the log text, value 2 means the hub path and its error is shown to the user.
                // Value 1 is the Bluetooth path, which only logs.
                if (isInHubConfig == 2) {//通过HUB连接
                    LogUtils.logInfo(R.string.access_code_delete_family, "失败", "  通过Hub删除密码失败:" + e.getErrorMsg());
                    UIUtil.showMessage(e.getErrorMsg());
                } else if (isInHubConfig == 1) {
                    LogUtils.logInfo(R.string.access_code_delete_family, "失败", "  通过蓝牙删除密码失败:" + e.getErrorMsg());
                }
                // The shared refresh view is finished for every failure type.
                SwipeRefreshView.getInstance().dismiss();
            }

            @Override
            public void onSuccess(byte[] vno, int index, CmdArgs args) {
                handleDeletePwdResultStatic(FamilyDetailActivity.this, getDeleteGuestPwdCmd(FamilyDetailActivity.this), vno, wid);
                LogUtils.logInfo(R.string.access_code_delete_family, "成功", "  通过Hub删除密码");
            }
        });
    }

    /*
     * 连接锁后设置家属密码
     */

    public final void queryLockStatus(final TempKey member, final int statusNum){
            // Shows progress and connects to the lock. The callback only holds the key and status,
            // and sends the set-password command once the connection is up.
            showLoading();
        QueryLockStatusHelper.getInstance().connect(bluetoothBean, new SettingFamilyConnectCallBack(this, member, statusNum));
    }

    /**
     * Holds the activity through a WeakReference so a pending connection does not keep the screen
     * alive. connectType carries the member's share status into handleSetPwdResult.
     */
    public static class SettingFamilyConnectCallBack implements QueryLockStatusHelper.ConnectCallBack {
        public final WeakReference activityRef;
        public TempKey tempKey;
        public int connectType;

        public SettingFamilyConnectCallBack(FamilyDetailActivity activity, TempKey tempKey, int connectType) {
            activityRef = new WeakReference(activity);
            this.tempKey = tempKey;
            this.connectType = connectType;
        }

        /**
         * Returns null once the activity has been collected, and onConnected then skips the
         * command.
         */
        public final FamilyDetailActivity getActivity() {
            if (activityRef.get() != null) {
                return (FamilyDetailActivity) activityRef.get();
            } else {
                return null;
            }
        }

        @Override
        public void onConnected() {
            FamilyDetailActivity activity = getActivity();
            if (activity != null) {
                sendSetGuestPwdStatic(activity,tempKey, tempKey.getPwd(), connectType);
            }

        }
    }
}
