/*
 * Shows the user's houses in a reorderable list, lets them add a house or open its settings, and
 * drives a family-mode switch. findViews wires the title bar, the switch and the RecyclerView.
 * initData and onRestart load houses through the view model into the adapter, and drag reorders go
 * back to the view model. For the switch, only changes the user makes are acted on. Turning it on
 * first checks the current house's lockers off the main thread, then either saves at once or asks
 * the user to confirm in a dialog.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.common.util.SizeUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityHouseBinding
import com.pg.smartlocker.ui.adapter.HouseAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperCallback
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.HouseListViewModel
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.FamilyModeNoteDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 列表显示房子信息
 */
class HouseActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener,
    View.OnTouchListener {
    /**
     * Set on the first ACTION_MOVE over the switch, so onCheckedChanged also accepts a slide
     * gesture when isPressed is false.
     */
    var isTouching: Boolean = false
    /**
     * Created after the adapter, which already holds the drag listener; the listener therefore
     * checks isInitialized before starting a drag.
     */
    lateinit var mItemTouchHelper: ItemTouchHelper

    lateinit var mAdapter : HouseAdapter
    lateinit var binding: ActivityHouseBinding
    private val viewModel: HouseListViewModel by viewModel()

    /**
     * Builds the adapter with its reorder and drag callbacks, attaches it with a 2dp divider, then
     * attaches the touch helper that performs the drags.
     */
    private fun initRecyclerView(){
        val onLockOrderChangedListener = object : HouseAdapter.EventListener {
            // Called by the adapter after a drag moves a row; the view model stores the new order
            // and the sort is logged as an analytics event.
            override fun onOrderChanged(hostLockData: MutableList<*>, fromChildPosition: Int, toChildPosition: Int) {
                viewModel.sortHouses(hostLockData,fromChildPosition,toChildPosition)
                AnalyticsManager.getInstance().logEvent("Property", "Sort_P", "Y")
            }
        }
        val onStartDragListener = OnStartDragListener { viewHolder ->
            // the drag helper is created after the adapter
            if (::mItemTouchHelper.isInitialized) {
                viewHolder?.let { mItemTouchHelper.startDrag(it) }
            }
        }
        mAdapter = HouseAdapter(this, R.layout.list_item_house, onLockOrderChangedListener, onStartDragListener)

        binding.houseRecyclerView.apply {
            setLayoutManager(LinearLayoutManager(this@HouseActivity))
            adapter = mAdapter
        }

        val decor = SimpleDividerDecoration(SizeUtils.dp2px(2), ContextCompat.getColor(this, R.color.view_background_color), 0, 0)
        binding.houseRecyclerView.addItemDecoration(decor)

        val callback = ItemTouchHelperCallback(mAdapter, false)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(binding.houseRecyclerView)
        mAdapter.setOnItemClickListener{
                _, _, position ->
            val houseBean = mAdapter.getItem(position)  as HouseBean
            // A houseId of 0 marks a row with no server record yet, so tapping it creates the
            // house first; onHouseCreated then opens its settings.
            if (houseBean.houseId == 0L){
                //add house
                createHouse(houseBean)
            }else{
                //跳转到house设置详情
                SettingHouseActivity.start(this,houseBean)
            }
        }
    }


    /**
     * Only responseType 0 replaces the adapter contents; other states leave the current list on
     * screen.
     */
    fun loadHouses(){
        viewModel.getHouseList().observe(this) { lockerResponse ->
            if (lockerResponse != null) {
                if (lockerResponse.responseType == 0) {
                    mAdapter.replaceAll(lockerResponse.data)
                }
            }
        }
    }

    override fun findViews(rootView: View?) {
        setRightText(R.string.sort)
        setTitleResource(R.string.fragment_more_host_edit)
        setClickListeners(this, binding.addHouseLayout, binding.activityHouseAddHouseTextView)
        binding.familyModeSwitch.setOnCheckedChangeListener(this)
        binding.familyModeSwitch.setOnTouchListener(this)
        initRecyclerView()
        updateFamilyModeVisibility()
        // The listener is already registered, but this programmatic setChecked is ignored because
        // the switch is neither pressed nor touched.
        val flag = LockerConfig.isFamilyMode()
        binding.familyModeSwitch.setChecked(flag)
    }

    /**
     * responseType 1 shows a progress dialog, 0 dismisses it and continues with the created house,
     * and -1 dismisses it and shows the error message as a toast.
     */
    fun createHouse(houseBean: HouseBean){
        viewModel.addHouse(houseBean).observe(this) { resource ->
            when (resource?.responseType) {
                1 -> showConnectingDialog()
                0 -> {
                    dismissBleDialog()
                    val response = resource.data
                    onHouseCreated(response?.obj, houseBean)
                }
                -1 -> {
                    dismissBleDialog()
                    UIUtil.showToast(resource.error?.message)
                }
            }
        }
    }

    /**
     * When the response carries obj, the propertyId is written into the bean and cached with its
     * name. Settings open either way, so a null obj leaves houseId at 0.
     */
    fun onHouseCreated(obj: PostHomeResponse.Obj?, houseBean: HouseBean){
        if(obj != null) {
            houseBean.houseId = obj.propertyId
            UserManager.getInstance().saveHouse(obj.propertyId, houseBean.name)
        }
        SettingHouseActivity.start(this, houseBean)
    }

    override fun initData(context: Context?) {
        // Registers for the finish action through the base class before the first load.
        registerFinishReceiver("action_finish_activity")
        loadHouses()
    }

    fun updateFamilyModeVisibility(){
        // Lockers are read on an io thread and visibility is set on the main thread. The row shows
        // only for an account that is neither one-house nor main, and only when it has more than
        // one locker or family mode is on. Example: two lockers, several houses, not the main
        // account makes it visible. Errors leave visibility unchanged.
        Observable.just(true)
            .map { MyLockerDao.getInstance().getAllLocks() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<MyLockerBean>> {
                override fun onNext(myLockerList: List<MyLockerBean>?) {
                    val isOneHouse = AppUtils.isOneHouse()
                    val isMainAccount = AppUtils.isMainAccount()
                    // 门锁 >1 或者家庭模式开启的时候, 显示开关
                    if (!isOneHouse && !isMainAccount
                        && (myLockerList != null && myLockerList.size > 1 || LockerConfig.isFamilyModeOn())) {
                        binding.familyModeLayout.visibility = View.VISIBLE
                        binding.familyModeLine.visibility = View.VISIBLE
                    } else {
                        binding.familyModeLayout.visibility = View.GONE
                        binding.familyModeLine.visibility = View.GONE
                    }
                }

                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Shows the family mode note before turning family mode on
     */
    fun showFamilyModeNoteDialog(){
        val familyModeNoteDialog: FamilyModeNoteDialog = FamilyModeNoteDialog.newInstance()
        // Only onConfirm saves. onCancel unchecks the switch, and if isTouching was set by an
        // earlier slide, that uncheck passes onCheckedChanged's guard and saves family mode as
        // off.
        familyModeNoteDialog.showDialog(supportFragmentManager,object : FamilyModeNoteDialog.FamilyModeNoteDialogListener {
            override fun onConfirm() {
                saveFamilyMode(true)
            }

            override fun onCancel() {
                binding.familyModeSwitch.setChecked(false)
            }
        })
    }

    /**
     * Saves the family mode state and reports it
     */
    fun saveFamilyMode(userChecked: Boolean){
        val default = LockerConfig.isFamilyModeOn()
        // Stores the flag, then logs "Y" or "N" under family_mode.
        LockerConfig.setFamilyMode(userChecked)
        val familyModeStatus = if (userChecked) "Y" else "N"
        AnalyticsManager.getInstance().logEvent("family_mode", "switch", familyModeStatus)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.activityHouseAddHouseTextView -> {
                    // Opens the add screen directly, without going through createHouse.
                    AddHouseActivity.start(this, 2, null)
                    return
                }
                // The title bar's right text toggles the adapter's edit mode and reads "done"
                // while editing. notifyDataSetChanged rebinds every row in the new mode.
                R.id.tv_right -> {
                    if (::mAdapter.isInitialized) {
                        if (mAdapter.isEditMode()) {
                            setRightText(R.string.sort)
                        } else {
                            setRightText(R.string.done)
                        }
                        mAdapter.toggleEditMode()
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    override fun onRestart() {
        super.onRestart()
        // Reloads so that edits made on the settings or add screens appear when the user returns.
        loadHouses()
    }

    override fun getLayoutId(): Int {
        // Content comes from view binding in onPrepareContent, not from a layout id.
        return 0
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_transparent), 1)
        // Binding must be inflated here, before findViews reads its views.
        binding = ActivityHouseBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }


    /**
     * 开启 FamilyMode 前检查当前房子的门锁
     */
    fun tryEnableFamilyMode(isCheckedBooleam: Boolean){
        val boolean:Boolean = true
        // Loads the last chosen house's lockers on an io thread and keeps those whose
        // isSupportRemote is false. An empty or null result saves the value at once. Any remaining
        // locker shows the note dialog instead. An error is only logged, which leaves the switch
        // checked without saving.
        Observable.just(boolean)
                .map({MyLockerDao.getInstance().getLockersByHouse(LockerConfig.getLastChooseHouse()) } )
                .map({ bluetoothBeans -> bluetoothBeans.filter { !LockerManager.toBluetoothBean(it).isSupportRemote } } )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value -> if(value == null || value.isEmpty() ){ saveFamilyMode(isCheckedBooleam) } else{ showFamilyModeNoteDialog() } },
                        { throwable -> LogUtils.logDebug(throwable.message) })
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // The id check limits this to the family-mode switch. isPressed or isTouching separates
        // user changes from setChecked calls made in code.
        if ((compoundButton.isPressed || isTouching) && compoundButton.id == R.id.familyModeSwitch) {
            // Turning on must pass the locker check. Turning off saves straight away.
            if (isChecked) {
                // try to turn on familyMode
                tryEnableFamilyMode(isChecked)
            } else {
                // turn off familyMode directly
                saveFamilyMode(isChecked)
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_MOVE) {
            isTouching = true
        }
        // Returning false lets the switch still handle the touch and toggle.
        return false
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HouseActivity::class.java)
            // A non-Activity context has no task to start into, so NEW_TASK is added.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
