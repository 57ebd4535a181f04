/*
 * Shows which credential types can be enrolled for a new access user and routes the chosen one to
 * its enrollment screen. When the activity is attached, it reads the current AccessUser, starts
 * collecting the view model's flows, and fills a list from the lock's BluetoothBean capabilities.
 * The adapter holds that same list, and tapping a row calls onAccessTypeSelected. For a passcode,
 * the code may first ask the view model for a limit check, and its result comes back through the
 * success or failure flows.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.showMessage
import com.pg.smartlocker.common.showToast
import com.pg.smartlocker.data.access.AccessType
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.response.DeviceCheckResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.databinding.ActivityAccessTypeBinding
import com.pg.smartlocker.ui.access.adapter.AccessTypeAdapter
import com.pg.smartlocker.ui.access.viewmodel.AccessTypeViewModel
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.ScreenUtils
import com.pg.smartlocker.utils.StudentUtil
import com.pg.smartlocker.utils.UIUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccessTypeActivity : BaseAccessActivity() {

    companion object {
        fun start(context: Context, accessUser: AccessUser) {
            val intent = Intent(context, AccessTypeActivity::class.java)
            intent.putExtra("extra_access_user", accessUser)
            context.startActivity(intent)
        }
    }

    /**
     * Set only in onAttachContext, and only when a current user exists, so reading it before then
     * throws.
     */
    lateinit var mAccessUser: AccessUser
    /**
     * The adapter receives this same list object, so buildAccessTypes fills it in place rather
     * than submitting a new list.
     */
    private val accessTypes = arrayListOf<AccessType>()
    private val viewModel by viewModel<AccessTypeViewModel>()
    private val adapter by lazy { AccessTypeAdapter { onAccessTypeSelected(it) } }
    private val binding by lazy { ActivityAccessTypeBinding.inflate(layoutInflater) }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.access_type_title)
        registerFinishReceiver("action_finish_access_user_activity")
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        adapter.submitList(accessTypes)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SimpleDividerDecoration(0, 0, 0, ScreenUtils.dpToPx(this, 20f)))
    }

    /**
     * If there is no current user, this returns early: no flows are collected and the type list
     * stays empty.
     */
    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        val accessUser = getCurrentAccessUser() ?: return
        mAccessUser = accessUser
        observeAll()
        buildAccessTypes(accessUser.bluetooth)
    }

    private fun observeAll() {
        observeUiState()
        observeSuccess()
        observeFailure()
    }

    /**
     * collectLatest cancels the handling of an earlier error code if a newer one arrives first.
     */
    private fun observeFailure() {
        lifecycleScope.launch {
            viewModel.failures.collectLatest { errValue: Int ->
                val errCode = errValue
                // A passcode-limit code gets a fixed toast; any other code is turned into a
                // message through BaseResponseBean.
                if (DeviceCheckResponse.isPasscodeLimitReached(errCode)) {
                    this@AccessTypeActivity.showToast(R.string.password_limit_reached)
                } else {
                    val errMsg = BaseResponseBean.getMessage(errCode)
                    showMessage(this@AccessTypeActivity, errMsg!!)
                }
            }
        }
    }

    /**
     * Reached after checkPasswordLimit succeeds, so the passcode screen opens only once the limit
     * check passes.
     */
    private fun observeSuccess() {
        lifecycleScope.launch {
            viewModel.successes.collectLatest {
                val accessUser = getCurrentAccessUser() ?: return@collectLatest
                NewPasscodeActivity.start(this@AccessTypeActivity, accessUser)
            }
        }
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            viewModel.uiState.collectLatest { state ->
                when (state) {
                    is UiState.Loading -> showLoading()
                    is UiState.Success -> hideLoading()
                    is UiState.Failure -> hideLoading()
                }
            }
        }
    }

    /**
     * The limit check comes first, and its result continues in observeSuccess or observeFailure;
     * without that check, an admin e-key lock opens the e-key screen instead of the passcode
     * screen.
     */
    private fun openPasscodeFlow(accessUser: AccessUser) {
        val bluetoothBean = accessUser.bluetooth
        if (bluetoothBean.isSupportPasswordCountOverLimit()) {
            viewModel.checkPasswordLimit(bluetoothBean)
            return
        }

        if (bluetoothBean.isAdminShowEKey()) {
            NewEKeyActivity.start(this, accessUser)
            return
        }

        NewPasscodeActivity.start(this, accessUser)
    }

    /**
     * Adds one entry per supported credential and gives each a priority, which only sets the
     * display order.
     */
    private fun buildAccessTypes(bluetoothBean: BluetoothBean) {
        val isGuestStudent = mAccessUser.isGuestStudent
        val isStudent = StudentUtil.isStudent(bluetoothBean)

        // Guest students never get a passcode entry; on a screenless lock only an admin gets it,
        // and there it is titled as an e-key.
        if (!isGuestStudent) {
            if (bluetoothBean.isNoScreen()) {
                if (bluetoothBean.isAdminShowEKey()) {
                    if (mAccessUser.isAdmin) {
                        accessTypes.add(AccessType(R.drawable.ic_key_white, AccessType.Type.PASSCODE, if (isStudent) 0 else 1).apply {
                            type.setTitleRes(R.string.e_key)
                        })
                    }
                }
            } else {
                accessTypes.add(AccessType(R.drawable.ic_key_white, AccessType.Type.PASSCODE, if (isStudent) 5 else 1))
            }
        }

        if (bluetoothBean.isSupportNewEBadge()) {
            // E-badge is offered only to non-admin users.
            if (!mAccessUser.isAdmin) {
                accessTypes.add(AccessType(R.drawable.ic_ebadge_white, AccessType.Type.E_BADGE, 2))
            }
        }

        if (bluetoothBean.isSupportFingerprint()) {
            accessTypes.add(AccessType(R.drawable.ic_finger_white, AccessType.Type.FINGERPRINT, 3))
        }

        if (bluetoothBean.isSupportRFID()) {
            accessTypes.add(AccessType(R.drawable.ic_rfid_white, AccessType.Type.RFID, if (isStudent) 1 else 4))
        }

        if (bluetoothBean.isSupportFaceRecognition()) {
            accessTypes.add(AccessType(R.drawable.ic_face_id_white, AccessType.Type.FACE, if (isStudent) 4 else 5))
        }

        // Entries with a lower priority value are listed first
        if (accessTypes.size > 1) {
            accessTypes.sortBy { it.sort }
        }
    }

    /**
     * Looks up the current user again instead of using mAccessUser, and ignores the tap if none
     * exists.
     */
    private fun onAccessTypeSelected(accessType: AccessType) {
        val accessUser = getCurrentAccessUser() ?: return
        when (accessType.type) {
            AccessType.Type.PASSCODE -> {
                openPasscodeFlow(accessUser)
            }

            AccessType.Type.E_BADGE -> {
                NewEBadgeActivity.start(this, accessUser)
            }

            AccessType.Type.FINGERPRINT -> {
                NewUserFingerprintActivity.start(this, accessUser, NewSensorAction.NEW_USER_ADD_SENSOR)
            }

            AccessType.Type.RFID -> {
                IntroCardActivity.start(this, accessUser, NewSensorAction.NEW_USER_ADD_SENSOR)
            }

            AccessType.Type.FACE -> {
                FaceEnrollmentGuideActivity.start(this, accessUser, NewSensorAction.NEW_USER_ADD_SENSOR)
            }
        }
    }
}
