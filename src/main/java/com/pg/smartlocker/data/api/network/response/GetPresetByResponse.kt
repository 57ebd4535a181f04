package com.pg.smartlocker.data.api.network.response

/**
 * Reply of a preset lookup by device id or BLE name: the same preset as GetPresetResponse (its
 * callers subscribe it as one), like GetPresetByP2pResponse for the P2P lookup.
 */
class GetPresetByResponse : GetPresetResponse()
