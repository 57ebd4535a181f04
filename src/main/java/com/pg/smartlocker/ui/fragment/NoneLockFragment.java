/*
 * Shows one of two layouts depending on whether any houses are stored. One is an empty layout with
 * an editable title and entry points for adding a device, buying one or using an ekey; the other
 * has a title that opens a house picker. The house list is read on a background executor, and the
 * layout choice is posted back to the main handler. The title text is kept through LockerConfig
 * user-home settings, and an unread push badge is filled from PushMessageCommon's count callback.
 * Clicks on all views are routed through the single onClick switch.
 */
package com.pg.smartlocker.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.PushMessageCommon;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.cache.dao.HouseDao;
import com.pg.smartlocker.data.cache.dao.UserManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.ui.activity.house.HouseActivity;
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity;
import com.pg.smartlocker.ui.activity.user.GuestGuideActivity;
import com.pg.smartlocker.ui.base.BaseFragment;
import com.pg.smartlocker.utils.AddLockUtil;
import com.pg.smartlocker.utils.TextViewUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.Util;
import com.pg.smartlocker.view.popupwindow.HomePopupWindow;

import java.util.List;
import java.util.concurrent.Executors;

public class NoneLockFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept in the arguments at construction and read back from them in onCreate, so a fragment
     * the system recreates keeps it; the no-argument constructor passes true, and initView hides
     * the title bar when it is false.
     */
    public boolean showTitleBar;
    public HomePopupWindow homePopupWindow;
    public View noneLayout;
    public View moreLayout;
    public TextView titleTextView;
    public View pushLayout;
    public View newPushLayout;
    public TextView editButton;
    public TextView haveEkeyView;
    public TextView buyNewDeviceView;
    public EditText titleEdit;
    public TextView addEquipmentsView;
    public TextView unreadNumberView;
    public ImageView menuIcon;

    public NoneLockFragment() {
        this(true);
    }

    public NoneLockFragment(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        Bundle args = new Bundle();
        args.putBoolean("show_title_bar", showTitleBar);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBar = requireArguments().getBoolean("show_title_bar", true);
    }

    private void setTitleArrowDown() {
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_down, 0);
    }

    private void registerPushListener() {
        // The count callback feeds updateUnreadCount, which sets both the badge visibility and its
        // text.
        PushMessageCommon.Companion.loadUnreadPushMessageCount(unreadCount -> updateUnreadCount(unreadCount));
    }

    private void showHomePopup() {
        // The arrow switches to the up icon while the popup is open; the dismiss listener set
        // below switches it back down.
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_up, 0);
        // The popup is created once and reused; refresh runs on every open, and both listeners are
        // set again each time.
        if (homePopupWindow == null) {
            homePopupWindow = new HomePopupWindow(requireActivity());
        }
        homePopupWindow.refresh();
        homePopupWindow.showAsDropDown(titleTextView);
        homePopupWindow.setOnHouseSelectedListener(houseBean -> onHouseSelected(houseBean));
        homePopupWindow.setOnDismissListener(() -> setTitleArrowDown());
    }

    @Override
    public void loadData() {

    }

    public final void toggleTitleEdit() {
        // The mode is read from the button's own text. While it reads the edit string, a tap
        // unlocks the field and puts the cursor at its end; otherwise a tap locks it and saves its
        // text as the user home name.
        if (editButton.getText().equals(UIUtil.getString(R.string.fragment_more_lock_edit))) {
            titleEdit.setEnabled(true);
            titleEdit.setFocusable(true);
            titleEdit.setFocusableInTouchMode(true);
            titleEdit.requestFocus();
            titleEdit.setSelection(titleEdit.length());
            editButton.setText(UIUtil.getString(R.string.fragment_more_lock_done));
        } else {
            titleEdit.setEnabled(false);
            titleEdit.setFocusable(false);
            titleEdit.setFocusableInTouchMode(false);
            LockerConfig.saveUserMyHome(titleEdit.getText().toString());
            editButton.setText(UIUtil.getString(R.string.fragment_more_lock_edit));
        }
    }

    /**
     * Returns null when the host is not a MainActivity; the menu click checks for this.
     */
    public MainActivity getMainActivity() {
        if (getActivity() instanceof MainActivity) {
            return (MainActivity) getActivity();
        }
        return null;
    }

    /**
     * Counts of 100 or more show as "99+"; any other value, including 0 or a negative, shows as
     * its plain number, so 7 gives "7" and 150 gives "99+".
     */
    public final String formatBadgeCount(int count) {
        String countString = String.valueOf(count);
        if (count > 0) {
            if (count >= 100) {
                return "99+";
            }
            return countString;
        }
        return countString;
    }

    public final void updateHouseState(List<HouseBean> houseList) {
        // An empty list selects noneLayout; one or more houses select moreLayout.
        if (houseList.size() > 0) {
            showMoreLayout();
        } else {
            showNoneLayout();
        }
    }

    @Override
    public void initViews(View view) {
        addEquipmentsView = view.findViewById(R.id.tv_add_new_equipments);
        menuIcon = view.findViewById(R.id.main_iv_menu);
        setClickListeners(this, addEquipmentsView, menuIcon);

        titleEdit = view.findViewById(R.id.fragment_none_lock_title);
        editButton = view.findViewById(R.id.fragment_none_lock_edit);
        haveEkeyView = view.findViewById(R.id.tv_have_ekey);
        buyNewDeviceView = view.findViewById(R.id.tv_buy_new_device);
        noneLayout = view.findViewById(R.id.none_layout);
        moreLayout = view.findViewById(R.id.more_layout);
        titleTextView = view.findViewById(R.id.fragment_none_lock_title_text_view);
        View settingView = view.findViewById(R.id.fragment_lock_list_setting);
        pushLayout = view.findViewById(R.id.push_layout);
        newPushLayout = view.findViewById(R.id.new_push_layout);
        unreadNumberView = view.findViewById(R.id.unread_number_text_view);
        View titleBar = view.findViewById(R.id.fragment_none_lock_bar);
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        titleEdit.setFilters(TextViewUtils.getInputFilters(titleEdit));

        // The ekey entry is shown only when UIUtil reports it enabled.
        if (UIUtil.isEkeyEntryEnabled()) {
            haveEkeyView.setVisibility(View.VISIBLE);
        } else {
            haveEkeyView.setVisibility(View.GONE);
        }

        pushLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        haveEkeyView.setOnClickListener(this);
        buyNewDeviceView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        titleTextView.setOnClickListener(this);


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_none_lock;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStatusBarMode(false, UIUtil.getColor(R.color.color_white), 1);
    }

    public final void onHouseSelected(HouseBean houseBean) {
        titleTextView.setText(houseBean.getName());
        // The chosen house is both shown in the title and saved as the current house through
        // UserManager.
        UserManager.getInstance().saveHouse(houseBean.getHouseId(), houseBean.getName());
    }

    public final void updateUnreadCount(int count) {
        int visibility;
        // A count of 0 or less hides the badge layout, but its text is still updated.
        if (count > 0) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        UIUtil.setVisibility(visibility, newPushLayout);
        unreadNumberView.setText(formatBadgeCount(count));
    }

    public final void loadHouses() {
        // Runs on the executor thread started by initData; the view update is posted to the app
        // handler because updateHouseState touches views.
        List<HouseBean> houseList = HouseDao.INSTANCE.getAllHouses();
        PGApp.getHandler().post(() -> updateHouseState(houseList));
    }

    @Override
    public void initData(Context context) {
        // A new single-thread executor is created on each call to read houses off the calling
        // thread.
        Executors.newSingleThreadExecutor().execute(() -> loadHouses());
        // For the guest role, the add-equipment entry is hidden.
        if (AccountUserRole.INSTANCE.isGuestRole()) {
            addEquipmentsView.setVisibility(View.GONE);
        }
        registerPushListener();
    }

    public final void showMoreLayout() {
        // Both layouts read the same stored home name, with fragment_lock_title as the fallback,
        // but this one fills titleTextView while showNoneLayout fills the editable titleEdit.
        titleTextView.setText(LockerConfig.getUserMyHome(UIUtil.getString(R.string.fragment_lock_title)));
        noneLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.VISIBLE);
    }

    public final void showNoneLayout() {
        titleEdit.setText(LockerConfig.getUserMyHome(UIUtil.getString(R.string.fragment_lock_title)));
        noneLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_new_equipments:
                AddLockUtil.INSTANCE.addLock(getMainActivity());
                break;
            case R.id.main_iv_menu:
                // Drawer toggling is skipped when the host is not a MainActivity.
                if (null != getMainActivity()) {
                    getMainActivity().toggleDrawer(true);
                }
                break;
            case R.id.fragment_lock_list_setting:
                HouseActivity.Companion.start(requireContext());
                break;
            case R.id.fragment_none_lock_edit:
                toggleTitleEdit();
                break;
            case R.id.fragment_none_lock_title_text_view:
                showHomePopup();
                break;
            case R.id.push_layout:
                // Opening the notification center is skipped when isFastClick returns true.
                if (!isFastClick()) {
                    NotificationCenterActivity.Companion.start(requireActivity());
                }
                break;
            case R.id.tv_buy_new_device:
                Util.openUrl(LockerConfig.getBuyLockLink(), getMainActivity());
                break;
            case R.id.tv_have_ekey:
                GuestGuideActivity.Companion.start(getMainActivity());
                break;
            default:
                break;
        }
    }
}
