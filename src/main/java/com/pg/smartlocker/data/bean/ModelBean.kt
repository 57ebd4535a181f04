/*
 * One lock model of the catalogue in DeviceConfigurations: the model id a lock reports as its
 * lock type, the model name printed on it (and at the start of its serial number), and its place
 * in the series list.
 */
package com.pg.smartlocker.data.bean

import java.io.Serializable

data class ModelBean(val modelId: Int, val name: String?, val index: Int) : Serializable
