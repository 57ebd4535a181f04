/*
 * Lets the user pick rights for a temporary user and a profile picture, then hands the choices
 * back to the caller as an activity result. The user type is plain or admin, and admins get extra
 * OAC and camera options. launchForResult sends the current choices as extras under request code
 * 101, and readIntentExtras restores them in initData, which then sets up the admin-dependent
 * rows. Clicks toggle admin mode, show the OAC notice, or open a photo picker after a
 * storage-permission check. returnResult packs userType, profilePath and both check states under
 * the same extra keys and finishes with RESULT_OK.
 */
package com.pg.smartlocker.ui.activity.user.guest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.FileUtils;
import com.pg.smartlocker.utils.PermissionUtils;
import com.pg.smartlocker.utils.RuntimeCheckUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.CircleImageView;
import com.pg.smartlocker.view.PicturesPopupWindows;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

public class AddTempUserRightsActivity extends BaseActivity {

    /**
     * Rows for admin, OAC and camera rights. The OAC and camera rows are visible only while admin
     * is chosen, and the camera row only for camera locks.
     */
    private RelativeLayout adminRow, oacRow, cameraRow;
    private CheckBox adminCheckBox, oacCheckBox, cameraCheckBox;
    private CircleImageView profileImage;
    private TextView messageText;
    /**
     * Parsed HTML tips for the plain and admin cases; the matching one is put into messageText
     * whenever the admin choice changes.
     */
    private Spanned defaultTipsText;
    private Spanned adminTipsText;
    /**
     * 0 means a plain user and 1 an admin, as set by the admin toggle. Any nonzero value read from
     * the intent shows the admin layout.
     */
    private int userType = 0;
    /**
     * Empty means no picture has been chosen; the value is returned as is in that case.
     */
    private String profilePath = "";
    private PicturesPopupWindows photoPopup;
    private View rootView;
    private BluetoothBean bluetoothBean;
    private ConfirmAndCancelDialog oacDialog;


    /**
     * This sets the OAC and camera check boxes directly, so it must run after findViews has bound
     * them; it is called from initData. Missing extras leave the defaults: a plain user, an empty
     * path and the check boxes unchanged.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("temp_user_type")) {
                userType = getIntent().getIntExtra("temp_user_type", 0);
            }
            if (getIntent().hasExtra("temp_user_profile")) {
                profilePath = getIntent().getStringExtra("temp_user_profile");
            }
            if (getIntent().hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = (BluetoothBean) getIntent().getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
            }

            if (getIntent().hasExtra("temp_user_oac_permission")) {
                boolean oacPermission = getIntent().getBooleanExtra("temp_user_oac_permission", false);
                oacCheckBox.setChecked(oacPermission);
            }
            if (getIntent().hasExtra("temp_user_camera_permission")) {
                boolean cameraPermission = getIntent().getBooleanExtra("temp_user_camera_permission", false);
                cameraCheckBox.setChecked(cameraPermission);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_temp_user_rights;
    }

    @Override
    public void findViews(View contentView) {
        ((TextView) contentView.findViewById(R.id.tv_toolbar_title)).setText(UIUtil.getString(R.string.selectUserRights));
        adminRow = contentView.findViewById(R.id.activity_add_temp_user_rights_admin);
        oacRow = contentView.findViewById(R.id.activity_add_temp_user_rights_admin_oac);
        cameraRow = contentView.findViewById(R.id.activity_add_temp_user_rights_admin_camera);
        adminCheckBox = contentView.findViewById(R.id.activity_add_temp_user_rights_admin_ic);
        profileImage = contentView.findViewById(R.id.activity_add_temp_user_rights_profile);
        messageText = contentView.findViewById(R.id.activity_add_temp_user_rights_message);
        rootView = contentView.findViewById(R.id.view_root);

        oacCheckBox = contentView.findViewById(R.id.activity_add_temp_user_rights_admin_oac_ic);
        cameraCheckBox = contentView.findViewById(R.id.activity_add_temp_user_rights_admin_camera_ic);
        TextView confirm = contentView.findViewById(R.id.btn_confirm);
        // The admin row, the admin check box and the OAC check box all have cases in onClick. A
        // click on the camera check box reaches the default case, so only its own toggle applies.
        setClickListeners(AddTempUserRightsActivity.this, adminRow, profileImage, confirm, adminCheckBox, oacCheckBox, cameraCheckBox);
    }

    @Override
    public void initData(Context context) {
        readIntentExtras();
        // Both tips strings are parsed from HTML once here and reused on every admin toggle.
        defaultTipsText = Html.fromHtml(getResources().getString(R.string.user_rights_tips2));
        adminTipsText = Html.fromHtml(getResources().getString(R.string.user_rights_tips3));
        // This mirrors the checked branch of onClick, so a screen reopened with type 1 looks the
        // same as one where admin was just ticked. The OAC and camera boxes keep the states
        // restored from the extras.
        if (userType == 0) {
            messageText.setText(defaultTipsText);
        } else {
            adminRow.setSelected(true);
            adminCheckBox.setChecked(true);
            oacRow.setVisibility(View.VISIBLE);
            if (bluetoothBean.isCameraLock()) {
                cameraRow.setVisibility(View.VISIBLE);
            }
            messageText.setText(adminTipsText);
        }

        // A saved path is displayed only if the file still exists, but profilePath keeps its value
        // either way and is returned unchanged.
        if (!TextUtils.isEmpty(profilePath) && FileUtils.isFileExist(profilePath)) {
            Glide.with(this).load(profilePath).into(profileImage);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_add_temp_user_rights_admin:
                adminCheckBox.setChecked(!adminCheckBox.isChecked());
                // the check box toggles itself, so the row click falls through after toggling it
            case R.id.activity_add_temp_user_rights_admin_ic:
                // Whether reached from the box or the row, the admin check box has already toggled
                // by this point, so isChecked holds the new choice.
                if (adminCheckBox.isChecked()) {
                    adminRow.setSelected(true);
                    oacRow.setVisibility(View.VISIBLE);
                    if (bluetoothBean.isCameraLock()) {
                        cameraRow.setVisibility(View.VISIBLE);
                    }
                    messageText.setText(adminTipsText);
                    userType = 1;
                } else {
                    adminRow.setSelected(false);
                    messageText.setText(defaultTipsText);
                    oacRow.setVisibility(View.GONE);
                    cameraRow.setVisibility(View.GONE);
                    userType = 0;
                }
                break;

            case R.id.activity_add_temp_user_rights_profile:
                // Without storage permission the picker is not opened. The permission request uses
                // code 1, and onRequestPermissionsResult answers that code by opening the picker.
                if (RuntimeCheckUtils.hasStoragePermission()) {
                    if (photoPopup == null) {
                        initPhotoPopup();
                    }
                    photoPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;

            case R.id.btn_confirm:
                returnResult();
                break;
            case R.id.activity_add_temp_user_rights_admin_oac_ic:
                // The box has already toggled by this point, so the notice appears only when OAC
                // has just been ticked; unticking shows nothing.
                if (oacCheckBox.isChecked()) {
                    showNoOacDialog();
                }
            default:
                break;
        }
    }

    /**
     * The dialog is built once, but its listener is set again on every call. Only cancelling
     * reverts the tick; confirming leaves OAC ticked.
     */
    private void showNoOacDialog() {
        if (oacDialog == null) {
            oacDialog = new ConfirmAndCancelDialog(AddTempUserRightsActivity.this);
            oacDialog.setTitle(R.string.host_no_oac_dialog_title);
            oacDialog.setContent(R.string.host_no_oac_dialog_content);
            oacDialog.setConfirmText(R.string.confirm);
            oacDialog.setCancelText(R.string.cancel);
        }
        oacDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                oacCheckBox.setChecked(false);
            }
        });
        if (!isFinishing() && !oacDialog.isShowing()) {
            oacDialog.show();
        }
    }

    private void initPhotoPopup() {

        // The chosen image path comes back through onSelectPhoto, which updates both profilePath
        // and the displayed picture.
        photoPopup = new PicturesPopupWindows(this, 1500, 1500, 1, 1, new PicturesPopupWindows.OnSelectPhotoListener() {
            @Override
            public void onSelectPhoto(String path) {
                // An empty path leaves the previous picture and path in place.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                profilePath = path;
                Glide.with(AddTempUserRightsActivity.this).load(profilePath).into(profileImage);
            }
        });
    }

    public static void launchForResult(Activity context, int userType, boolean isOacPermissionSet, boolean isCameraSet, BluetoothBean bluetoothBean) {
        Intent intent = new Intent(context, AddTempUserRightsActivity.class);
        intent.putExtra("temp_user_type", userType);
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("temp_user_oac_permission", isOacPermissionSet);
        intent.putExtra("temp_user_camera_permission", isCameraSet);
        // The caller receives this screen's result under request code 101.
        context.startActivityForResult(intent, 101);
    }

    /**
     * Uses the extra keys that readIntentExtras reads, so a returned result can be passed back as
     * the next launch's extras. launchForResult itself does not send the profile path.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("temp_user_type", userType);
        intent.putExtra("temp_user_profile", profilePath);
        intent.putExtra("temp_user_oac_permission", oacCheckBox.isChecked());
        intent.putExtra("temp_user_camera_permission", cameraCheckBox.isChecked());

        setResult(RESULT_OK, intent);
        AddTempUserRightsActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The status bar style is applied here, after super.onCreate, rather than in initData.
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // Only the first result, for READ_EXTERNAL_STORAGE, is checked. A denial shows a
                // toast and opens the app's permission settings.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (photoPopup == null) {
                        initPhotoPopup();
                    }
                    photoPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                } else {
                    UIUtil.showToast(R.string.permission_read_write_storage_pic);
                    PermissionUtils.goToPermissionSettings(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the photo popup created by initPhotoPopup.
        if (photoPopup == null) {
            initPhotoPopup();
        }
        photoPopup.onActivityResult(requestCode, resultCode, data);
    }
}
