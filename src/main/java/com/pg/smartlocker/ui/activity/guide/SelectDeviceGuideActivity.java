/*
 * Builds a list of lock models that have install guide videos set up and shows it in a
 * RecyclerView. The list is filled in loadDevices before setupList hands it to the adapter, and
 * findViews must already have set recyclerView.
 */
package com.pg.smartlocker.ui.activity.guide;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.adapter.SelectDeviceAdapter;
import com.pg.smartlocker.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceGuideActivity extends BaseActivity {

    public SelectDeviceAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Filled only in loadDevices, with at most two entries.
     */
    public List<BluetoothBean> devices = new ArrayList<>();


    private void setupList() {
        adapter = new SelectDeviceAdapter(this, R.layout.item_select_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Example: if both video lists are non-empty, the adapter gets two rows, the 728 model
        // first. If both are empty, it gets an empty list.
        adapter.setData(devices);
    }


    private void loadDevices() {
        //add 728
        if (LockerConfig.getInstallGuideVideos728().size() > 0) {
            BluetoothBean BD6628 = new BluetoothBean();
            BD6628.setLockName(getString(R.string.lock_model_728_desc));
            BD6628.setLockType(String.valueOf(1));
            devices.add(BD6628);
        }

        if (LockerConfig.getInstallGuideVideos628().size() > 0) {
            BluetoothBean BD628 = new BluetoothBean();
            BD628.setLockName(getString(R.string.lock_model_628));
            BD628.setLockType(String.valueOf(6));
            devices.add(BD628);
        }
    }

    @Override
    public void findViews(View view) {
        setStatusBarStyle(false, 1);
        findToolbarViews();
        setToolbarTitleRes(R.string.select_device_title);
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void initData(Context context) {
        loadDevices();
        setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_device_guide;
    }
}
