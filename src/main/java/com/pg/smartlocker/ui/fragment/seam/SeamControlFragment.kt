/*
 * Shows one Seam lock's state and lets the user toggle it over the network. On resume, and on
 * retry, the loading view is shown and refreshStatus fetches the lock through SeamUtil;
 * onSeamStatusLoaded merges the result into the cached SeamBean and then either updates the screen
 * or shows the error layout. A tap on the lock sends a lock or unlock request and polls the
 * returned action attempt every five seconds for up to thirty seconds, then refreshes the status
 * again. The flags loadingShown, animating, animationPending and animationComplete are shared
 * between showLoadingView, playLockResult and the animation listeners, and they decide whether a
 * status update plays the result animation.
 */
package com.pg.smartlocker.ui.fragment.seam

import android.os.Build
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.ActivityFinishHandle
import com.pg.smartlocker.common.viewBinding
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetSeamDeviceLockActionAttemptResponse
import com.pg.smartlocker.data.api.network.response.SeamDeviceLockResponse
import com.pg.smartlocker.data.bean.BatteryUiModel
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.databinding.FragmentSeamControlBinding
import com.pg.smartlocker.ui.base.LazyLoadFragment
import com.pg.smartlocker.utils.SeamUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.utils.extensions.hide
import com.pg.smartlocker.utils.extensions.show
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import rx.Observer

class SeamControlFragment : LazyLoadFragment(R.layout.fragment_seam_control) {
    val binding by viewBinding(FragmentSeamControlBinding::bind)
    /**
     * Reads the bean from the arguments the first time seamBean is used. It yields null when the
     * fragment was built without arguments, and every caller reads it with safe calls.
     */
    private val seamBeanLazy = lazy { readSeamBeanArgument() }

    private val seamBean by seamBeanLazy

    private var animating = false
    /**
     * At the end of the first rotation, playLockResult checks this flag to choose between going
     * idle and chaining to the two further animations.
     */
    private var animationComplete = true
    private var animationPending = false
    /**
     * Set by showLoadingView and by the end of polling. playLockResult animates only while this is
     * true and clears it, so each loading view yields at most one result animation.
     */
    private var loadingShown = false
    /**
     * Holds the latest polling coroutine. It is replaced on every lock or unlock request.
     */
    private var syncJob: Job? = null

    companion object {
        fun newInstance(seamBean: SeamBean): SeamControlFragment =
            SeamControlFragment().apply {
                // The key must match the one read in readSeamBeanArgument.
                arguments = Bundle().apply { putParcelable("extraSeamBean", seamBean) }
            }
    }

    // Runs the block only while the fragment is attached to a live activity.
    private inline fun <T> safe(block: () -> T): Result<T> = try {
        // Any exception thrown inside the block is also turned into a failed Result. Callers
        // ignore that Result, so a detached fragment or a failure simply skips the work.
        if (!isDetached && activity?.isFinishing != true && activity?.isDestroyed != true && isAdded) {
            Result.success(block())
        } else {
            Result.failure(IllegalStateException("Fragment is detached"))
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override fun onResume() {
        super.onResume()
        // The loading view goes first so that loadingShown is already true when the status arrives
        // and playLockResult can animate.
        showLoadingView()
        refreshStatus()
    }

    override fun onInitViews() {
        safe {
            setupCloseButton()
            setupClickListeners()
        }
    }

    private fun setupCloseButton() {
        safe {
            binding.modeIcon.setOnClickListener { finishActivity() }
        }
    }

    private fun setupClickListeners() {
        binding.lockView.setOnClickListener { onLockClick() }
        binding.lockControlFailureRetry.setOnClickListener { onRefreshClick() }
    }

    private fun onLockClick() {
        showLoadingView()
        // The action is chosen from the cached lock state, which is current only as of the last
        // refresh.
        if (seamBean?.isLocked == true) unlockDevice() else lockDevice()
    }

    private fun onRefreshClick() {
        showLoadingView()
        refreshStatus()
    }

    private fun updateView() {
        safe {
            // Launched on the main dispatcher because this runs from network callbacks, and the
            // views must only be touched on the main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                showLockView()
                // Passing 1 marks an animation as pending and starts the rotation, as long as a
                // loading view is still up.
                playLockResult(1)
                updateDoorStatus()
                updateBattery()
                onDataRefreshed()
                updateLockIcon()
                updateCloseButtonAlpha()
            }
        }
    }

    private fun onDataRefreshed() {
    }

    fun updateLockIcon() {
        safe {
            // Going offline takes priority over the lock state. An offline lock always gets
            // bj_bai; an online one gets bj_lv when locked and bj_hong otherwise.
            val icResId = when {
                seamBean?.isOnline != true -> R.drawable.bj_bai
                seamBean?.isLocked == true -> R.drawable.bj_lv
                else -> R.drawable.bj_hong
            }
            binding.lockView.setBackgroundResource(icResId)
        }
    }

    fun updateBattery() {
        safe {
            if (seamBean?.isOnline == true) {
                // The level is a fraction scaled to a percent and truncated, so 0.875 gives 87; a
                // null level shows as 0.
                val batteryLevel = ((seamBean?.batteryLevel ?: 0f) * 100).toInt()
                val uiModel = BatteryUiModel.createBatteryUIModel(batteryLevel)
                binding.lockStatusPowerText.text =
                    Util.getString(R.string.battery, batteryLevel.toString())
                binding.lockStatusPowerText.setTextColor(
                    ContextCompat.getColor(requireContext(), uiModel.textColorId)
                )
                binding.lockStatusPowerIcon.setImageResource(uiModel.drawableId)
                binding.lockStatusPowerIcon.show()
            } else {
                binding.lockStatusPowerIcon.hide()
                binding.lockStatusPowerText.text = "--"
                binding.lockStatusPowerText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.color_text_gray)
                )
            }
        }
    }

    fun updateDoorStatus() {
        if (seamBean?.isOnline == true) {
            // A locked device is shown as a closed door and an unlocked one as open.
            binding.lockStatusText.setText(if (seamBean?.isLocked == true) R.string.door_close else R.string.door_open)
        } else {
            binding.lockStatusText.text = "--"
        }
    }

    fun updateCloseButtonAlpha() {
        // The close button is dimmed to 40% opacity while the lock is offline.
        binding.modeIcon.alpha = if (seamBean?.isOnline == true) 1.0f else 0.4f
    }

    fun showLockView() {
        safe {
            binding.animationView.hide()
            binding.lockView.show()
        }
    }

    private fun showLoadingView() {
        safe {
            if (activity != null && activity?.isFinishing != true) {
                // Both flags are set here so that the next playLockResult knows a loading view is
                // on screen.
                loadingShown = true
                animating = true
                binding.errorLayout.hide()
                binding.circleLayout.show()
                binding.animationView.show()
                // The previous Glide request is cleared first, so the loading drawable replaces
                // any earlier image instead of competing with it.
                Glide.with(this).clear(binding.animationView)
                Glide.with(this).load(R.drawable.lock_loading).into(binding.animationView)
                binding.lockView.hide()
                binding.lockStatusText.show()
            }
        }
    }

    private fun showIdleState() {
        // Resets the flags and brings back the lock button. It is not wrapped in safe because it
        // runs only from animation end callbacks.
        animating = false
        loadingShown = false
        binding.animationView.hide()
        binding.lockAnimationLayout.hide()
        binding.lockView.show()
    }

    private fun showErrorView() {
        safe {
            // Posted to the main thread because the error can come from a network or polling
            // callback.
            lifecycleScope.launch(Dispatchers.Main) {
                binding.animationView.hide()
                binding.circleLayout.hide()
                binding.lockStatusText.hide()
                binding.errorLayout.show()
            }
        }
    }

    private fun playLockResult(lockStatus: Int) {
        animating = false
        // animating is cleared even when this returns early. Without a pending loading view, an
        // update changes only the texts and the icon.
        if (!loadingShown || activity == null || requireActivity().isFinishing) return
        loadingShown = false
        animationPending = false
        animationComplete = true
        Glide.with(this).clear(binding.animationView)

        // -1 shows the error layout and 1 asks for the rotation. Any other value leaves nothing
        // pending, and the method returns after clearing the loading image.
        when (lockStatus) {
            -1 -> {
                showErrorView()
                animationPending = false
            }

            1 -> animationPending = true
        }

        if (!animationPending) return
        // The listener is attached right after the animation starts, on the same thread, so it is
        // in place before the first frame runs.
        val rotateAnim = AnimationUtils.loadAnimation(requireActivity(), R.anim.lock_animation)
        binding.animationView.startAnimation(rotateAnim)
        rotateAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (animationComplete) {
                    showIdleState()
                    binding.animationView.clearAnimation()
                } else {
                    playUnlockAnimation()
                }
            }
        })
        // Stays true until showIdleState runs at the end of the animation chain.
        animating = true
    }

    /**
     * This is the second stage of the result animation. It swaps in the gray circle drawable and
     * moves on to playLockedAnimation when it ends.
     */
    private fun playUnlockAnimation() {
        if (activity == null || requireActivity().isFinishing) return
        val anim = AnimationUtils.loadAnimation(requireActivity(), R.anim.lock_animation2)
        Glide.with(this).clear(binding.animationView)
        Glide.with(this).load(R.drawable.ic_gray_circle1).into(binding.animationView)
        binding.animationView.startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                playLockedAnimation()
            }
        })
    }

    /**
     * This is the final stage. When it ends it clears the animation and returns the screen to the
     * idle state.
     */
    private fun playLockedAnimation() {
        if (activity == null || requireActivity().isFinishing) return
        val anim = AnimationUtils.loadAnimation(requireActivity(), R.anim.lock_animation3)
        Glide.with(this).clear(binding.animationView)
        Glide.with(this).load(R.drawable.ic_gray_circle1).into(binding.animationView)
        binding.animationView.startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.animationView.clearAnimation()
                showIdleState()
            }
        })
        // The lock button is shown while the last stage is still running, so its new icon appears
        // under the animation.
        binding.lockView.show()
    }

    // ---------------------- 点击事件 ----------------------
    private fun lockDevice() {
        // An offline device sends no request, so the loading view shown by onLockClick stays as it
        // is.
        if (seamBean?.isOnline != true) return

        PGNetManager.getInstance()
            .lockSeamDevice(seamBean?.deviceId.orEmpty())
            .subscribe(object : Observer<SeamDeviceLockResponse> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    showErrorView()
                }

                // A successful reply only means the action was accepted. The loading view stays up
                // while syncLockStatus polls for the outcome.
                override fun onNext(response: SeamDeviceLockResponse) {
                    if (response.isSucess) {
                        // A missing attempt id becomes an empty string and is still polled.
                        val attemptId = response.data?.actionAttempt?.actionAttemptId.orEmpty()
                        syncLockStatus(attemptId)
                    } else {
                        showErrorView()
                    }
                }
            })
    }

    private fun unlockDevice() {
        // The same offline guard as lockDevice.
        if (seamBean?.isOnline != true) return

        PGNetManager.getInstance()
            .unlockSeamDevice(seamBean?.deviceId.orEmpty())
            .subscribe(object : Observer<SeamDeviceLockResponse> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    showErrorView()
                }

                override fun onNext(response: SeamDeviceLockResponse) {
                    if (response.isSucess) {
                        // Handled the same way as a lock request: the attempt id is passed on to
                        // polling.
                        val attemptId = response.data?.actionAttempt?.actionAttemptId.orEmpty()
                        syncLockStatus(attemptId)
                    } else {
                        showErrorView()
                    }
                }

            })
    }

    // ---------------------- 状态轮询 ----------------------
    private fun syncLockStatus(actionAttemptId: String) {
        // The first check happens after 5 s and later ones every 5 s, at 10, 15, 20 and 25 s. The
        // 30 s timeout cancels whatever is still running, and the resulting exception is swallowed
        // by the catch.
        syncJob?.cancel()
        syncJob = lifecycleScope.launch {
            try {
                withTimeout(30_000L) {
                    delay(5_000)
                    while (isActive) {
                        val done = getStatus(actionAttemptId)
                        if (done) break
                        delay(5_000)
                    }
                }
            } catch (e: Exception) {
            } finally {
                // Runs when polling ended in success, timeout or error; a poll cancelled by a
                // newer one (or by the screen closing) skips it. Setting loadingShown again lets
                // the following refresh play the result animation.
                if (isActive) {
                    loadingShown = true
                    refreshStatus()
                }
            }
        }
    }

    /**
     * Turns the Rx callback into a suspend call. It returns true only when the attempt status
     * equals "success"; any other status, a failed reply or an error returns false, so the loop
     * keeps polling.
     */
    private suspend fun getStatus(actionAttemptId: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            PGNetManager.getInstance()
                .getSeamDeviceLockActionAttempt(actionAttemptId)
                .subscribe(object : Observer<GetSeamDeviceLockActionAttemptResponse> {
                    override fun onNext(response: GetSeamDeviceLockActionAttemptResponse) {
                        // Checking isActive stops a second resume, or a resume after cancellation,
                        // when more than one callback arrives.
                        if (!continuation.isActive) return
                        if (response.isSucess) {
                            val status = response.data
                                ?.actionAttempt
                                ?.status
                            val success =
                                status == "success"
                            continuation.resume(success)
                        } else {
                            continuation.resume(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }

                    override fun onCompleted() {
                    }
                })
        }

    /**
     * Both parameters are ignored, so every lookup failure shows the same error layout.
     */
    private fun onUpdateError(deviceId: String, lockError: String) {
        showErrorView()
    }

    private fun refreshStatus() {
        // When there is no bean, an empty id is requested.
        val deviceId = seamBean?.deviceId.orEmpty()
        SeamUtil.getLockInfo(
            listOf(deviceId),
            { onSeamStatusLoaded(deviceId, it) },
            ::onUpdateError
        )
    }

    private fun onSeamStatusLoaded(deviceId: String, result: Map<String?, SeamBean>) {
        // The entry for this id, or null if it is absent, is merged into the cached bean in place,
        // so every later read of seamBean sees the new state.
        seamBean?.updateFrom(result[deviceId])
        // An offline lock is shown as an error rather than as a status.
        if (seamBean?.isOnline == true) updateView() else showErrorView()
    }

    /**
     * From API 33 the typed getParcelable is used. Older versions use the deprecated untyped call
     * and cast the result, which gives null on a type mismatch.
     */
    private fun readSeamBeanArgument(): SeamBean? = arguments?.let { bundle ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("extraSeamBean", SeamBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("extraSeamBean") as? SeamBean
        }
    }

    /**
     * The activity is handed over through a weak reference, and safe skips the call when the
     * fragment is no longer attached.
     */
    private fun finishActivity() = safe {
        ActivityFinishHandle.start(WeakReference(requireActivity()))
    }
}
