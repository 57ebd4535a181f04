/*
 * Hosts the screen for one lock: a ViewPager of child fragments chosen from the lock's flags and
 * the account role, a tab bar styled to match that choice, a title bar whose text and buttons
 * follow the selected tab, and a drop-down key case list that locks or unlocks any known lock over
 * BLE. buildTabs reads lockBean and requestCode, so setLockBean has to run before initData, and
 * initData reads the request code before it builds the pages. A key case tap runs queryLockStatus,
 * which may go on to performLock or performUnlock, then setCommand, one of the two send methods,
 * and finally applyLockStatus, which redraws the list. Event bus registration happens in
 * onActivityCreated and is undone in onDestroyView, and the local broadcast receiver is registered
 * in initData and unregistered in onDestroy.
 */
package com.pg.smartlocker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.GoogleReview;
import com.pg.smartlocker.common.PushMessageCommon;
import com.pg.smartlocker.common.SellHubCommon;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.TempListResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.BLERequest;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.builder.HubBleBuilder;
import com.pg.smartlocker.data.ble.cmd.HostUnlockCmd;
import com.pg.smartlocker.data.ble.cmd.NewUnlockCmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.MyLockerDao;
import com.pg.smartlocker.data.cache.dao.TempUserDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.data.event.RefreshEvent;
import com.pg.smartlocker.data.event.RefreshUnReadPushEvent;
import com.pg.smartlocker.ui.access.fragment.AccessFragment;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.copy.ImitativeLockActivity;
import com.pg.smartlocker.ui.activity.lock.HostLockActivity;
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity;
import com.pg.smartlocker.ui.adapter.HostFragmentPagerAdapter;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.ui.base.BaseFragment;
import com.pg.smartlocker.utils.ConfigUtil;
import com.pg.smartlocker.utils.StaffUtil;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.popupwindow.SellHubPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener, so a single onClick switch serves every title-bar button and
 * the key case toggle that onViewCreated wires up.
 */
public class HostFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound in onViewCreated. D1 and the broadcast receiver check it for null before they use it.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public View bottomTabBar;
    public ImageView menuImage;
    public TextView titleText;
    public ImageView refreshImage;
    public ImageView copyImage;
    public View pushLayout;
    public View newPushLayout;
    public TextView unreadNumberText;
    public AppCompatImageView keyCaseButton;
    public FrameLayout keyCaseContainer;

    public RecyclerView keyCaseRecycler;

    /**
     * Created lazily on the first key case toggle. queryLockStatus and applyLockStatus call
     * notifyDataSetChanged on it, and both are reached only from that list, so the adapter already
     * exists there.
     */
    public KeyCaseAdapter keyCaseAdapter;
    /**
     * Backing list for KeyCaseAdapter, filled once by initKeyCaseList. Status changes are written
     * into these same bean objects, and the adapter is then notified.
     */
    public final ArrayList<BluetoothBean> keyCaseBeans = new ArrayList<>();

    /**
     * Created on first use by queryLockStatus and reused for every later query, so its parsed
     * result always reflects the most recent receCmd call.
     */
    public QueryLockStatusCmd queryLockStatusCmd;
    public HostFragmentPagerAdapter pagerAdapter;

    /**
     * Local record for lockBean's uuid, loaded in D1. When the title shows the lock, its local
     * name takes priority over the lock name.
     */
    public MyLockerBean myLockerBean;
    /**
     * The lock this screen serves. setLockBean sets it, and buildTabs, setupTabs, initCamera and
     * the copy button read it, so it must be set before initData for the pages to match the lock.
     */
    public BluetoothBean lockBean;

    public Bitmap bitmap;
    public AppCompatImageView settingsNewDot;
    /**
     * Created on demand by registerUpdateReceiver. onDestroy unregisters and clears it, so a later
     * registration builds a fresh instance.
     */
    public UpdateNewViewReceiver updateReceiver;
    /**
     * showSellHubPopupIfNeeded creates at most one instance, and dismissPopupWindow clears it
     * after dismissing it.
     */
    public SellHubPopupWindow sellHubPopup;

    /**
     * Stores request_code 1 in the arguments. readRequestCode copies it into requestCode, and that
     * value makes every page builder use HostLockFragment.newInstance instead of the plain
     * constructor.
     */
    public static HostFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("request_code", 1);
        HostFragment fragment = new HostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These values serve two purposes. They are compared with the pager position in
     * refreshPushBadge (0) and isTabCurrentAndNotRequested (1), and with a tab's Integer tag in
     * updateTitleForTab.
     */
    public final int tabIndexHost = 0;
    public final int tabIndexUnlockRecord = 1;
    public final int tabIndexHistory = 2;
    public final int tabIndexLockFile = 3;
    public final int tabIndexPermission = 4;
    public final int tabIndexSettings = 5;
    public final int tabIndexMy = 7;


    /**
     * Stays 0 unless the arguments carry request_code. Only the value 1 changes which
     * HostLockFragment factory the builders use.
     */
    public int requestCode = 0;

    /**
     * Created in onActivityCreated and passed to GoogleReview there, and again when a tab change
     * passes isTabCurrentAndNotRequested.
     */
    public ReviewManager reviewManager = null;

    public int selectedTab = 0;

    public final ActivityResultLauncher<Intent> startActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

    });


    @Override
    public int getLayoutId() {
        return R.layout.fragment_host;
    }

    /**
     * Binds the views from the layout and routes every clickable view to onClick, including
     * title_right, which is not kept in a field.
     */
    @Override
    public void initViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.main_tl_tab);
        bottomTabBar = view.findViewById(R.id.main_layout_bottom_tab);
        menuImage = view.findViewById(R.id.main_iv_menu);
        titleText = view.findViewById(R.id.tv_title);
        refreshImage = view.findViewById(R.id.refresh_image_view);
        copyImage = view.findViewById(R.id.copy_image_view);
        pushLayout = view.findViewById(R.id.push_layout);
        newPushLayout = view.findViewById(R.id.new_push_layout);
        unreadNumberText = view.findViewById(R.id.unread_number_text_view);
        View titleRight = view.findViewById(R.id.title_right);
        keyCaseButton = view.findViewById(R.id.view_host_container_key_case);
        // Starts deselected, so the first tap in onClick marks it selected and opens the list
        // container.
        keyCaseButton.setSelected(false);
        keyCaseButton.setVisibility(View.GONE);
        keyCaseContainer = view.findViewById(R.id.view_host_container_key_case_view);
        keyCaseRecycler = view.findViewById(R.id.view_host_container_key_case_recycler);
        setClickListeners(this, menuImage, titleRight, refreshImage, keyCaseButton, keyCaseContainer, pushLayout, copyImage);
    }


    /**
     * Refreshes the push badge once viewPager is bound. For a set lock, it then reloads the lock's
     * local record by uuid and requests a fresh e-key list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null) {
            refreshPushBadge();

        }
        if (lockBean != null) {
            myLockerBean = MyLockerDao.getInstance().getLockerByUuid(lockBean.getUuid());
            loadEkeyList(lockBean);
        }

    }

    /**
     * Sends a network request only for locks that support lap but not access users; every other
     * lock returns without one. The list is filtered and written to TempUserDao inside the map
     * step, and the subscriber only forwards to BaseSubscriber.
     */
    public final void loadEkeyList(BluetoothBean bluetoothBean) {
        try {
            if (bluetoothBean != null) {
                boolean isSupportLap = bluetoothBean.isSupportLap();
                // Locks with isSupportAccessUser skip this path. For those locks buildFullTabs
                // uses AccessFragment instead of PermissionFragment.
                if (isSupportLap && !bluetoothBean.isSupportAccessUser()) {
                    PGNetManager.getInstance().getEkeyList(bluetoothBean.getUuid())
                            .map(tempListResponses -> {
                                //do mapping from TempListResponse to TempUserBean
                                List<TempUserBean> bluetoothBeans = new ArrayList<>();
                                //check response is sucess or not
                                if (tempListResponses.isSucess()) {
                                    // Runs only for a successful response. It keeps entries that
                                    // are non-null and neither family nor one-time type, maps each
                                    // one against the lock, and drops null mappings. The old rows
                                    // for the lock uuid are then deleted before the insert, so
                                    // keys removed on the server do not linger.
                                    for (TempListResponse eKey : tempListResponses.getTp()) {
                                        if (eKey != null && !eKey.isFamily(eKey.getType()) && !eKey.isOneTime(eKey.getType())) {
                                            TempUserBean tempUserBean = eKey.mapEntityToTempUser(bluetoothBean);
                                            if (tempUserBean != null) {
                                                bluetoothBeans.add(tempUserBean);
                                            }
                                        }
                                    }
                                    //delete ekey from db
                                    TempUserDao.getInstance().deleteByLockUuid(bluetoothBean.getUuid(), false);
                                    //save ekey list to local
                                    TempUserDao.getInstance().insertAll(bluetoothBeans);
                                }
                                // On a failed response nothing is deleted or inserted and an empty
                                // list is emitted, so the stored e-keys stay as they were.
                                return bluetoothBeans;
                            }).subscribe(new BaseSubscriber<List<TempUserBean>>() {
                                @Override
                                public void onNext(List<TempUserBean> s) {
                                    super.onNext(s);
                                }

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }
                            });
                }
            }
        } catch (Exception exception) {
            // This catch covers only errors thrown while building the request chain. Failures that
            // the observable delivers later go to the subscriber's onError instead.
            exception.printStackTrace();
            LogUtils.logDebug("getEkeyList error");
        }
    }

    /**
     * Releases the hub BLE builder and recycles the bitmap if it is still live. It then
     * unregisters the update receiver from the app-context LocalBroadcastManager and clears the
     * field, so registerUpdateReceiver creates a new receiver next time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HubBleBuilder.getInstance().release();

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
         }
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(PGApp.getAppContext()).unregisterReceiver(updateReceiver);
        }
        updateReceiver = null;
    }

    /**
     * Undoes the event bus registration made in onActivityCreated, which onRefreshUnReadPushEvent
     * relies on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Opens the menu on whichever host activity this fragment sits in. If the activity is
            // neither MainActivity nor HostLockActivity, nothing happens.
            case R.id.main_iv_menu: {
                if (getMainActivity() != null) {
                    getMainActivity().toggleDrawer(true);
                } else if (getLockActivity() != null) {
                    getLockActivity().toggleDrawer(true);
                }
            }
            break;
            case R.id.push_layout: {
                // isFastClick drops rapid repeat taps, so one tap starts one notification center.
                if (!isFastClick()) {
                    NotificationCenterActivity.Companion.start(requireActivity());
                }
            }
            break;
            case R.id.copy_image_view: {
                // Needs a lock. The analytics event is logged only when the copy screen actually
                // starts.
                if (!isFastClick()) {
                    if (lockBean != null) {
                        AnalyticsManager.getInstance().logEvent("copy_access", "Click", "Y");
                        ImitativeLockActivity.Companion.start(requireActivity(), lockBean);
                    }
                }
            }
            break;
            case R.id.refresh_image_view: {
                // Posts RefreshEvent(TYPE_REFRESH) on the default EventBus. Whatever subscribers
                // are registered for that event handle the reload; this fragment reloads nothing
                // itself.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.TYPE_REFRESH));
            }
            break;
            case R.id.title_right: {
                // Cancels all pending BLE requests and releases the camera before starting
                // MainActivity with request_code 5.
                if (getActivity() != null) {
                    BLERequest.getInstance().cancelAll();
                    CameraManager.getInstance().release();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("request_code", 5);
                    startActivity(intent);
                }
            }
            break;
            case R.id.view_host_container_key_case:
                // Toggles the selected state and the list container together, so the selected
                // state always matches visibility.
                if (keyCaseButton.isSelected()) {
                    keyCaseButton.setSelected(false);
                    keyCaseContainer.setVisibility(View.GONE);
                } else {
                    keyCaseButton.setSelected(true);
                    keyCaseContainer.setVisibility(View.VISIBLE);
                }
                // The list is built on the first toggle only. Later toggles reuse the adapter, so
                // the lock list is neither re-read nor duplicated.
                if (keyCaseAdapter == null) {
                    initKeyCaseList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers this fragment on the event bus (undone in onDestroyView) and sets a white status
     * bar. It then creates the review manager and passes it to GoogleReview.requestReview with 2.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerEventBus();
        setStatusBar(false, UIUtil.getColor(R.color.color_white), 1);

        reviewManager = ReviewManagerFactory.create(requireActivity());
        GoogleReview.INSTANCE.requestReview(reviewManager, 2);
    }

    /**
     * Only pager position 0 shows the push entry. At any other position the badge is left as it
     * is.
     */
    private void refreshPushBadge() {
        if (viewPager.getCurrentItem() == tabIndexHost) {
            updatePushLayout(View.VISIBLE);
        }
    }

    /**
     * readRequestCode must run before setupViewPager, because the page builders read requestCode.
     * initCamera connects before the pages exist, and setupViewPager makes the first
     * updateSettingsNewDot call.
     */
    @Override
    public void initData(Context context) {
        readRequestCode();
        initCamera();
        setupViewPager();
        checkFamilyUser();
        registerUpdateReceiver();
        showSellHubPopupIfNeeded();
    }

    /**
     * Reuses the existing receiver or creates one, then registers it through IntentConfig for
     * three actions.
     */
    private void registerUpdateReceiver() {
        if (updateReceiver == null) {
            updateReceiver = new UpdateNewViewReceiver();
        }
        IntentConfig.registerReceiver(updateReceiver, "action_update_new_state_0509", "action_update_copy_access_status_0512", "action_go_to_access_0510");
    }

    /**
     * 创建 SellHub PopupWindow（需要显示时）
     */
    private void showSellHubPopupIfNeeded() {
        // Skips the check when the fragment is detached or the activity is finishing, since the
        // popup is constructed with getActivity().
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The check runs on the io scheduler, and its result is observed on
        // the main thread. Completion and errors leave the popup field unchanged.
        SellHubCommon.INSTANCE.createSellHubObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean shouldShow) {
                        // Builds the popup only when the check is true and none exists yet, so
                        // repeated results never create a second one. This code constructs the
                        // popup but does not call show.
                        if (shouldShow && sellHubPopup == null) {
                            sellHubPopup = new SellHubPopupWindow(getActivity());
                        }
                    }
                });
    }

    /**
     * Handles the actions registered in registerUpdateReceiver, compared case-insensitively. An
     * intent with a null action is ignored.
     */
    public class UpdateNewViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equalsIgnoreCase("action_update_new_state_0509")) {
                    updateSettingsNewDot();
                } else if (action.equalsIgnoreCase("action_go_to_access_0510")) {
                    // Users in the lock settings role get a two-page pager, so only other roles
                    // jump to position 2. In the full page set that position holds the
                    // AccessFragment or PermissionFragment. The fingerprint broadcast is sent
                    // after the page switch.
                    if (viewPager != null && !AccountUserRole.INSTANCE.isLockSettingsRole()) {
                        viewPager.setCurrentItem(2);
                        IntentConfig.sendBroadcast("action_go_to_fingerprint_0511");
                    }
                }
            }
        }
    }

    /**
     * Leaves requestCode at 0 when there are no arguments. A missing key also reads as 0 through
     * Bundle.getInt.
     */
    private void readRequestCode() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            requestCode = arguments.getInt("request_code");
        }
    }

    /**
     * Builds the page list, attaches the adapter, selects the first page after a 100 ms delay,
     * links the tab bar to the pager, listens for tab selections, then styles the tabs and updates
     * the settings dot.
     */
    private void setupViewPager() {
        List<BaseFragment> tabs = buildTabs();
        pagerAdapter = new HostFragmentPagerAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is above the four pages the largest set here builds, so every page stays
        // alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);

        // 延迟选择第一个位置
        viewPager.postDelayed(this::selectFirstTab, 100);

        // Sets the title from the lock right away, with the local name preferred over the lock
        // name. If both names are empty, the title is left unchanged.
        if (viewPager.getCurrentItem() == 0) {
            if (myLockerBean != null && !TextUtils.isEmpty(myLockerBean.getLocalName())) {
                titleText.setText(myLockerBean.getLocalName());
            } else if (lockBean != null && !TextUtils.isEmpty(lockBean.getLockName())) {
                titleText.setText(lockBean.getLockName());
            }
        }
        // setupWithViewPager creates the tabs from the adapter, so setupTabs can style them only
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Compares the pager's current item with tab.getPosition(). Example: with the
                // current item at 1 and getPosition() returning 0 the review may launch; with
                // getPosition() returning 1 it does not. The title bar is updated in either case.
                if (isTabCurrentAndNotRequested(tab.getPosition())) {
                    GoogleReview.INSTANCE.launchReview(reviewManager, requireActivity(), 1, () -> {
                    });
                }
                updateTitleForTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // setupTabs assigns settingsNewDot in some layouts, so updateSettingsNewDot must be called
        // after it to see the dot.
        setupTabs();
        updateSettingsNewDot();
    }

    /**
     * Picks one page set by the first matching rule, in this order: credential-manager lock, lock
     * settings role, sub-lock role, attendance or attendance member role, staff role, staff lock,
     * new family user, and otherwise the full set. setupTabs walks a parallel chain to style the
     * tabs, so page counts and tab layouts depend on both chains choosing alike.
     */
    public List<BaseFragment> buildTabs() {
        if (lockBean != null && lockBean.isCredentialManager()) {
            return buildCredentialTabs();
        } else if (AccountUserRole.INSTANCE.isLockSettingsRole()) {
            return buildVisionTabs();
        } else if (AccountUserRole.INSTANCE.isSubLockRole()) {
            return buildSubLockTabs();
        } else if (AccountUserRole.INSTANCE.isAttendanceRole() || AccountUserRole.INSTANCE.isAttendanceMemberRole()) {
            return buildAttendanceTabs();
        } else if (AccountUserRole.INSTANCE.isStaffRole()) {
            return buildStaffTabs();
        } else if (StaffUtil.INSTANCE.isStaffLock(lockBean)) {
            return buildCameraTabs();
        } else if (isNewFamilyUser()) {
            return buildSingleLockTabs();
        } else {
            return buildFullTabs();
        }
    }

    /**
     * True only for a lock that is a family user and also flagged newFamily. A null lock is never
     * a new family user.
     */
    private boolean isNewFamilyUser() {
        return lockBean != null && lockBean.isFamilyUser() && lockBean.newFamily();
    }

    /**
     * Builds one page: a LiveFragment for a camera lock, otherwise a HostLockFragment. setupTabs
     * hides the tab bar in this case.
     */
    public List<BaseFragment> buildSingleLockTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        if (lockBean != null && lockBean.isCameraLock()) {
            LiveFragment cameraFragment = new LiveFragment();
            cameraFragment.setLockBean(lockBean);
            fragments.add(cameraFragment);
        } else {
            HostLockFragment hostLockFragment;
            // requestCode 1, which this fragment's newInstance sets, selects
            // HostLockFragment.newInstance; any other value uses the plain constructor. Every
            // builder repeats this same choice.
            if (requestCode == 1) {
                hostLockFragment = HostLockFragment.newInstance();
            } else {
                hostLockFragment = new HostLockFragment();
            }
            hostLockFragment.setLockBean(lockBean);
            fragments.add(hostLockFragment);
        }
        return fragments;
    }

    /**
     * Always builds four pages. The first two are live view plus event stream for a vision host or
     * camera lock, otherwise host lock plus unlock record. Access or permission comes next, and
     * settings last. Example: a plain BLE lock without access-user support gives HostLock,
     * UnlockRecord, Permission and HostSettings, the four tabs setupTabsDefault styles.
     */
    public List<BaseFragment> buildFullTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        // Created first but appended last, so settings is always the final page.
        HostSettingsFragment settingsFragment = new HostSettingsFragment();
        settingsFragment.setBluetoothBean(lockBean);
        // && binds tighter than ||, so the test reads as (vision and host) or camera lock.
        if (lockBean != null && (lockBean.isVision() && lockBean.isHost() || lockBean.isCameraLock())) {
            LiveFragment liveFragment = new LiveFragment();
            liveFragment.setLockBean(lockBean);
            fragments.add(liveFragment);

            EventStreamFragment eventStreamFragment = new EventStreamFragment();
            eventStreamFragment.setBluetoothBean(lockBean);
            fragments.add(eventStreamFragment);
        } else {
            HostLockFragment hostLockFragment;
            if (requestCode == 1) {
                hostLockFragment = HostLockFragment.newInstance();
            } else {
                hostLockFragment = new HostLockFragment();
            }
            hostLockFragment.setLockBean(lockBean);
            fragments.add(hostLockFragment);

            UnlockRecordFragment unlockRecordFragment = new UnlockRecordFragment();
            unlockRecordFragment.setBluetoothBean(lockBean);
            fragments.add(unlockRecordFragment);
        }

        if (lockBean != null && lockBean.isSupportAccessUser()) {
            AccessFragment accessFragment = AccessFragment.newInstance(lockBean);
            fragments.add(accessFragment);
        } else {
            PermissionFragment permissionFragment = PermissionFragment.newInstance(lockBean);
            fragments.add(permissionFragment);
        }
        fragments.add(settingsFragment);
        return fragments;
    }

    /**
     * Builds two pages for the lock settings role: live view for a vision host, otherwise the host
     * lock page, then settings. setupTabsSettingsOnly styles exactly these two.
     */
    public List<BaseFragment> buildVisionTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        HostSettingsFragment settingsFragment = new HostSettingsFragment();
        settingsFragment.setBluetoothBean(lockBean);
        if (lockBean != null && lockBean.isVision() && lockBean.isHost()) {
            LiveFragment liveFragment = new LiveFragment();
            liveFragment.setLockBean(lockBean);
            fragments.add(liveFragment);
        } else {
            HostLockFragment hostLockFragment;
            if (requestCode == 1) {
                hostLockFragment = HostLockFragment.newInstance();
            } else {
                hostLockFragment = new HostLockFragment();
            }
            hostLockFragment.setLockBean(lockBean);
            fragments.add(hostLockFragment);
        }
        fragments.add(settingsFragment);
        return fragments;
    }

    /**
     * Builds a single page for a staff lock: live view for a camera lock, otherwise the host lock
     * page. setupTabs hides the tab bar in this case.
     */
    public List<BaseFragment> buildCameraTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        if (lockBean != null && lockBean.isCameraLock()) {
            LiveFragment cameraFragment = new LiveFragment();
            cameraFragment.setLockBean(lockBean);
            fragments.add(cameraFragment);
        } else {
            HostLockFragment hostLockFragment;
            if (requestCode == 1) {
                hostLockFragment = HostLockFragment.newInstance();
            } else {
                hostLockFragment = new HostLockFragment();
            }
            hostLockFragment.setLockBean(lockBean);
            fragments.add(hostLockFragment);
        }
        return fragments;
    }

    /**
     * Builds three pages for the sub-lock role: live view and event stream for a vision host, or
     * host lock and unlock record otherwise, followed by the sub-lock settings page from its
     * companion factory.
     */
    public List<BaseFragment> buildSubLockTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        SubLockSettingFragment subLockSettingFragment = SubLockSettingFragment.Companion.newInstance(lockBean);
        if (lockBean != null && lockBean.isVision() && lockBean.isHost()) {
            LiveFragment liveFragment = new LiveFragment();
            liveFragment.setLockBean(lockBean);
            fragments.add(liveFragment);

            EventStreamFragment eventStreamFragment = new EventStreamFragment();
            eventStreamFragment.setBluetoothBean(lockBean);
            fragments.add(eventStreamFragment);
        } else {
            HostLockFragment hostLockFragment;
            if (requestCode == 1) {
                hostLockFragment = HostLockFragment.newInstance();
            } else {
                hostLockFragment = new HostLockFragment();
            }
            hostLockFragment.setLockBean(lockBean);
            fragments.add(hostLockFragment);

            UnlockRecordFragment unlockRecordFragment = new UnlockRecordFragment();
            unlockRecordFragment.setBluetoothBean(lockBean);
            fragments.add(unlockRecordFragment);
        }
        fragments.add(subLockSettingFragment);
        return fragments;
    }

    /**
     * Builds three or four pages for the staff role. Any vision lock, host or not, gets live view
     * and event stream. Otherwise there is the host lock page plus, for simple attendance, an
     * event stream in mode 1. Access or permission follows, then staff info.
     */
    public List<BaseFragment> buildStaffTabs() {
        List<BaseFragment> fragments = new ArrayList<>();

        // Created up front but added only when the lock lacks access-user support.
        PermissionFragment permissionFragment = PermissionFragment.newInstance(lockBean);
        if (lockBean != null && lockBean.isVision()) {
            LiveFragment liveFragment = new LiveFragment();
            liveFragment.setLockBean(lockBean);
            fragments.add(liveFragment);

            EventStreamFragment eventStreamFragment = new EventStreamFragment();
            eventStreamFragment.setBluetoothBean(lockBean);
            fragments.add(eventStreamFragment);
        } else {
            HostLockFragment hostLockFragment;
            if (requestCode == 1) {
                hostLockFragment = HostLockFragment.newInstance();
            } else {
                hostLockFragment = new HostLockFragment();
            }
            hostLockFragment.setLockBean(lockBean);
            fragments.add(hostLockFragment);
            if (lockBean != null && lockBean.isSimpleAttendance()) {
                EventStreamFragment eventStreamFragment = new EventStreamFragment();
                eventStreamFragment.setBluetoothBean(lockBean);
                eventStreamFragment.setMode(1);
                fragments.add(eventStreamFragment);
            }
        }
        if (lockBean != null && lockBean.isSupportAccessUser()) {
            AccessFragment accessFragment = AccessFragment.newInstance(lockBean);
            fragments.add(accessFragment);
        } else {
            fragments.add(permissionFragment);
        }
        StaffInfoFragment staffInfoFragment = new StaffInfoFragment();
        staffInfoFragment.setBluetoothBean(lockBean);
        fragments.add(staffInfoFragment);

        return fragments;
    }

    /**
     * Builds two or three pages: host lock, then an event stream in mode 2 for a simple-attendance
     * lock, then staff info.
     */
    public List<BaseFragment> buildAttendanceTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        HostLockFragment hostLockFragment;
        if (requestCode == 1) {
            hostLockFragment = HostLockFragment.newInstance();
        } else {
            hostLockFragment = new HostLockFragment();
        }
        hostLockFragment.setLockBean(lockBean);
        fragments.add(hostLockFragment);
        if (lockBean != null && lockBean.isSimpleAttendance()) {
            EventStreamFragment eventStreamFragment = new EventStreamFragment();
            eventStreamFragment.setBluetoothBean(lockBean);
            eventStreamFragment.setMode(2);
            fragments.add(eventStreamFragment);
        }
        StaffInfoFragment staffInfoFragment = new StaffInfoFragment();
        staffInfoFragment.setBluetoothBean(lockBean);
        fragments.add(staffInfoFragment);
        return fragments;
    }

    /**
     * Builds two pages for a credential-manager lock, permission then settings.
     * setupTabsCredential styles them in that order.
     */
    public List<BaseFragment> buildCredentialTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        PermissionFragment permissionFragment = PermissionFragment.newInstance(lockBean);
        fragments.add(permissionFragment);
        HostSettingsFragment settingsFragment = new HostSettingsFragment();
        settingsFragment.setBluetoothBean(lockBean);
        fragments.add(settingsFragment);
        return fragments;
    }

    /**
     * Allows the in-app review on a tab change only when four things hold: the activity exists and
     * is not finishing, the role allows review requests, the pager's current item is 1, and the
     * selected tab's position is not 1.
     */
    public final boolean isTabCurrentAndNotRequested(int key) {
        return getActivity() != null
                && !getActivity().isFinishing()
                && AccountUserRole.INSTANCE.canRequestReview()
                && viewPager.getCurrentItem() == tabIndexUnlockRecord
                && key != tabIndexUnlockRecord;
    }

    /**
     * Styles the tabs created by setupWithViewPager using the layout that fits the chosen page
     * set. Staff locks and new family users have a single page, so the tab bar is hidden for them.
     */
    public final void setupTabs() {
        if (lockBean != null && lockBean.isCredentialManager()) {
            setupTabsCredential();
        } else if (AccountUserRole.INSTANCE.isLockSettingsRole()) {
            setupTabsSettingsOnly();
        } else if (AccountUserRole.INSTANCE.isSubLockRole()) {
            setupTabsLockSettings();
        } else if (AccountUserRole.INSTANCE.isAttendanceRole()) {
            setupTabsRecordMy();
        } else if (AccountUserRole.INSTANCE.isStaffRole()) {
            setupTabsNoHost();
        } else if (StaffUtil.INSTANCE.isStaffLock(lockBean)) {
            tabLayout.setVisibility(View.GONE);
        } else if (isNewFamilyUser()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            setupTabsDefault();
        }
    }

    /**
     * Styles four tabs: host, unlock record, permission and lock settings. Each getTabAt result is
     * null-checked, so a shorter pager skips the missing tabs instead of crashing.
     */
    public final void setupTabsDefault() {
        TabLayout.Tab hostTab = tabLayout.getTabAt(0);
        if (hostTab != null) {
            hostTab.setCustomView(R.layout.view_tab_host);
            hostTab.setTag(1);
        }
        TabLayout.Tab unlockRecordTab = tabLayout.getTabAt(1);
        if (unlockRecordTab != null) {
            unlockRecordTab.setCustomView(R.layout.view_tab_unlock_record);
            unlockRecordTab.setTag(tabIndexHistory);
        }
        TabLayout.Tab permissionTab = tabLayout.getTabAt(2);
        if (permissionTab != null) {
            permissionTab.setCustomView(R.layout.view_tab_permission);
            permissionTab.setTag(tabIndexPermission);
        }

        // set lock setting tab
        TabLayout.Tab lockSettingsTab = tabLayout.getTabAt(3);
        if (lockSettingsTab != null) {
            // The settings tab gets a custom view inflated here with attachToRoot false, because
            // setCustomView attaches it. Its new-feature dot is stored in settingsNewDot so
            // updateSettingsNewDot can toggle it later.
            View tabView = LayoutInflater.from(lockSettingsTab.view.getContext()).inflate(R.layout.view_tab_lock_settings, lockSettingsTab.view, false);
            settingsNewDot = tabView.findViewById(R.id.view_tab_lock_settings_new);
            lockSettingsTab.setCustomView(tabView);
            lockSettingsTab.setTag(tabIndexSettings);
        }
    }

    /**
     * Styles up to three tabs: host, unlock record and my. getTabAt returns null past the last
     * page, so a two-page attendance set skips the third step.
     */
    public final void setupTabsRecordMy() {
        // host, record and my
        TabLayout.Tab eventTab = tabLayout.getTabAt(0);
        if (eventTab != null) {
            eventTab.setCustomView(R.layout.view_tab_host);
            eventTab.setTag(1);
        }
        // set record tab
        TabLayout.Tab myFudTab = tabLayout.getTabAt(1);
        if (myFudTab != null) {
            myFudTab.setCustomView(R.layout.view_tab_unlock_record);
            myFudTab.setTag(tabIndexHistory);
        }
        // set my tab
        TabLayout.Tab myTab = tabLayout.getTabAt(2);
        if (myTab != null) {
            myTab.setCustomView(R.layout.view_tab_my);
            myTab.setTag(tabIndexMy);
        }
    }

    /**
     * Styles up to four tabs, host, unlock record, permission and my, for the staff role's page
     * set, skipping any tab that does not exist.
     */
    public final void setupTabsNoHost() {
        TabLayout.Tab eventTab = tabLayout.getTabAt(0);
        if (eventTab != null) {
            eventTab.setCustomView(R.layout.view_tab_host);
            eventTab.setTag(1);
        }

        TabLayout.Tab myFudTab = tabLayout.getTabAt(1);
        if (myFudTab != null) {
            myFudTab.setCustomView(R.layout.view_tab_unlock_record);
            myFudTab.setTag(tabIndexHistory);
        }
        TabLayout.Tab permissionTab = tabLayout.getTabAt(2);
        if (permissionTab != null) {
            permissionTab.setCustomView(R.layout.view_tab_permission);
            permissionTab.setTag(tabIndexPermission);
        }

        TabLayout.Tab myTab = tabLayout.getTabAt(3);
        if (myTab != null) {
            myTab.setCustomView(R.layout.view_tab_my);
            myTab.setTag(tabIndexMy);
        }
    }

    /**
     * Styles three tabs: host, unlock record and lock settings. The settings layout is applied
     * without taking its dot view, so settingsNewDot is not assigned for this role.
     */
    public final void setupTabsLockSettings() {
        TabLayout.Tab eventTab = tabLayout.getTabAt(0);
        if (eventTab != null) {
            eventTab.setCustomView(R.layout.view_tab_host);
            eventTab.setTag(1);
        }
        TabLayout.Tab myFudTab = tabLayout.getTabAt(1);
        if (myFudTab != null) {
            myFudTab.setCustomView(R.layout.view_tab_unlock_record);
            myFudTab.setTag(tabIndexHistory);
        }
        TabLayout.Tab lockSettingTab = tabLayout.getTabAt(2);
        if (lockSettingTab != null) {
            lockSettingTab.setCustomView(R.layout.view_tab_lock_settings);
            lockSettingTab.setTag(tabIndexSettings);
        }
    }



    /**
     * Styles two tabs, host and lock settings, and stores the settings tab's dot view in
     * settingsNewDot.
     */
    public final void setupTabsSettingsOnly() {
        // set host tab
        TabLayout.Tab eventTab = tabLayout.getTabAt(0);
        if (eventTab != null) {
            eventTab.setCustomView(R.layout.view_tab_host);
            eventTab.setTag(1);
        }
        // set lock setting tab
        TabLayout.Tab lockSettingTab = tabLayout.getTabAt(1);
        if (lockSettingTab != null) {
            View tabView = LayoutInflater.from(lockSettingTab.view.getContext()).inflate(R.layout.view_tab_lock_settings, lockSettingTab.view, false);
            settingsNewDot = tabView.findViewById(R.id.view_tab_lock_settings_new);
            lockSettingTab.setCustomView(tabView);
            lockSettingTab.setTag(tabIndexSettings);
        }
    }

    /**
     * Styles permission then lock settings, the order buildCredentialTabs uses, and stores the
     * settings dot view.
     */
    public final void setupTabsCredential() {
        // set permission tab at first settings at second
        TabLayout.Tab permissionTab = tabLayout.getTabAt(0);
        if (permissionTab != null) {
            permissionTab.setCustomView(R.layout.view_tab_permission);
            permissionTab.setTag(tabIndexPermission);
        }
        // set lock setting tab
        TabLayout.Tab lockSettingTab = tabLayout.getTabAt(1);
        if (lockSettingTab != null) {
            View tabView = LayoutInflater.from(lockSettingTab.view.getContext()).inflate(R.layout.view_tab_lock_settings, lockSettingTab.view, false);
            settingsNewDot = tabView.findViewById(R.id.view_tab_lock_settings_new);
            lockSettingTab.setCustomView(tabView);
            lockSettingTab.setTag(tabIndexSettings);
        }
    }

    /**
     * setupViewPager posts this with a 100 ms delay after the adapter is attached.
     */
    public final void selectFirstTab() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Does nothing while the view is not bound.
     */
    public final void setCopyVisibility(int visible) {
        if (copyImage != null) {
            copyImage.setVisibility(visible);
        }
    }

    public final void setRefreshVisibility(int visible) {
        if (refreshImage != null) {
            refreshImage.setVisibility(visible);
        }
    }

    /**
     * Only stores the lock and schedules updateConfig; it does not rebuild the pages. Call it
     * before initData so buildTabs and setupTabs see the lock.
     */
    public void setLockBean(BluetoothBean lockBean) {
        this.lockBean = lockBean;
        // this is run on other thread.not effect ui.
        PGApp.executor.execute(this::updateConfig);
    }

    /**
     * Clears the whole ConfigUtil config, then loads the one for this lock's uuid. Because this
     * runs on the executor, a read made right after setLockBean may still see the previous or the
     * cleared state. With no lock, the current config is left untouched.
     */
    public final void updateConfig() {
        if (lockBean != null) {
            ConfigUtil.INSTANCE.clearConfig();
            ConfigUtil.INSTANCE.loadConfig(lockBean.getUuid(), null);
        }
    }

    /**
     * 获取 MainActivity
     *
     * @return main activity or null
     */
    public MainActivity getMainActivity() {
        if (getActivity() instanceof MainActivity) {
            return (MainActivity) getActivity();
        }
        return null;
    }

    /**
     * 获取 HostLockActivity
     *
     * @return host lock activity or null
     */
    public HostLockActivity getLockActivity() {
        if (getActivity() instanceof HostLockActivity) {
            return (HostLockActivity) getActivity();
        }
        return null;
    }

    /**
     * Sets the push entry's visibility. Only when showing it does this ask PushMessageCommon for
     * the unread count, which arrives in updatePushCount.
     */
    public final void updatePushLayout(int visibility) {
        if (pushLayout != null) {
            pushLayout.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            PushMessageCommon.INSTANCE.queryUnreadCount(this::updatePushCount);
        }
    }

    /**
     * Shows the new-message badge only for a positive count. The text is set from formatCount even
     * when the badge is hidden, so a count of 0 still updates it.
     */
    public final void updatePushCount(int count) {
        UIUtil.setVisibility(count > 0 ? View.VISIBLE : View.GONE, newPushLayout);
        unreadNumberText.setText(PushMessageCommon.INSTANCE.formatCount(count));
    }

    /**
     * The dot shows when the lock has a new setting or a new feature, and hides only when it has
     * neither. With no lock or no stored dot view, nothing changes.
     */
    public final void updateSettingsNewDot() {
        if (lockBean != null && settingsNewDot != null) {
            if (!LockerConfig.hasNewSetting(lockBean.getUuid()) && !LockerConfig.hasLockModelNewFeature(lockBean.getLockType())) {
                settingsNewDot.setVisibility(View.GONE);
                return;
            }
            settingsNewDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unboxes the tab's tag as an Integer, so every tab reaching here must carry an Integer tag; a
     * null tag throws. Any tag other than 0 sends the stop-live intent through the app-context
     * LocalBroadcastManager.
     */
    public final void updateTitleForTab(TabLayout.Tab tab) {
        int currentItem = (Integer) tab.getTag();
        if (currentItem != tabIndexHost) {
            LocalBroadcastManager.getInstance(PGApp.getAppContext()).sendBroadcast(new Intent("com.pg.smartlocker.stop.live"));
        }
        // Tags 5, 2, 3, 4 and 7 set a fixed title and hide refresh and push. Tag 4 leaves the copy
        // button as it was, while the others hide it. Every other tag, for example 1, falls to
        // default: push shown, refresh and copy hidden, and the title taken from the lock.
        switch (currentItem) {
            case tabIndexSettings:
                titleText.setText(R.string.title_lock_settings);
                setRefreshVisibility(View.GONE);
                updatePushLayout(View.GONE);
                setCopyVisibility(View.GONE);
                break;
            case tabIndexHistory:
                titleText.setText(R.string.history);
                setRefreshVisibility(View.GONE);
                updatePushLayout(View.GONE);
                setCopyVisibility(View.GONE);
                break;
            case tabIndexLockFile:
                titleText.setText(R.string.title_lock_file);
                setRefreshVisibility(View.GONE);
                updatePushLayout(View.GONE);
                setCopyVisibility(View.GONE);
                break;
            case tabIndexPermission: {
                titleText.setText(R.string.permission_settings_title);
                setRefreshVisibility(View.GONE);
                updatePushLayout(View.GONE);
            }
            break;
            case tabIndexMy:
                titleText.setText(R.string.title_lock_my);
                setRefreshVisibility(View.GONE);
                updatePushLayout(View.GONE);
                setCopyVisibility(View.GONE);
                break;
            default:
                setRefreshVisibility(View.GONE);
                setCopyVisibility(View.GONE);
                updatePushLayout(View.VISIBLE);
                // Uses the same name preference as the initial title in setupViewPager. If both
                // names are empty, the previous title stays.
                if (myLockerBean != null && !TextUtils.isEmpty(myLockerBean.getLocalName())) {
                    titleText.setText(myLockerBean.getLocalName());
                } else if (lockBean != null && !TextUtils.isEmpty(lockBean.getLockName())) {
                    titleText.setText(lockBean.getLockName());
                }
                break;
        }
    }

    /**
     * Fills keyCaseBeans from every lock LockerManager returns. It runs once, because onClick
     * calls it only while keyCaseAdapter is null.
     */
    public final void initKeyCaseList() {
        keyCaseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        keyCaseAdapter = new KeyCaseAdapter();
        keyCaseRecycler.setAdapter(keyCaseAdapter);
        keyCaseBeans.addAll(LockerManager.getInstance().getAllLocks());
        keyCaseAdapter.notifyDataSetChanged();
    }

    /**
     * Each row shows a lock name and a status icon. Tapping the icon starts queryLockStatus for
     * that row's lock.
     */
    public class KeyCaseAdapter extends RecyclerView.Adapter<KeyCaseHolder> {
        @Override
        public KeyCaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PGApp.getAppContext()).inflate(R.layout.key_case_item, parent, false);
            return new KeyCaseHolder(view);
        }

        @Override
        public void onBindViewHolder(KeyCaseHolder holder, int position) {
            final BluetoothBean bluetoothBean = keyCaseBeans.get(position);
            holder.titleText.setText(bluetoothBean.getLockName());
            // Status 0 shows the locked icon for remote-control or camera locks and the
            // not-connected icon for other locks. Any nonzero status shows the unlocked icon.
            if (bluetoothBean.getLockStatus() == 0) {
                if (bluetoothBean.isRemoteControl() || bluetoothBean.isCameraLock()) {
                    holder.eventIcon.setImageResource(R.drawable.ic_key_case_lock);
                } else {
                    holder.eventIcon.setImageResource(R.drawable.ic_key_case_lock_not_connected);
                }
            } else {
                holder.eventIcon.setImageResource(R.drawable.ic_key_case_unlock);
            }
            holder.eventIcon.setOnClickListener(v -> onKeyCaseClick(bluetoothBean, v));

        }

        @Override
        public int getItemCount() {
            return keyCaseBeans.size();
        }

        /**
         * Starts the status query, which decides whether to lock, unlock or only resync the row.
         */
        public final void onKeyCaseClick(BluetoothBean bluetoothBean, View view) {
            queryLockStatus(bluetoothBean);
        }
    }

    /**
     * Holds the title and the clickable status icon of one key case row.
     */
    public static class KeyCaseHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public AppCompatImageView eventIcon;

        public KeyCaseHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.key_case_item_title);
            eventIcon = itemView.findViewById(R.id.key_case_item_event);
        }
    }

    /**
     * Delivered on the main thread. The unreadNumberText check shows the views are bound, which
     * matters because refreshPushBadge reads viewPager, bound in the same onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUnReadPushEvent(RefreshUnReadPushEvent event) {
        if (unreadNumberText != null) {
            refreshPushBadge();
        }
    }

    // ---------------- BLE / COMMAND ----------------
    /** The host activity's connecting dialog, shown while a lock command runs. */
    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showConnectingDialog();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissBleDialog();
        }
    }

    public final void queryLockStatus(BluetoothBean bluetoothBean) {
        showLoading();
        if (queryLockStatusCmd == null) {
            queryLockStatusCmd = new QueryLockStatusCmd();
        }
        BleData bleData = queryLockStatusCmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, 22, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int cmd) {
                // A transport failure hides loading and shows a retry toast, and the row keeps its
                // status.
                hideLoading();
                UIUtil.showToast(R.string.try_again);
            }

            @Override
            public void onSuccess(byte[] bleData, int cmd, CmdArgs cmdArgs) {
                queryLockStatusCmd.receCmd(bleData);
                if (queryLockStatusCmd.isSucess()) {
                    if (bluetoothBean.isSupportAutoSwitch()) {
                        if (queryLockStatusCmd.isOpen()) {
                            // Example: the device reports open but the row says 0, so the row
                            // becomes 1 and no command is sent. If the device is open and the row
                            // says 1, performLock runs.
                            if (bluetoothBean.getLockStatus() == 0) {
                                // 关闭状态
                                bluetoothBean.setLockStatus(1);
                                keyCaseAdapter.notifyDataSetChanged();
                                hideLoading();
                            } else {
                                performLock(bluetoothBean);
                            }
                        } else {
                            // The device reports closed. A row of 0 agrees and leads to
                            // performUnlock; a row of 1 disagrees and is only reset to 0.
                            if (bluetoothBean.getLockStatus() == 0) {
                                performUnlock(bluetoothBean);
                            } else {
                                bluetoothBean.setLockStatus(0);
                                keyCaseAdapter.notifyDataSetChanged();
                                hideLoading();
                            }
                        }
                    } else {
                        // Here the device reply is used only for its success flag: a row of 0
                        // unlocks, and any other value locks.
                        if (bluetoothBean.getLockStatus() == 0) {
                            performUnlock(bluetoothBean);
                        } else {
                            performLock(bluetoothBean);
                        }
                    }
                } else {
                    // A reply that parses as unsuccessful is handled like a transport failure.
                    hideLoading();
                    UIUtil.showToast(R.string.try_again);
                }
            }
        });
    }

    /**
     * Both helpers pass a string and a cmd to setCommand: LOCK with 19, or UNLOCK with 18.
     * applyLockStatus tells them apart later by the string, not the cmd.
     */
    public final void performLock(BluetoothBean bluetoothBean) {
        setCommand(bluetoothBean, MessageManage.LOCK, 19);
    }

    public final void performUnlock(BluetoothBean bluetoothBean) {
        setCommand(bluetoothBean, MessageManage.UNLOCK, 18);
    }

    /**
     * Checks the time window, remaps the cmd for long-term entries, then picks the new or the host
     * command format.
     */
    public final void setCommand(BluetoothBean item, String password, int cmd) {
        // A null lock only clears the loading state.
        if (item == null) {
            hideLoading();
            return;
        }
        // When weekly data is set, the current time must fall between the begin and end dates in
        // the lock's time zone. Both dates go through Long.parseLong, so they must be numeric
        // strings. Outside the window, a toast is shown and nothing is sent.
        if (item.getWeekBean().getWeekData() > 0) {
            boolean isCurrent = TimeUtils.isCurrentInTimeScope(Long.parseLong(item.getBeginDate()), Long.parseLong(item.getEndDate()), TimeZoneUtil.getInstance().getTimeZone(item));
            if (!isCurrent) {
                UIUtil.showToast(R.string.periodic_pwd_not_within);
                hideLoading();
                return;
            }
        }
        if (item.isLongTerm()) {
            // Long-term entries remap the cmd: 18 becomes 36 and any other value becomes 37, so a
            // lock command's 19 becomes 37.
            cmd = cmd == 18 ? 36 : 37;
        }
        // Locks that support the new lock format or isSupport82Cmd use NewUnlockCmd; all others
        // use HostUnlockCmd.
        if (item.isSupportNewLock() || item.isSupport82Cmd()) {
            sendNewUnlock(item, password, cmd);
        } else {
            sendHostUnlock(item, password, cmd);
        }
    }

    /**
     * Builds the command from the lock's stored password and the LOCK or UNLOCK string, then sends
     * it with the given cmd. A successful reply records the new status; failures and rejected
     * replies show a retry toast.
     */
    public final void sendHostUnlock(final BluetoothBean bluetoothBean, final String password, int cmd) {
        // send ble command
        final HostUnlockCmd hostUnlockCmd = new HostUnlockCmd();
        BleData bleData = hostUnlockCmd.getData(bluetoothBean.getLockPwd(), password, bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, cmd, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int cmd) {
                hideLoading();
                UIUtil.showToast(R.string.try_again);
            }

            @Override
            public void onSuccess(byte[] bleData, int cmd, CmdArgs cmdArgs) {
                // The reply is parsed first, then loading is hidden for both outcomes.
                hostUnlockCmd.receCmd(bleData);
                hideLoading();
                if (hostUnlockCmd.isSucess()) {
                    applyLockStatus(bluetoothBean, password);
                } else {
                    UIUtil.showToast(R.string.try_again);
                }
            }
        });
    }

    /**
     * Follows the same flow as sendHostUnlock but with NewUnlockCmd. Remote-control locks get the
     * hub payload and other locks get the Bluetooth payload.
     */
    public final void sendNewUnlock(final BluetoothBean bluetoothBean, final String password, int cmd) {
        // send ble command
        final NewUnlockCmd newUnlockCmd = new NewUnlockCmd();
        BleData bleData;
        if (bluetoothBean.isRemoteControl()) {
            LogUtils.logDebug("HubBle HostLock sendHostUnlock");
            bleData = newUnlockCmd.getDataForHub(bluetoothBean, bluetoothBean.getLockPwd(), password);
        } else {
            bleData = newUnlockCmd.getDataForBluetooth(bluetoothBean, bluetoothBean.getLockPwd(), password);
        }

        CmdManager.getInstance().sendCmd(bluetoothBean, bleData, cmd, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int cmd) {
                hideLoading();
                UIUtil.showToast(R.string.try_again);
            }

            @Override
            public void onSuccess(byte[] bleData, int cmd, CmdArgs cmdArgs) {
                newUnlockCmd.receCmd(bleData);
                hideLoading();
                if (newUnlockCmd.isSucess()) {
                    applyLockStatus(bluetoothBean, password);
                } else {
                    UIUtil.showToast(R.string.try_again);
                }
            }
        });
    }

    /**
     * LOCK, compared case-insensitively, sets status 0; performUnlock's UNLOCK sets 1.
     * keyCaseAdapter is already built, because this chain starts only from a key case tap.
     */
    public final void applyLockStatus(BluetoothBean item, String password) {
        if (MessageManage.LOCK.equalsIgnoreCase(password)) {
            item.setLockStatus(0);
        } else {
            item.setLockStatus(1);
        }
        keyCaseAdapter.notifyDataSetChanged();
    }

    /**
     * Dismisses the sell-hub popup after the base class's G1 runs.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissPopupWindow();
    }

    /**
     * Does nothing when the fragment is detached or the activity is finishing. A popup that exists
     * but is not showing keeps its reference, so showSellHubPopupIfNeeded will not build another.
     */
    public final void dismissPopupWindow() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (sellHubPopup != null && sellHubPopup.isShowing()) {
            sellHubPopup.dismiss();
            sellHubPopup = null;
        }
    }

    public final void checkFamilyUser() {
        isNewFamilyUser();
    }

    /**
     * Connects the camera SDK with the lock's Aipn id, password, name and type, for camera locks
     * only. initData calls this before the pages are built, and the title_right tap releases
     * CameraManager.
     */
    public final void initCamera() {
        if (lockBean != null && lockBean.isCameraLock()) {
            CameraManager.getInstance().connect(lockBean.getAipnDid(), lockBean.getAipnPassword(), lockBean.getAipnName(), lockBean.getAipnType());
        }
    }
}
