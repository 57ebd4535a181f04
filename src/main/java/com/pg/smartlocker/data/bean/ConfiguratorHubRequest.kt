/*
 * What the hub set-up screen (ConfiguratorHubActivity) is asked to configure: the hub of the lock's
 * preset, by its id.
 */
package com.pg.smartlocker.data.bean

import java.io.Serializable

data class ConfiguratorHubRequest(val hubId: String) : Serializable
