/*
 * Shows a fixed web page under the terms-of-sales title, with loading and display left to
 * BaseWebViewActivity.
 */
package com.pg.smartlocker.ui.activity.sys

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.base.BaseWebViewActivity

class TermsOfSalesActivity : BaseWebViewActivity() {

    override fun getUrl(): String {
        return "https://www.vendor.example/tos"
    }

    override fun getTitleResId(): Int {
        return R.string.terms_of_sales
    }


    companion object {

    }

}
