/*
 * Shows a bulleted list of tips, built from a string array resource, during lock binding. In
 * findViews it calls registerFinishReceiver with action_finish_activity, the same action that
 * BaseProductActivity.openOtaGuide broadcasts when the flow moves on.
 */
package com.pg.smartlocker.ui.activity.bind

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.BulletListUtil

class AddOtherTipsActivity : CoreActivity() {

    private val tipView: TextView by lazy {
        findViewById(R.id.activity_add_other_tips_tip)
    }

    companion object {

        fun start(context: Context) {
            with(context) {
                startActivity(Intent().apply {
                    setClass(context, AddOtherTipsActivity::class.java)
                })
            }
        }
    }

    override fun findViews(view: View?) {
        super.findViews(view)
        registerFinishReceiver("action_finish_activity")
    }

    override fun initViews(context: Context?) {
        initTitleBar(true, 2)
        // Each entry of add_other_tips_content becomes one bullet in tipView.
        BulletListUtil.setBulletText(
            tipView,
            R.array.add_other_tips_content
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_add_other_tips
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

}
