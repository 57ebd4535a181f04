/*
 * Maps the response codes "901", "904", "926" and "927" to their own string resources in
 * getErrorInfo; any other code keeps the base class message. toString prints the code with the
 * chosen text.
 */
package com.pg.smartlocker.data.api.network.response;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.utils.UIUtil;

public class DeleteTempPwdBean extends BaseResponseBean {

    @Override
    public String getErrorInfo() {
        String msg = super.getErrorInfo();
        // As a switch on a String, this throws NullPointerException if cod is null, so a code must
        // be present before getErrorInfo or toString is called.
        switch (cod){
            case "901":
                msg = UIUtil.getString(R.string.code_error_delete_pwd_901);
                break;
            case "904":
                msg = UIUtil.getString(R.string.code_error_delete_pwd_904);
                break;
            case "926":
                msg = UIUtil.getString(R.string.code_error_delete_pwd_926);
                break;
            case "927":
                msg = UIUtil.getString(R.string.code_error_delete_pwd_927);
                break;
        }
        return msg;
    }

    @Override
    public String toString() {
        return "DeleteTempPwdBean{" + "\n" +
                " code :" + cod +"\n"+
                " ResponeInfo :" + getErrorInfo()+"\n"+
                '}';
    }
}
