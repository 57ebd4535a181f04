/*
 * Lets the user pick how to add a person to a lock: family member, guest eKey or eBadge, unit
 * owner, one-time code, tenant or the OAC introduction. initData reads the BluetoothBean and
 * request code from the launching intent, and setupLayoutForBean then shows or hides rows based on
 * the lock's capabilities and on whether a workspace is selected. Most row clicks go through one
 * or two gates before a screen opens: a DeviceLimitClient limit check, during which
 * loadingCallback drives the connecting dialog, and a Bluetooth scan-and-connect. LockerConfig
 * first-use flags decide whether a help screen or the creation screen opens.
 */
package com.pg.smartlocker.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.common.Callback;
import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.callback.LoadingCallback;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.databinding.ActivityAddNewUserBinding;
import com.pg.smartlocker.pay.check.DeviceLimitClient;
import com.pg.smartlocker.ui.activity.user.family.AddFamilyMembersActivity;
import com.pg.smartlocker.ui.activity.user.family.FamilyHelpActivity;
import com.pg.smartlocker.ui.activity.user.guest.AddTempUserNameActivity;
import com.pg.smartlocker.ui.activity.user.guest.EBadgeCreationActivity;
import com.pg.smartlocker.ui.activity.user.guest.EBadgeHelpActivity;
import com.pg.smartlocker.ui.activity.user.guest.EKeyCreationActivity;
import com.pg.smartlocker.ui.activity.user.guest.EKeyHelpActivity;
import com.pg.smartlocker.ui.activity.user.guest.IntroductionTempUserActivity;
import com.pg.smartlocker.ui.activity.user.oac.IntroductionOACActivity;
import com.pg.smartlocker.ui.activity.user.onetime.OneTimeCreationActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.utils.ScanAndConnectUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;

public class AddNewUserActivity extends BaseBluetoothActivity {

    /**
     * When requestCode equals this, the guest and unit-owner rows always take the eBadge path,
     * even on a lock with a screen.
     */
    public static final int EXTRA_FROM_ZERO_PASSCODE_GUIDE = 1;
    public ActivityAddNewUserBinding binding;

    public View lineFamily;
    public View lineTemp;
    public View lineOneTime;
    public View lineOmk;

    public LinearLayout llContainer;

    /**
     * Stays 0 when the "request_code" extra is absent, which is also the value start passes.
     */
    public int requestCode;

    public TextView familyTipText;
    public TextView tempTipText;
    /**
     * Shared by every connect-first action through connectThen.
     */
    public final ScanAndConnectUtil scanAndConnectUtil = new ScanAndConnectUtil(this);
    public View tenantLine;

    /**
     * A field keeps its previous value when its extra is absent, so requestCode remains 0 in that
     * case.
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
    public void initData(Context context) {
        super.initData(context);
        setToolbarTitleRes(R.string.add_user_title);
        // Registered under the same action string that AddTempOrFamilySuccessActivity broadcasts
        // on back, close and after review, so this screen receives that broadcast.
        registerFinishReceiver("action_finish_activity_for_add");
        readIntentExtras();
        // Without a bean the layout keeps its XML defaults, and the family, guest and unit-owner
        // clicks return early.
        if (bluetoothBean != null) setupLayoutForBean();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (R.id.line_family == id) {
            if (bluetoothBean == null || this.isFinishing()) return;
            // Runs in this order: password limit check, then Bluetooth connect, then the family
            // screen.
            checkPasswordLimit(bluetoothBean, this::connectThenAddFamily);
        } else if (R.id.line_temp == id) {
            if (bluetoothBean == null || this.isFinishing()) return;
            // Example: requestCode 1 on a lock with a screen still runs the eBadge limit check and
            // opens eBadge creation instead of eKey creation.
            boolean isFromZeroPasscode = requestCode == EXTRA_FROM_ZERO_PASSCODE_GUIDE;
            if (bluetoothBean.isNoScreen() || isFromZeroPasscode){
                checkEBadgeLimit(bluetoothBean,this::openEBadgeCreation);
            }else {
                checkPasswordLimit(bluetoothBean,this::openEKeyCreation);
            }

        } else if (R.id.unit_owner_layout == id){
            if (bluetoothBean == null || this.isFinishing()) return;
            // Uses the same branching as the guest row, except the password path opens the eKey
            // flow flagged as unit owner.
            boolean isFromZeroPasscode = requestCode == EXTRA_FROM_ZERO_PASSCODE_GUIDE;
            if (bluetoothBean.isNoScreen() || isFromZeroPasscode){
                checkEBadgeLimit(bluetoothBean,this::openEBadgeCreation);
            }else {
                checkPasswordLimit(bluetoothBean,this::openUnitOwnerEKey);
            }
        } else if (R.id.line_one_time == id) {
            // A one-time code needs the door code, and this row skips the limit check and connects
            // directly.
            if (isDoorCodeMissing()) return;
            connectThen(this::openOneTimeCreation);
        } else if (R.id.line_omk == id) {
            // The OAC and tenant rows run no null check, limit check or connection before
            // launching.
            IntroductionOACActivity.Companion.start(this, bluetoothBean);
        } else if (R.id.activity_add_new_user_tenant == id) {
            if (LockerConfig.first_use_temp_user()) {
                IntroductionTempUserActivity.start(this, bluetoothBean, 4);
            } else {
                AddTempUserNameActivity.launch(this, bluetoothBean, 3);
            }
        }
    }

    /**
     * Returns true and shows a toast only when a bean exists with an empty lock password. A null
     * bean returns false, so the caller goes on to connect.
     */
    public final boolean isDoorCodeMissing() {
        BluetoothBean bluetoothBean = this.bluetoothBean;
        if (bluetoothBean != null && TextUtils.isEmpty(bluetoothBean.getLockPwd())) {
            UIUtil.showToastText(getString(R.string.please_set_door_code));
            return true;
        }
        return false;
    }

    public final void openFamilyMembers() {
        if (LockerConfig.first_use_family()) {
            FamilyHelpActivity.Companion.start(this, bluetoothBean);
        } else {
            AddFamilyMembersActivity.start(this, bluetoothBean);
        }
    }

    /**
     * Passed as the callback of checkPasswordLimit, so the Bluetooth connection starts only when
     * DeviceLimitClient invokes it.
     */
    public final void connectThenAddFamily() {
        connectThen(this::openFamilyMembers);
    }

    public final void openEKeyCreation() {
        openEKeyCreation(false);
    }

    public final void openUnitOwnerEKey(){
        openEKeyCreation(true);
    }

    /**
     * On first use the help screen opens and isUnitOwner is not passed on. Only the creation
     * screen receives it, along with request code 0.
     */
    public final void openEKeyCreation(boolean isUnitOwner) {
        if (LockerConfig.first_use_temp_user()) {
            EKeyHelpActivity.Companion.start(this, bluetoothBean);
        } else {
            EKeyCreationActivity.launch(this, bluetoothBean,0,isUnitOwner);
        }
    }

    public final void openEBadgeCreation() {
        if (LockerConfig.isFirstUseAppKey()) {
            EBadgeHelpActivity.Companion.start(this, bluetoothBean,"");
        } else {
            EBadgeCreationActivity.Companion.start(this, bluetoothBean,"");
        }
    }

    public final void openOneTimeCreation() {
        OneTimeCreationActivity.Companion.launch(this, bluetoothBean);
    }

    public static void start(Context ctx, BluetoothBean bluetoothBean) {
        startWithRequestCode(ctx, bluetoothBean, 0);
    }

    /**
     * The "request_code" extra is always written, and readIntentExtras reads it back into
     * requestCode.
     */
    public static void startWithRequestCode(Context ctx, BluetoothBean bluetoothBean, int requestCode) {
        Intent intent = new Intent(ctx, AddNewUserActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//防止ApplicationContext启动activity档失败
        }
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean);
        intent.putExtra("request_code", requestCode);
        ctx.startActivity(intent);
    }

    /**
     * A height of 0 with weight 1 lets the spacer take the leftover vertical space in llContainer.
     * INVISIBLE still reserves that space, unlike GONE.
     */
    public final View createSpacerView() {
        View view = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
        );
        view.setLayoutParams(params);
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * scanAndConnect reports an integer status. Only 0 runs the action; any other value shows a
     * retry toast and opens nothing. The lambda returns null because the callback type expects a
     * return value.
     */
    private void connectThen(ScanAndConnectUtil.Function function) {
        scanAndConnectUtil.scanAndConnect(bluetoothBean, false, true,(integer, s) -> {
            if (integer == 0) {
                function.invoke();
            } else {
                UIUtil.showToast(R.string.try_again);
            }
            return null;
        });
    }

    /**
     * 检查临时用户添加，如果超出，则弹窗
     */
    public final void checkEBadgeLimit(BluetoothBean bluetoothBean, Callback callback) {
        // A null argument returns before DeviceLimitClient is called, so the callback never runs.
        if (bluetoothBean == null) return;
        DeviceLimitClient.INSTANCE.checkLimit(CheckDeviceLimitType.E_BADGE, this.bluetoothBean, loadingCallback, callback);
    }

    public final void checkPasswordLimit(BluetoothBean bluetoothBean, Callback callback){
        if (bluetoothBean == null) return;
        // Like checkEBadgeLimit, but checks the PASSWORD limit type for the given bean.
        DeviceLimitClient.INSTANCE.checkLimit(CheckDeviceLimitType.PASSWORD,bluetoothBean, loadingCallback, callback);
    }

    /**
     * Maps DeviceLimitClient's loading start and end onto the connecting dialog.
     */
    public final LoadingCallback loadingCallback = new LoadingCallback() {
        @Override
        public void hideLoading() {
            dismissBleDialog();
        }

        @Override
        public void showLoading() {
            showConnectingDialog();
        }
    };

    /**
     * The steps run in order, and later ones override earlier ones. For example, a long-term lock
     * that supports tenants first shows tenantLine, then hides it again.
     */
    public final void setupLayoutForBean() {
        if (!bluetoothBean.isSupportSingleDoorCode()) {
            lineOneTime.setVisibility(View.INVISIBLE);
            lineOmk.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_add_new_background1));
        }
        // lineOmk is made invisible unconditionally here, although its background may already have
        // been changed above.
        UIUtil.setVisibility(View.INVISIBLE, lineOmk);
        if (bluetoothBean.isSupportTenant()) {
            tenantLine.setVisibility(View.VISIBLE);
        } else {
            tenantLine.setVisibility(View.GONE);
        }
        if (bluetoothBean.isLongTerm()) {
            lineFamily.setVisibility(View.GONE);
            lineOmk.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_add_new_background1));
            // Appending the spacer as the last child fills the height left by the removed family
            // row.
            llContainer.addView(createSpacerView(), llContainer.getChildCount());
            tenantLine.setVisibility(View.GONE);
        }
        // In a workspace the family row is swapped for the unit-owner row. Its click then takes
        // the unit-owner branch in onClick.
        if (WorkSpaceUtil.isWorkSpaceSelected()) {
            binding.lineFamily.setVisibility(View.GONE);
            binding.unitOwnerLayout.setVisibility(View.VISIBLE);
        }
        updateTipTexts();

    }

    /**
     * On a lock without a screen both tips are set, and the temp tip depends on long-term. On a
     * lock with a screen only the temp tip changes, and long-term takes priority over workspace.
     */
    public final void updateTipTexts() {
        if (bluetoothBean.isNoScreen()) {
            familyTipText.setText(R.string.add_family_member_ebadge_tips);
            if (bluetoothBean.isLongTerm()) {
                tempTipText.setText(R.string.add_temp_no_screen_sub_admin_user_ebadge_tips);
            } else {
                tempTipText.setText(R.string.add_temp_user_ebadge_tips);
            }
        } else {
            if (bluetoothBean.isLongTerm()) {
                tempTipText.setText(R.string.add_new_sub_admin_user_temp_hint);
            }else  if (WorkSpaceUtil.isWorkSpaceSelected()){
                tempTipText.setText(R.string.add_work_space_new_user_temp_hint);
            } else {
                tempTipText.setText(R.string.add_new_user_temp_hint);
            }
        }
    }

    @Override
    public void findViews(View view) {
        lineFamily = binding.getRoot().findViewById(R.id.line_family);
        lineTemp = binding.getRoot().findViewById(R.id.line_temp);
        lineOneTime = binding.getRoot().findViewById(R.id.line_one_time);
        lineOmk = binding.getRoot().findViewById(R.id.line_omk);
        llContainer = binding.getRoot().findViewById(R.id.activity_add_new_user_ll);
        tenantLine = binding.getRoot().findViewById(R.id.activity_add_new_user_tenant);
        familyTipText = binding.getRoot().findViewById(R.id.line_family_tip);
        tempTipText = binding.getRoot().findViewById(R.id.line_temp_tip);
        // Every listed row, including the unit-owner layout from the binding, is routed to
        // onClick.
        setClickListeners(this, lineFamily, lineTemp, lineOneTime, lineOmk, tenantLine,binding.unitOwnerLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1);
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // findViews reads every view through binding.getRoot(), so it depends on this inflation
        // having run first.
        binding = ActivityAddNewUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
