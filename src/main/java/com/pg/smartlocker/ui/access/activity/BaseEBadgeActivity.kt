/*
 * Hosts the new eBadge screen: initContentView shows the inflated layout and registers the
 * action_finish_activity and action_finish_access_user_activity actions, onAttachContext loads the
 * access user, and tapping next passes
 * that user to the subclass through onAccessUserSubmitted.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.databinding.ActivityNewEbadgeBinding
import com.pg.smartlocker.ui.base.BaseAccessActivity

abstract class BaseEBadgeActivity : BaseAccessActivity() {

    abstract fun onAccessUserSubmitted(accessUser: AccessUser)

    /**
     * Inflated on first access, which happens in initContentView before setContentView.
     */
    val binding: ActivityNewEbadgeBinding by lazy { inflateBinding(this) }

    lateinit var mAccessUser: AccessUser

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        setContentView(binding.root)
        registerFinishReceiver("action_finish_activity")
        registerFinishReceiver("action_finish_access_user_activity")
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.new_ebadge_title)
        binding.nextTextView.setOnClickListener(this)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // A null load returns early and leaves mAccessUser unassigned.
        mAccessUser = loadAccessUser() ?: return
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.next_text_view -> if (::mAccessUser.isInitialized) onAccessUserSubmitted(mAccessUser)
        }
    }

    companion object {
        fun inflateBinding(activity: BaseEBadgeActivity) =
            ActivityNewEbadgeBinding.inflate(activity.layoutInflater)
    }
}
