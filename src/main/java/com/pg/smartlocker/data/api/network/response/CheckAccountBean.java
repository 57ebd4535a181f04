/*
 * Swaps in a specific error message for one response code and prints the code with that message in
 * toString.
 */
package com.pg.smartlocker.data.api.network.response;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.utils.UIUtil;

public class CheckAccountBean extends BaseResponseBean {

    @Override
    public String getErrorInfo() {
        // Replaces the base message only for code "900", using a string resource.
        // "900".equals(cod) also copes with a null cod, which keeps the base message.
        String msg = super.getErrorInfo();
        if("900".equals(cod)){
            msg = UIUtil.getString(R.string.code_error_check_account_900);
        }
        return msg;
    }

    @Override
    public String toString() {
        return "CheckAccountBean{" + "\n" +
                " code :" + cod +"\n"+
                " ResponeInfo :" + getErrorInfo()+"\n"+
                '}';
    }
}
