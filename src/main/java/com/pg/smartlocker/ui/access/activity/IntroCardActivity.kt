/*
 * Shows an intro video and lets the user start or stop enrolling an RFID card for the current
 * access user through NewUserSensorViewModel. Each click builds a UserSensorRequest from the
 * current access user and the NewSensorAction intent extra. "Next" starts addSensor and "stop"
 * calls stopSensor. Two LiveData streams from the view model drive the loading indicator and swap
 * which of the two buttons is visible. The video observer is added to the lifecycle in initData,
 * while playback is requested from findViews.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.VideoPlayerLifecycleObserver
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.bean.MultipleResult
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.UserSensorRequest
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.event.RefreshEvent
import com.pg.smartlocker.databinding.ActivityIntroCardBinding
import com.pg.smartlocker.ui.access.viewmodel.NewUserSensorViewModel
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.UIUtil
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class IntroCardActivity : BaseAccessActivity() {

    private val binding by lazy {
        ActivityIntroCardBinding.inflate(layoutInflater)
    }


    private val viewModel: NewUserSensorViewModel by viewModel()

    /**
     * Lazy, so the observer is built from the inflated binding on first use: either the first play
     * call or addObserver, whichever runs first.
     */
    private val videoObserver by lazy {
        VideoPlayerLifecycleObserver(this, binding.videoPlayer)
    }

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        setContentView(binding.root)
    }

    private fun getNewSensorAction(): NewSensorAction? {
        // The safe cast gives null when the extra is missing or has another type, and onClick then
        // ignores every click.
        return intent?.getSerializableExtra(ARG_NEW_SENSOR_ACTION) as? NewSensorAction
    }


    override fun findViews(v: View?) {
        super.findViews(v)
        binding.nextTextView.setOnClickListener(this)
        binding.stopTextView.setOnClickListener(this)
        binding.titleBar.ivBack.setOnClickListener(this)
        playIntroVideo()
    }

    private fun playIntroVideo() {
        // Plays only when a config entry exists and its videoUrl is non-empty; otherwise the
        // player is left untouched.
        LockerConfig.getIntroCardVideo()?.run {
            if (!TextUtils.isEmpty(videoUrl)) {
                videoObserver.play(this)
            }
        }
    }

    override fun initData(cxt: Context?) {
        super.initData(cxt)
        // Lets the observer follow this activity's lifecycle events.
        lifecycle.addObserver(videoObserver)
        observeViewModel()
    }

    override fun onClick(v: View?) {
        // Every button, back included, needs both the access user and the sensor action; if either
        // is null the click does nothing.
        val accessUser = getCurrentAccessUser() ?: return
        val sensorAction = getNewSensorAction() ?: return
        val request = UserSensorRequest(
            accessUser = accessUser,
            newSensorAction = sensorAction
        )
        when (v?.id) {
            R.id.next_text_view -> {
                sendRfidRequest(request)
            }

            R.id.stop_text_view -> {
                stopRfidRequest(request)
            }

            R.id.iv_back -> finish()
        }
    }

    private fun observeViewModel() {
        observeMultipleResult()
        observeResource()
    }

    private fun observeMultipleResult() {
        viewModel.getMultipleResultLiveData().observe(this) {
            // Loading shows "stop" and the loading UI; Next hides the loading UI but keeps "stop";
            // Completed and Error put "next" back.
            when (it) {
                is MultipleResult.Loading -> {
                    showCompleteButton()
                    // The lambda hands showLoading a way to call cancelRequest on the view model.
                    showLoading { viewModel.cancelRequest() }
                }

                is MultipleResult.Next -> {
                    hideLoading()
                }

                is MultipleResult.Completed -> {
                    showNextButton()
                    // No hideLoading call is made in this branch; the step after completion is
                    // left to onAccessCompleted.
                    onAccessCompleted()
                }

                is MultipleResult.Error -> {
                    showNextButton()
                    hideLoading()
                }
            }
        }
    }

    private fun observeResource() {
        viewModel.getResourceLiveData().observe(this) {
            // On Error only the loading UI is hidden and a retry toast shows, so the button pair
            // stays as the result stream last set it.
            when (it) {
                is Resource.Loading -> showLoading { viewModel.cancelRequest() }
                is Resource.Success -> {
                    hideLoading()
                    showNextButton()
                }

                is Resource.Error -> {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }

            }
        }
    }

    /** The card is enrolled: the user's card list and the lock's access list reload, and the screen closes. */
    private fun onAccessCompleted() {
        hideLoading()
        EventBus.getDefault().post(RefreshEvent(3))
        notifyAccessUserChanged()
        if (getNewSensorAction() == NewSensorAction.NEW_USER_ADD_SENSOR) {
            IntentConfig.sendBroadcast("action_finish_access_user_activity")
        }
        setResult(RESULT_OK)
        finish()
    }

    private fun sendRfidRequest(request: UserSensorRequest) {
        viewModel.addSensor(userSensorRequest = request, SensorType.RFID)
    }

    private fun showCompleteButton() {
        binding.stopTextView.visibility = View.VISIBLE
        binding.nextTextView.visibility = View.GONE
    }

    private fun showNextButton() {
        binding.stopTextView.visibility = View.GONE
        binding.nextTextView.visibility = View.VISIBLE
    }

    private fun stopRfidRequest(request: UserSensorRequest) {
        // Only the access user from the request is passed, together with the RFID type.
        viewModel.stopSensor(accessUser = request.accessUser, SensorType.RFID)
    }

    companion object {
        /**
         * The caller must put the NewSensorAction under this same key.
         */
        private const val ARG_NEW_SENSOR_ACTION = "new_sensor_action"

        fun start(context: Context, accessUser: AccessUser, newSensorAction: NewSensorAction) {
            val intent = Intent(context, IntroCardActivity::class.java)
            intent.putExtra(BaseAccessActivity.EXTRA_ACCESS_USER, accessUser)
            intent.putExtra(ARG_NEW_SENSOR_ACTION, newSensorAction)
            context.startActivity(intent)
        }
    }
}
