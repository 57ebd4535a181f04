package com.pg.smartlocker.data.api.network.response;

/**
 * Reply with the preset of a lock looked up by its P2P device id; same content as GetPresetResponse.
 */
public class GetPresetByP2pResponse extends GetPresetResponse {
}
