/*
 * Replaces the base error text with a string resource when the response code is "904" and
 * otherwise keeps the base message; toString prints the code with that text.
 */
package com.pg.smartlocker.data.api.network.response;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.utils.UIUtil;

public class DeleteLockBean extends BaseResponseBean {

    @Override
    public String getErrorInfo() {
        String msg = super.getErrorInfo();
        // Switching on a String throws NullPointerException when cod is null, so this method needs
        // a code to be present.
        switch (cod){
            case "904":
                msg = UIUtil.getString(R.string.code_error_delete_lock_904);
                break;

        }
        return msg;
    }

    @Override
    public String toString() {
        return "DeleteLockBean{" + "\n" +
                " code :" + cod +"\n"+
                " ResponeInfo :" + getErrorInfo()+"\n"+
                '}';
    }
}
