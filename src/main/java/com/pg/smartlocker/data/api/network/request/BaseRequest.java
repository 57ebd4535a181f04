/*
 * Base of the request beans: encrypt turns the runtime object into JSON with Gson, including
 * subclass fields, then passes that string to DES3Utils.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.Gson;
import com.pg.common.DES3Utils;

public class BaseRequest {


    public String encrypt() {
        //加密规则：
        //1. 将待加密的请求数据转换为JSON字符串。
        //2. 将JSON字符串使用DES3加密。
        String requestDistStr = getJsonString();
        String encoded = DES3Utils.encrypt(requestDistStr);
        return encoded;
    }

    public  String getJsonString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
