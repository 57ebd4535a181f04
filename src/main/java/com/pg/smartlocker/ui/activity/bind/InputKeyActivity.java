/*
 * Screen where the user adds a lock by typing, pasting or receiving a key or short token. Inputs
 * shorter than 15 characters are treated as tokens and go through the server: checkTokenBinding,
 * then requestTokenDataList, which either parses a single returned key or saves several and jumps
 * to the main screen. Longer inputs are decoded locally, checked by checkKeyValid and parsed by
 * parseAndApplyKey. checkKeyPermissionsAndProceed then routes by key kind, and may ask for login
 * first; a successful login resumes at proceedToGuide. The fields tempKey, longLink, omks, tp,
 * extendTp and dvPmcId are filled during parsing and read later, so parsing must come before
 * routing.
 */
package com.pg.smartlocker.ui.activity.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.BleUtil;
import com.pg.common.util.LogUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.quarinor.key.KeyManager;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.BindingTokenResponse;
import com.pg.smartlocker.data.api.network.response.CheckTokenBindingStatusResponse;
import com.pg.smartlocker.data.api.network.response.TempPasswordDataBean;
import com.pg.smartlocker.data.api.network.response.TempTokenDataBeanListResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.Invite;
import com.pg.smartlocker.data.bean.NewExtendTempKey;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.guide.PGKeyboardVideoGuideActivity;
import com.pg.smartlocker.ui.activity.lock.ActivateAdminActivity;
import com.pg.smartlocker.ui.activity.sys.LoginActivity;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;
import com.pg.smartlocker.ui.viewmodels.ActivateAdminViewModel;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.FamilyUtil;
import com.pg.smartlocker.utils.MyTempLockerUtil;
import com.pg.smartlocker.utils.ScanUnlockUtil;
import com.pg.smartlocker.utils.StaffUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.SubAdminDoorbellUtil;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.view.PasteEditText;
import com.pg.smartlocker.view.SwipeRefreshView;
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import rx.Observer;

/**
 * Holds the parsed key and its server extras as mutable fields, so one instance drives one add
 * attempt at a time.
 */
public class InputKeyActivity extends BaseBluetoothActivity implements View.OnClickListener {
    /**
     * The ActivateAdminViewModel is resolved through Koin and read only in bindWithAdminActivate,
     * which returns early if it is null.
     */
    public final Lazy activateAdminViewModel = KoinJavaComponent.inject(ActivateAdminViewModel.class);
    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * AndroidX result API requires; both login dialogs launch it, and the result goes to
     * onActivityResultReturned.
     */
    public final ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    onActivityResultReturned(result);
                }
            }
    );
    /**
     * Stays 0 unless the "request_code" extra is present; proceedToGuide gives the values 3 and
     * 101 their own branches.
     */
    public int requestCode;
    /**
     * Set to "paste" only by the paste callback; reportInvitationToken sends it as the event Type
     * when the activity was not started with a bundle.
     */
    public String inputType;
    public Invite invite;
    /**
     * Either the raw text of a long key typed into the field, or the longLink of a single key
     * returned by the server; proceedToGuide attaches it to tempKey.
     */
    public String longLink;
    /**
     * omks, tp, extendTp and newExtendTp are set only from a single server-returned key, so they
     * stay null for a typed long key, and hasOmks is then false.
     */
    public String omks;
    public String tp;
    public String extendTp;
    public String newExtendTp;
    /**
     * Once a key has been parsed it stays set, so pressing OK again with short text skips the
     * server lookup and routes this key again.
     */
    public TempKey tempKey;
    public PasteEditText etInputId;
    public TextView tvOkInputKey;
    /**
     * Both login dialogs are built on first use and then reused, so their title and listener are
     * fixed at creation.
     */
    public ConfirmAndCancelDialog subAdminLoginDialog;
    public ConfirmAndCancelDialog familyLoginDialog;
    /**
     * Stays -1 unless a server-returned key carries a positive dvPmcId; it is saved with the temp
     * locker.
     */
    public long dvPmcId = -1L;

    /**
     * Collects the permissions from BleUtil's BLE list that are not yet granted; an empty result
     * means all are granted.
     */
    private List<String> getMissingBlePermissions() {
        List<String> neededPermissions = new ArrayList();
        for (String permission : BleUtil.INSTANCE.blePermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(permission);
            }
        }
        return neededPermissions;
    }

    public static void startWithRequestCode(Context context, int requestCode) {
        Intent intent = new Intent(context, InputKeyActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case; the other starters do the same.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Read back in readIntentExtras; without it, requestCode stays 0.
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    public static void startWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, InputKeyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The bundle's "key" string prefills the input in prefillFromBundle, and the mere presence
        // of the bundle makes reportInvitationToken report Type "link".
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void startWithBundleAndRequestCode(Context context, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, InputKeyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void startWithInvite(Context context, Invite invite, int requestCode) {
        Intent intent = new Intent(context, InputKeyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The invite's token is placed in the input in initData, and the invite is passed on in
        // the requestCode 101 branch of proceedToGuide.
        intent.putExtra("invite", invite);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_key;
    }

    @Override
    public void initData(Context context) {
        // Listens for the same action that finishBindingAndGoMain and handleBindResource broadcast
        // on success.
        registerFinishReceiver("action_finish_Guest_GuideActivity");
        BleManager.getInstance().disconnectAllDevice();
        // After a 600 ms delay the runnable does nothing if the first BleManager check returns
        // true. Otherwise it makes the second BleManager call when runtime BLE permissions are not
        // needed, or when none of them is missing.
        PGApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BleManager.getInstance().isBlueEnable()) {
                    return;
                }
                if (DeviceUtils.needRuntimeBlePermissions()) {
                    List<String> permissions = getMissingBlePermissions();
                    if (permissions.size() == 0) {
                        BleManager.getInstance().disconnectAllDevice();
                    }
                } else {
                    BleManager.getInstance().disconnectAllDevice();
                }
                LogUtils.logDebug(R.string.logger_off_ble);
            }
        }, 600L);
        // The bundle prefill runs before the extras are read, so an invite token set just below
        // overwrites any text prefilled from the bundle.
        prefillFromBundle();
        readIntentExtras();
        if (invite != null) {
            etInputId.setText(invite.getToken());
        }
    }

    public void initListener(View view) {
    }

    @Override
    public void findViews(View view) {
        tvOkInputKey = findViewById(R.id.tv_ok_input_key);
        etInputId = (PasteEditText) findViewById(R.id.et_input_id);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        setClickListeners(this, tvOkInputKey, ivBack);
        // Paste events only mark inputType; the pasted text itself goes through the same filters
        // as typed text.
        etInputId.setFilters(TextViewUtils.createInputFilters(etInputId));
        etInputId.setOnPasteCallback(() -> onPasteInput());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(false, 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.input_key);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Input is trimmed and then routed by length: "AB12CD" has 6 characters and goes the token
        // route, while a text of 40 characters is decoded as a key.
        if (id == R.id.tv_ok_input_key) {
            String inputText = etInputId.getText().toString().trim();
            LogUtils.logDebug(R.string.logger_enter_token, DES3Utils.encrypt(inputText));
            // Blank input shows a toast and stops here, before any network call or decoding.
            if (!checkInputNotEmpty(inputText)) return;
            // 短输入视为 token
            if (inputText.length() < 15) {
                if (tempKey != null) {
                    // 已解析出 tempKey，直接继续添加流程
                    checkKeyPermissionsAndProceed();
                } else {
                    // 通过 PGNetManager 从服务端查询绑定状态
                    checkTokenBinding(inputText);
                }
                return;
            }
            // Key 解析 (input.length() >= 15)
            String tpFromInput = KeyManager.getInstance().decodeString(inputText);
            // The decoded JSON is re-parsed here only to validate it; the raw input text serves as
            // the token in the duplicate-locker lookup.
            if (!checkKeyValid(tpFromInput, inputText)) {
                return;
            }
            // 直接输入的 key 没有 extendTp/newExtendTp，因此给空串
            longLink = inputText;
            parseAndApplyKey(tpFromInput, "", "");
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 若正在查询 token 绑定状态，用户按返回键也关闭 loading 弹框
        SwipeRefreshView.getInstance().dismiss();
    }

    /**
     * With no intent, or no extras, requestCode and invite keep their defaults of 0 and null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;

        if (intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);
        }
        if (intent.hasExtra("invite")) {
            invite = (Invite) intent.getParcelableExtra("invite");
        }
    }

    /**
     * Ignores a missing bundle, an empty "key" string, and the case where the input view has not
     * been found yet.
     */
    public final void prefillFromBundle() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            String text = bundle.getString("key");
            if (etInputId != null && !TextUtils.isEmpty(text)) {
                etInputId.setText(text);
            }
        }
    }

    /**
     * Returns the trimmed text only when it is shorter than 15 characters, and "" otherwise.
     * "TOKEN12" gives "TOKEN12", while a 40-character key gives "", so later steps receive an
     * empty token for typed keys.
     */
    public final String getInputText() {
        Editable etable = etInputId.getText();
        return etable != null && etable.toString().trim().length() < 15 ? etInputId.getText().toString().trim() : "";
    }

    /**
     * 解析 key 并继续添加流程
     */
    public final void parseAndApplyKey(String tpJson, String extendTpJson, String newExtendTpJson) {
        // Hides the loading dialog that checkTokenBinding may have shown, because the server flow
        // ends here and hands over to routing.
        SwipeRefreshView.getInstance().dismiss();
        // The result is stored in the field because checkKeyPermissionsAndProceed and everything
        // after it read tempKey, not a parameter.
        tempKey = KeyFactory.parseTempKey(tpJson);
        LogUtils.debugCommand("json\u5b57\u7b26\u4e32:" + tpJson);
        LogUtils.debugCommand("\u89e3\u6790\u7684TempKey:" + tempKey.toString());
        TempKey key = tempKey;
        // A null result shows an incorrect-key toast and logs an analytics error with code "-1".
        if (key == null) {
            LogUtils.logDebug(R.string.incorrect_key);
            UIUtil.showShortToast(R.string.incorrect_key);
            AnalyticsManager.getInstance().logError("-1", getResources().getString(R.string.incorrect_key));
            return;
        }
        // newExtendTp is applied before extendTp; a typed key passes "" for both.
        KeyFactory.applyNewExtendTp(key, newExtendTpJson);
        KeyFactory.applyExtendTp(tempKey, extendTpJson);
        checkKeyPermissionsAndProceed();
        // The key id is reported to ScanUnlockUtil only after routing has started.
        ScanUnlockUtil.INSTANCE.onKeyParsed(tempKey.getId());
    }

    /**
     * 验证 key 是否可添加
     */
    public final boolean checkKeyValid(String key, String token) {
        // The same JSON is parsed here independently of parseAndApplyKey; a null parse rejects the
        // key without a toast.
        TempKey parsedKey = KeyFactory.parseTempKey(key);
        if (parsedKey == null) {
            return false;
        }
        // The key's version string is compared as an int: "110" is refused with an update-app
        // hint, while "109" continues.
        if (Integer.parseInt(parsedKey.getV()) > 109) {
            UIUtil.showShortToast(R.string.hint_update_app);
            LogUtils.logDebug(R.string.hint_update_app);// 提示用户更新APP以支持新版本
            return false;
        } else {
            LogUtils.logDebug(R.string.logger_enter_version, parsedKey.getV(), 109);// 记录扫描的Key版本与最高版本
            try {
                // The lookup uses the token argument: the raw input for typed keys, or the server
                // longLink for a single returned key.
                if (MyTempLockerDao.getInstance().isLockerExist(token)) { // 检查该令牌是否在 "我的智能锁" 中已存在
                    UIUtil.showShortToast(R.string.lock_the_existing);
                    LogUtils.logDebug(R.string.lock_the_existing);// 提示锁已存在
                    return false;
                }
                // Delayed keys are accepted before the isValidKey check, so they bypass it.
                if (KeyManager.getInstance().isDelayedKey(key)) {
                    return true;
                }
                // 无效KEY
                if (!KeyManager.getInstance().isValidKey(key)) {
                    UIUtil.showShortToast(R.string.incorrect_key);
                    LogUtils.logDebug(R.string.incorrect_key);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logDebug(R.string.logger_enter_check_valid, e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * 向服务器提交 token 绑定
     */
    private void bindTokenRequest(String strToken) {
        // The observer reacts to nothing, so callers carry on at once without waiting for the
        // binding result or seeing its errors.
        PGNetManager.getInstance().bindingToken(strToken)
            .subscribe(new Observer<BindingTokenResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(BindingTokenResponse bindTokenRespose) {
                }
            });
    }

    /**
     * 1. 绑定token
     * 2. 发送刷新广播, 跳转首页
     */
    private void finishBindingAndGoMain(String token) {
        // The binding request is sent first but not awaited. The workspace choice then sets one of
        // two LockerConfig flags, the broadcasts close the begin and guest guide screens and
        // refresh the main screen, and this activity finishes after opening MainActivity.
        bindTokenRequest(token);
        if (WorkSpaceUtil.isWorkSpaceSelected()) {
            LockerConfig.setAddEkeyEnabled(true);
        } else {
            LockerConfig.setLastChooseHost(false);
        }
        IntentConfig.sendBroadcast("action_finish_begin_activity");
        IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
        IntentConfig.sendBroadcast("action_refresh_main_activity");
        MainActivity.startMainActivity(this);
        finish();
    }

    /**
     * 请求 token 对应的钥匙数据并继续添加
     */
    public final void requestTokenDataList(String token) {
        // Runs after checkTokenBinding has succeeded, while its loading dialog is still showing;
        // every path below either dismisses the dialog or hands over to parseAndApplyKey, which
        // dismisses it.
        PGNetManager.getInstance()
            .getTokenDataList(token)
            .subscribe(new BaseSubscriber<TempTokenDataBeanListResponse>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.logDebug(R.string.logger_enter_get_share_fail, e.getMessage());
                    UIUtil.showMessage(e.getMessage());
                    // 隐藏等待弹框
                    SwipeRefreshView.getInstance().dismiss();
                }

                @Override
                public void onNext(TempTokenDataBeanListResponse tempTokenDataBeanListResponse) {
                    super.onNext(tempTokenDataBeanListResponse);
                    LogUtils.logDebug(R.string.logger_enter_get_share_success);
                    LogUtils.i(tempTokenDataBeanListResponse.toString());
                    // The response's cod value is what gets reported as the event's Code, whatever
                    // the outcome below.
                    reportInvitationToken(tempTokenDataBeanListResponse.getCod());
                    List<TempPasswordDataBean> tempPasswordDataBeans = tempTokenDataBeanListResponse.getTempPasswordDataBeanList();
                    // An unsuccessful response and an empty key list are handled alike: message,
                    // dismiss and an analytics error carrying the server's cod.
                    if (!tempTokenDataBeanListResponse.isSucess() || tempPasswordDataBeans.isEmpty()) {
                        LogUtils.logDebug(R.string.logger_enter_get_share_fail, tempTokenDataBeanListResponse.getErrorInfo());
                        UIUtil.showMessage(tempTokenDataBeanListResponse.getErrorInfo());
                        SwipeRefreshView.getInstance().dismiss();
                        AnalyticsManager.getInstance().logError(tempTokenDataBeanListResponse.getCod(), tempTokenDataBeanListResponse.getErrorInfo());
                        return;
                    }
                    // Binding is requested as soon as the list is known to be non-empty, on both
                    // the single-key and the multiple-key path.
                    bindTokenRequest(token);
                    // 如果只有一个钥匙则直接解析添加
                    if (isSingleToken(tempPasswordDataBeans)) {
                        // With exactly one entry, the key is validated with its longLink as the
                        // duplicate-check token, then parsed and routed like a typed key.
                        TempPasswordDataBean tmp = tempPasswordDataBeans.get(0);
                        if (!checkKeyValid(tmp.getTp(), tmp.getLongLink())) {
                            AnalyticsManager.getInstance().logError(tempTokenDataBeanListResponse.getCod(), tempTokenDataBeanListResponse.getErrorInfo());
                            SwipeRefreshView.getInstance().dismiss();
                            return;
                        }

                        // These fields must be set before parseAndApplyKey, because proceedToGuide
                        // reads omks, tp and extendTp while it routes.
                        longLink = tmp.getLongLink();
                        omks = tmp.getOmks();
                        tp = tmp.getTp();
                        extendTp = tmp.getExtendTp();
                        newExtendTp = tmp.getNewExtendTp();

                        parseAndApplyKey(tmp.getTp(), tmp.getExtendTp(), tmp.getNewExtendTp());
                        // dvPmcId changes only for a positive server value; otherwise it keeps -1.
                        if (tmp.getDvPmcId() > 0) {
                            dvPmcId = tmp.getDvPmcId();
                        }
                        return;
                    }
                    // With two or more entries nothing is parsed here; all entries are saved under
                    // the token and the user goes straight to the main screen.
                    SwipeRefreshView.getInstance().dismiss();
                    MyTempLockerUtil.INSTANCE.saveTempLockerBeans(token, tempPasswordDataBeans);
                    finishBindingAndGoMain(token);
                }

                // True only for exactly one entry; empty lists have already been rejected above.
                public final boolean isSingleToken(List<TempPasswordDataBean> tempPasswordDataBeans) {
                    return tempPasswordDataBeans.size() == 1;
                }
            });
    }

    /**
     * 查询 token 绑定状态，成功后保存 ekSecret 并请求钥匙数据
     * @param strToken 用户输入或通过链接传入的短 token
     */
    public final void checkTokenBinding(String strToken) {
        // The loading dialog stays up through requestTokenDataList. The error and unsuccessful
        // paths here dismiss it themselves, and on success the ekSecret is saved under the token
        // before the key data is requested.
        SwipeRefreshView.getInstance().show(this); // 显示加载等待动画
        PGNetManager.getInstance()
            .checkTokenBindingStatus(strToken)
            .subscribe(new BaseSubscriber<CheckTokenBindingStatusResponse>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.logDebug(R.string.logger_enter_get_share_fail, e.getMessage());
                    UIUtil.showMessage(e.getMessage());
                    // 隐藏等待弹框
                    SwipeRefreshView.getInstance().dismiss();
                }

                @Override
                public void onNext(CheckTokenBindingStatusResponse checkTokenBindingStatusResponse) {
                    super.onNext(checkTokenBindingStatusResponse);
                    if (checkTokenBindingStatusResponse.isSucess()) {
                        LockerConfig.saveEkSecret(strToken, checkTokenBindingStatusResponse.getEkSecret());
                        requestTokenDataList(strToken);
                    } else {
                        LogUtils.logDebug(R.string.logger_enter_get_share_fail, checkTokenBindingStatusResponse.getErrorInfo());
                        UIUtil.showMessage(checkTokenBindingStatusResponse.getErrorInfo());
                        SwipeRefreshView.getInstance().dismiss();
                        AnalyticsManager.getInstance().logError(checkTokenBindingStatusResponse.getCod(), checkTokenBindingStatusResponse.getErrorInfo());
                    }
                }
            });
    }

    /**
     * Requires tempKey to be non-null. The checks run in a fixed order: app keys first, then
     * long-term keys, then family or staff keys, and everything else goes to proceedToGuide.
     */
    public final void checkKeyPermissionsAndProceed() {
        if (tempKey.isAppKey()) {
            // For a typed long key getInputText returns "", so the temp locker is cached with an
            // empty token.
            addTempLocker(getInputText());
            return;
        }
        // A long-term key needs stored locker credentials, and sub users are refused even with
        // them; with no credentials the sub-admin login dialog is shown instead.
        if (tempKey.isLongTerm()) { // 长期用户添加
            if (UserManager.getInstance().hasLockerCredentials()) {
                if (AccountUserRole.INSTANCE.isSubUser()) {
                    UIUtil.showLongToast(R.string.sub_user_could_not_activation_long_term);
                    return;
                }
                proceedToGuide();
            } else {
                showSubAdminLoginDialog();
            }
            return;
        }
        // Family and staff keys need credentials too, but any role may continue; with no
        // credentials the family login dialog is shown.
        if (FamilyUtil.isFamilyKey(tempKey) || StaffUtil.INSTANCE.isStaffKey(tempKey)) {
            if (UserManager.getInstance().hasLockerCredentials()) {
                proceedToGuide();
            } else {
                showFamilyLoginDialog();
            }
            return;
        }
        proceedToGuide();
    }

    /**
     * Shows the connecting dialog, then lets MyTempLockerUtil cache the locker. Only a finished
     * result saves it with tp, extendTp and dvPmcId and leaves the screen; the dialog is dismissed
     * in both cases.
     */
    public final void addTempLocker(String strToken) {
        showConnectingDialog();
        MyTempLockerUtil.INSTANCE.cacheTempLockerBean(this, tempKey, strToken, (finish, bluetoothBeans, strTp) -> {
            if (finish) {
                MyTempLockerUtil.saveTempLockerWithPmc(bluetoothBeans, tempKey, strTp, tp, extendTp, dvPmcId);
                finishBindingAndGoMain(strToken);
            }
            dismissBleDialog();
            return Unit.INSTANCE;
        });
    }

    /**
     * Confirming launches LoginActivity with isLongTerm=true through loginLauncher, and cancelling
     * does nothing. Touching outside the dialog does not close it, and it is shown only while the
     * activity is not finishing and the dialog is not already open.
     */
    public final void showFamilyLoginDialog() {
        if (familyLoginDialog == null) {
            familyLoginDialog = new ConfirmAndCancelDialog(this);
            familyLoginDialog.setTitle(R.string.family_not_login_dialog_title);
            familyLoginDialog.setConfirmText(R.string.sub_admin_not_login_dialog_confirm);
            familyLoginDialog.setCancelText(R.string.sub_admin_not_login_dialog_cancel);
            familyLoginDialog.setCancelOutside(false);
            familyLoginDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(InputKeyActivity.this, LoginActivity.class);
                    intent.putExtra("isLongTerm", true);
                    loginLauncher.launch(intent);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!isFinishing() && !familyLoginDialog.isShowing()) {
            familyLoginDialog.show();
        }
    }

    public final void showSubAdminLoginDialog() {
        if (subAdminLoginDialog == null) {
            subAdminLoginDialog = new ConfirmAndCancelDialog(this);
            // This BluetoothBean is built from the key's id, lock type and version only to pick
            // the dialog title through isSupportAccessUser.
            BluetoothBean bluetoothBean = new BluetoothBean();
            bluetoothBean.setUuid(tempKey.getId());
            bluetoothBean.setLockType(String.valueOf(tempKey.getLockType()));
            bluetoothBean.setVersion(tempKey.getVersion());
            if (!bluetoothBean.isSupportAccessUser()) {
                subAdminLoginDialog.setTitle(R.string.sub_admin_not_login_dialog_title_unit_owner);
            } else {
                subAdminLoginDialog.setTitle(R.string.sub_admin_not_login_dialog_title);
            }
            subAdminLoginDialog.setConfirmText(R.string.sub_admin_not_login_dialog_confirm);
            subAdminLoginDialog.setCancelText(R.string.sub_admin_not_login_dialog_cancel);
            subAdminLoginDialog.setCancelOutside(false);
            subAdminLoginDialog.setOnDialogClickListener(new ConfirmAndCancelDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(InputKeyActivity.this, LoginActivity.class);
                    intent.putExtra("isLongTerm", true);
                    loginLauncher.launch(intent);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!isFinishing() && !subAdminLoginDialog.isShowing()) {
            subAdminLoginDialog.show();
        }
    }

    /**
     * The token passed on is the short input text, or "" for a typed long key. longLink is
     * attached to tempKey before any branch, so every path carries it.
     */
    public final void proceedToGuide() {
        String key = getInputText();
        tempKey.setLongLink(longLink);
        if (requestCode == 3) {
            // With requestCode 3, a doorbell lock goes through SubAdminDoorbellUtil, whose
            // callbacks show and hide the connecting dialog. On success it binds the token and
            // opens MainActivity, but this activity is not finished there.
            if (SubAdminDoorbellUtil.getInstance().isDoorbellAvailable(this, tempKey)) {
                SubAdminDoorbellUtil.getInstance().startDoorbellFlow(this, tempKey, key, new SubAdminDoorbellUtil.addCallback() {
                    @Override
                    public void onFinish() {
                        dismissBleDialog();
                    }

                    @Override
                    public void onStart() {
                        showConnectingDialog();
                    }

                    @Override
                    public void onSuccess() {
                        bindTokenRequest(key);
                        MainActivity.startMainActivity(InputKeyActivity.this);
                    }
                });
                return;
            } else if (!AddTempLockActivity.isCodeNeeded(tempKey)) {
                // Other locks with requestCode 3 are cached as temp lockers; addTempLocker also
                // calls showConnectingDialog itself. A key whose code the lock must hold first
                // takes the guide's path below, which sets it there.
                showConnectingDialog();
                addTempLocker(key);
                return;
            }
        } else if (requestCode == 101) {
            // With requestCode 101, a doorbell lock is added through the invite sub-admin flow and
            // finishes like a token binding, while other locks go to admin activation.
            if (SubAdminDoorbellUtil.getInstance().isDoorbellAvailable(this, tempKey)) {
                SubAdminDoorbellUtil.getInstance().startWithInvite(this, tempKey, key, invite, new SubAdminDoorbellUtil.addCallback() {
                    @Override
                    public void onFinish() {
                        dismissBleDialog();
                    }

                    @Override
                    public void onStart() {
                        showConnectingDialog();
                    }

                    @Override
                    public void onSuccess() {
                        finishBindingAndGoMain(key);
                    }
                });
                return;
            } else {
                startActivateAdmin(invite, tempKey);
            }
            return;
        }
        // This lock type skips the keyboard guide. The result goes to
        // onTempLockerResultAfterCancel, which dismisses the dialog before saving.
        if (129 == tempKey.getLockType()) { // 该锁类型直接添加到我的智能锁
            showConnectingDialog();
            MyTempLockerUtil.INSTANCE.cacheTempLockerBean(this, tempKey, key, (finish, bluetoothBeans, strTp) -> onTempLockerResultAfterCancel(key, finish, bluetoothBeans, strTp));
            return;
        }
        // The guide mode is 0 when the key has no usable data, 2 when the server supplied omks,
        // and 1 otherwise. For example, key "k1" with bt=0, et=0 gives 0, and key "k1" with bt=5
        // and no omks gives 1.
        if (isKeyEmpty()) {
            PGKeyboardVideoGuideActivity.launchForTempKey(this, tempKey, 0, key, null, tp, extendTp);
        } else if (hasOmks()) {
            PGKeyboardVideoGuideActivity.launchForTempKey(this, tempKey, 2, key, omks, tp, extendTp);
        } else {
            PGKeyboardVideoGuideActivity.launchForTempKey(this, tempKey, 1, key, null, tp, extendTp);
        }
    }

    public final boolean isKeyEmpty() {
        // By Java precedence this reads as key empty, or both bt and et zero. So key "x" with bt=0
        // and et=0 counts as empty, while key "x" with bt=0 and et=9 does not.
        return TextUtils.isEmpty(tempKey.getKey()) || 0L == tempKey.getBt() && 0L == tempKey.getEt();
    }

    public final boolean hasOmks() {
        return !TextUtils.isEmpty(omks);
    }

    /**
     * Completion callback for the direct-add lock type. It returns Unit because MyTempLockerUtil
     * takes a Kotlin function; a false finish only hides the dialog and leaves the user on this
     * screen.
     */
    public final Unit onTempLockerResultAfterCancel(String bindToken, Boolean finish, BluetoothBean bean, String strTp) {
        dismissBleDialog();
        if (finish) {
            MyTempLockerUtil.saveTempLockerWithPmc(bean, tempKey, strTp, tp, extendTp, dvPmcId);
            finishBindingAndGoMain(bindToken);
        }
        return Unit.INSTANCE;
    }

    /**
     * Rejects blank input with an "input ekey" toast; callers pass text that is already trimmed.
     */
    public final boolean checkInputNotEmpty(String strToken) {
        if (StringUtils.isBlank(strToken)) {
            UIUtil.showShortToast(R.string.input_ekey);
            LogUtils.logDebug(R.string.input_ekey);
            return false;
        }
        return true;
    }

    /**
     * A key whose extended data carries a clientId is activated remotely through the view model;
     * any other key opens ActivateAdminActivity.
     */
    public final void startActivateAdmin(Invite invite, TempKey tempKey) {
        if (hasClientId(tempKey)) {
            bindWithAdminActivate(invite, tempKey);
        } else {
            ActivateAdminActivity.start(this, invite, tempKey);
        }
    }

    /**
     * Returns false for a null key, missing extended data, or an empty clientId.
     */
    public final boolean hasClientId(TempKey tempKey) {
        if (tempKey == null) {
            return false;
        }
        NewExtendTempKey newExtendTempKey = tempKey.getExtendTempKey();
        if (newExtendTempKey == null) {
            return false;
        }
        return !TextUtils.isEmpty(newExtendTempKey.getClientId());
    }

    public final void bindWithAdminActivate(Invite invite, TempKey tempKey) {
        // Skips activation if the view model could not be resolved or the activity is already
        // finishing.
        if (activateAdminViewModel.getValue() == null || isFinishing()) {
            return;
        }
        ActivateAdminViewModel viewModel = (ActivateAdminViewModel) activateAdminViewModel.getValue();
        // Every Resource emitted for remoteActiveAdmin is forwarded to handleBindResource.
        viewModel.remoteActiveAdmin(invite, tempKey).observe(this, resource -> {
            handleBindResource(resource);
        });
    }

    public final void onPasteInput() {
        inputType = "paste";
    }

    /**
     * The Type is chosen in priority order: "link" when the activity was started with a bundle,
     * otherwise the recorded inputType such as "paste", otherwise "input". Any exception is
     * swallowed, so an analytics failure never stops the add flow.
     */
    public final void reportInvitationToken(String strToken) {
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            String type = "input";
            if (bundle != null) {
                type = "link";
            } else if (!TextUtils.isEmpty(inputType)) {
                type = inputType;
            }
            ArrayMap params = new ArrayMap();
            params.put("Type", type);
            params.put("Code", strToken);
            AnalyticsManager.getInstance().logEvent("invitationToken", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onActivityResultReturned(ActivityResult result) {
        // Only an OK login result resumes routing at proceedToGuide, and a sub user is still
        // refused a long-term key; any other result leaves the user on this screen with the
        // parsed key kept.
        if (result.getResultCode() == RESULT_OK) {
            if (tempKey.isLongTerm() && AccountUserRole.INSTANCE.isSubUser()) {
                UIUtil.showLongToast(R.string.sub_user_could_not_activation_long_term);
                return;
            }
            proceedToGuide();
        }
    }

    /**
     * Null resources are ignored. Loading shows the connecting dialog, and Error hides it and
     * shows the throwable's message. Success hides it, clears the last-chosen-host flag, sends the
     * same broadcasts as finishBindingAndGoMain and opens MainActivity; it sends no binding
     * request and does not finish this activity.
     */
    public final void handleBindResource(Resource resource) {
        if (resource == null) {
            return;
        }
        if (resource instanceof Resource.Loading) {
            showConnectingDialog();
        } else if (resource instanceof Resource.Error) {
            dismissBleDialog();
            UIUtil.showMessage(((Resource.Error) resource).getThrowable().getMessage());
        } else if (resource instanceof Resource.Success) {
            dismissBleDialog();
            LockerConfig.setLastChooseHost(false);
            IntentConfig.sendBroadcast("action_finish_begin_activity");
            IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
            IntentConfig.sendBroadcast("action_refresh_main_activity");
            MainActivity.startMainActivity(this);
        }
    }
}
