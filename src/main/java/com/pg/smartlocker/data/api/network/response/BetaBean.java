/*
 * Declares no members; callers use only what BaseResponseBean provides.
 */
package com.pg.smartlocker.data.api.network.response;

import com.pg.smartlocker.data.api.network.BaseResponseBean;

public class BetaBean extends BaseResponseBean {
}
