/*
 * Collects a guest's name and an optional message, checks them, and forwards them to the next step
 * of adding a temporary user. readIntentExtras pulls the lock bean and request code during
 * initData. findViews wires the confirm button and adds text watchers that grey out over-long
 * text. On confirm, onClick validates the input, then calls goNext directly when the accept box is
 * ticked, or asks through a confirm dialog first. goNext picks the next screen from the request
 * code and the lock's abilities, and passes along whether the accept box was ticked.
 */
package com.pg.smartlocker.ui.activity.user.guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

public class AddTempUserNameActivity extends BaseActivity implements View.OnClickListener {


    private EditText guestNameInput;
    private EditText messageInput;
    private CheckBox acceptCheckBox;
    private TextView hintTextView;
    private BluetoothBean bluetoothBean;
    /**
     * Launch code read from the "request_code" extra. It stays 0 when the extra is absent and
     * steers both goNext and onRightClick.
     */
    private int requestCode;

    /**
     * Created lazily on the first confirm tap made with the accept box unticked, and reused after
     * that.
     */
    private ConfirmAndCancelDialog confirmDialog;

    /**
     * Any missing extra leaves its field at the default, so bluetoothBean stays null and
     * requestCode stays 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = (BluetoothBean) intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH);
            }
            if (getIntent().hasExtra("request_code")) {
                requestCode = getIntent().getIntExtra("request_code", 0);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_temp_user_name;
    }

    public static void launch(Context context, BluetoothBean bluetoothBean, int requestCode) {
        Intent intent = new Intent(context, AddTempUserNameActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application context, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    /**
     * The name must be non-empty; the message may be empty, but otherwise its StringUtils length
     * must be at most 40. For example, a 41-character message shows the hint_message toast and
     * returns false. Name length is not checked here, so a name over 30 characters is only greyed
     * by its watcher and still passes.
     */
    private boolean isUserInputValid(String name, String message) {
        if (TextUtils.isEmpty(name)) {
            UIUtil.showToast(R.string.information_incomplete);
            return false;
        }
        if (!TextUtils.isEmpty(message) && !(StringUtils.getStringLength(message) <= 40)) {
            UIUtil.showToast(R.string.hint_message);
            return false;
        }
        return true;
    }

    private boolean isRequestCodeOne() {
        return requestCode == 1;
    }

    private void showConfirmDialog() {
        // When the activity is finishing, no dialog is created and it stays null; the check below
        // then short-circuits on isFinishing before it would dereference the null dialog.
        if (confirmDialog == null && !isFinishing()) {
            confirmDialog = new ConfirmAndCancelDialog(AddTempUserNameActivity.this);
            confirmDialog.setTitle(R.string.note);
            confirmDialog.setContent(R.string.upload_name_tips);
            confirmDialog.setCancelText(R.string.cancel);
            confirmDialog.setConfirmText(R.string.ok);
            confirmDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Confirming the dialog continues with the accept flag set to false, unlike
                    // the ticked-box path in onClick, which passes true.
                    goNext(guestNameInput.getText().toString(), messageInput.getText().toString(), false);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Not calling show on a dialog that is already showing keeps repeated taps from stacking
        // it.
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Request code 1 always goes straight to AddTempUserActivity. Any other code goes to
     * AddTempUserTypeActivity only when the bean is non-null, supports periodic passwords and is
     * host. For example, code 2 with a host lock that supports periodic passwords opens the type
     * screen, while the same lock with code 1 skips it.
     */
    private void goNext(String name, String message, boolean checked) {


        if (isRequestCodeOne()) {
            AddTempUserActivity.startActivityForTemp(this, bluetoothBean, name, message, checked, requestCode);
        } else {
            if (bluetoothBean != null && bluetoothBean.isSupportPeriodicPwd() && bluetoothBean.isHost()) {
                AddTempUserTypeActivity.launch(this, bluetoothBean, name, message, checked, requestCode);
            } else {
                AddTempUserActivity.startActivityForTemp(this, bluetoothBean, name, message, checked, requestCode);
            }
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);

        // Request code 2 opens the introduction with code 3; every other code, including the
        // default 0, opens it with code 1.
        if (requestCode == 2) {
            IntroductionTempUserActivity.start(this, bluetoothBean, 3);
        } else {
            IntroductionTempUserActivity.start(this, bluetoothBean, 1);
        }
    }

    @Override
    public void findViews(View contentView) {
        guestNameInput = findViewById(R.id.activity_add_temp_user_name_guest_name);
        messageInput = findViewById(R.id.activity_add_temp_user_name_message);
        acceptCheckBox = findViewById(R.id.activity_add_temp_user_name_accept);
        hintTextView = findViewById(R.id.activity_add_temp_user_name_hint_text_size);
        setClickListeners(this, findViewById(R.id.activity_add_temp_user_name_confirm));

        guestNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.getCharSequenceLength(s) > 30) {  //文字超过30个字符时，字变灰色。
                    guestNameInput.setTextColor(ContextCompat.getColor(AddTempUserNameActivity.this, R.color.text_color_hint));
                } else {
                    guestNameInput.setTextColor(ContextCompat.getColor(AddTempUserNameActivity.this, R.color.tpc_record_text_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.getCharSequenceLength(s) > 40) {  //文字超过40个字符时，字变灰色并显示提示。
                    messageInput.setTextColor(ContextCompat.getColor(AddTempUserNameActivity.this, R.color.text_color_hint));
                    hintTextView.setVisibility(View.VISIBLE);
                } else {
                    messageInput.setTextColor(ContextCompat.getColor(AddTempUserNameActivity.this, R.color.tpc_record_text_color));
                    hintTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The filters are applied after the watchers are attached. The watchers only recolour the
        // text and toggle the hint; they never change the text itself.
        messageInput.setFilters(TextViewUtils.getInputFilters(messageInput));
        guestNameInput.setFilters(TextViewUtils.getInputFilters(guestNameInput));
    }

    @Override
    public void initData(Context context) {
        // Registers the same finish action string that AddTempUserTypeActivity registers.
        registerFinishReceiver("action_finish_activity_for_add");
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
        setToolbarTitleRes(R.string.add_guest);
        initRightIcon();

        // Extras are read only here, after the toolbar setup, so requestCode and bluetoothBean are
        // unset until initData has run.
        readIntentExtras();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_add_temp_user_name_confirm:
                // The text is read at tap time, so validation and the next screen both see the
                // current field contents.
                String name = guestNameInput.getText().toString();
                String message = messageInput.getText().toString();
                if (isUserInputValid(name, message)) {
                    //accept tips
                    if (acceptCheckBox.isChecked()) {
                        goNext(name, message, true);
                    } else {
                        // show accept tips dialog.
                        showConfirmDialog();
                    }
                }
                break;
            default:
                break;
        }
    }
}
