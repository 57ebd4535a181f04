/*
 * One access user of a lock: name, e-mail, user id, department and position, role and access
 * period, and one row per credential or setting the user has. Each row opens the screen that
 * manages it (access time, admin type, passcode, fingerprints, cards, e-badge, multiple
 * verification, duress fingerprint). Pull-to-refresh reads the user again from the lock
 * (AccessUserDetailRepository); a change reported by another user screen reloads it as well.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityAccessUserDetailBinding
import com.pg.smartlocker.domain.repositories.AccessUserDetailRepository
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import java.text.DateFormat
import java.util.Date

/**
 * Shows one access user of a lock and keeps the view in step with it. The user comes from the
 * intent in onAttachContext and is drawn at once. refreshUser then replaces it with the
 * repository's copy on the main coroutine scope; pull-to-refresh or any ACTION_ACCESS_USER_CHANGED
 * broadcast starts that refresh. Clicks on the credential rows reach onClick, which opens the
 * matching screen for the current user. onDestroy unregisters the receiver and cancels the scope,
 * which ends any refresh still running.
 */
class AccessUserDetailActivity : BaseAccessActivity(), CoroutineScope by MainScope() {

    private val accessUserDetailRepository: AccessUserDetailRepository by
        KoinJavaComponent.inject(AccessUserDetailRepository::class.java)

    val binding: ActivityAccessUserDetailBinding by lazy {
        ActivityAccessUserDetailBinding.inflate(layoutInflater)
    }

    /**
     * Null when the intent carried no user; refreshUser and onClick then return without doing
     * anything.
     */
    private var accessUser: AccessUser? = null
    /**
     * The running refresh, kept so that starting a new refresh cancels the one still in flight.
     */
    private var refreshJob: Job? = null

    /**
     * Reloads on every broadcast it gets, whatever the intent holds; it is registered only for
     * ACTION_ACCESS_USER_CHANGED.
     */
    private val changeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshUser()
        }
    }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.access_user_detail_title)
        with(binding) {
            // Pull-to-refresh goes through the same refreshUser path as a change broadcast.
            swipeRefreshLayout.setOnRefreshListener { refreshUser() }
            // These rows share the activity as their click listener and are told apart by view id
            // in onClick.
            listOf(
                accessTimeLayoutView, subAdminTextView, accessCodeTextView, fingerprintTextView,
                rfidTextView, eBadgeTextView, multipleVerificationTextView, duressAlarmTextView
            ).forEach { it.setOnClickListener(this@AccessUserDetailActivity) }
        }
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // The user is read before the receiver is registered, so a change broadcast arriving right
        // away already has a user to refresh.
        accessUser = getIntentAccessUser()
        IntentConfig.registerReceiver(changeReceiver, BaseAccessActivity.ACTION_ACCESS_USER_CHANGED)
        // The first display uses the intent's copy; nothing is read from the lock until a refresh
        // runs.
        accessUser?.let { showUser(it) }
    }

    private fun refreshUser() {
        val user = accessUser ?: return
        // Only one fetch runs at a time: the older job is cancelled before the new one starts.
        refreshJob?.cancel()
        binding.swipeRefreshLayout.isRefreshing = true
        refreshJob = launch {
            try {
                val fresh = accessUserDetailRepository.fetchAccessUserDetail(user)
                accessUser = fresh
                showUser(fresh)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                UIUtil.showToastMessage(t.message)
            } finally {
                // Runs on success, error and cancellation alike, so the spinner is switched off
                // after each of them.
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    private fun showUser(user: AccessUser) = with(binding) {
        nameTextView.text = user.displayName
        emailTextView.setText(user.email.orEmpty())
        emailTextView.visibility = if (user.email.isNullOrEmpty()) View.GONE else View.VISIBLE
        userIdTextView.setText(user.userId.toString())
        departmentTextView.setText(user.department?.name.orEmpty())
        departmentTextView.visibility = if (user.department == null) View.GONE else View.VISIBLE
        positionTextView.setText(user.position?.name.orEmpty())
        positionTextView.visibility = if (user.position == null) View.GONE else View.VISIBLE
        accessTimeHintTextView.setText(user.roleStringRes)
        val time = user.accessTime
        // A missing period or a startTime of 0 shows the title string. Otherwise start and end are
        // formatted as short date-times, and an endTime of 0 leaves the end blank, giving only the
        // start followed by " - ".
        accessTimeTitleTextView.text = if (time == null || time.startTime == 0L) {
            getString(R.string.access_user_detail_title)
        } else {
            val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
            val end = if (time.endTime == 0L) "" else format.format(Date(time.endTime))
            format.format(Date(time.startTime)) + " - " + end
        }
        accessCodeTextView.setText(if (user.passcode.isNullOrEmpty()) "" else user.passcode!!)
        fingerprintTextView.setText(user.fpNumber.toString())
        rfidTextView.setText(user.rfidNumber.toString())
        faceIdTextView.setText(user.faceIdNumber.toString())
        eBadgeTextView.setText(user.eBadge.orEmpty())
        // Only admins see the sub-admin row.
        subAdminTextView.visibility = if (user.isAdmin) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val user = accessUser ?: return
        when (view?.id) {
            binding.accessTimeLayoutView.id -> ChangeAccessTimeActivity.start(this, user)
            binding.subAdminTextView.id -> ChangeAdminActivity.start(this, user)
            binding.accessCodeTextView.id -> startActivity(ShareAccessCodeActivity.createIntent(this, user, 0))
            binding.fingerprintTextView.id -> startActivity(UserFingerprintListActivity.createIntent(this, user))
            binding.rfidTextView.id -> UserCardListActivity.start(this, user)
            binding.eBadgeTextView.id -> ShareEBadgeActivity.start(this, user)
            binding.multipleVerificationTextView.id -> startActivity(MultipleVerificationActivity.createIntent(this, user))
            binding.duressAlarmTextView.id -> startActivity(EmergencyFingerprintActivity.createIntent(this, user))
        }
    }

    override fun onDestroy() {
        // Stops listening and cancels the scope so no refresh touches the views after the screen
        // is gone.
        IntentConfig.unregisterReceiver(changeReceiver)
        cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Carries both the user's lock (accessUser.bluetooth) and the user, the two extras this
         * screen is started with.
         */
        fun createIntent(context: Context, accessUser: AccessUser): Intent {
            return Intent(context, AccessUserDetailActivity::class.java).apply {
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, accessUser.bluetooth)
                putExtra(BaseAccessActivity.EXTRA_ACCESS_USER, accessUser)
            }
        }

        fun start(context: Context, accessUser: AccessUser) {
            context.startActivity(createIntent(context, accessUser))
        }
    }
}
