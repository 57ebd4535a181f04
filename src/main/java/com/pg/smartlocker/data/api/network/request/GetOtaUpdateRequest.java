/*
 * Declares no members; it only gives BaseRequest a distinct type.
 */
package com.pg.smartlocker.data.api.network.request;

public class GetOtaUpdateRequest extends BaseRequest {

}
