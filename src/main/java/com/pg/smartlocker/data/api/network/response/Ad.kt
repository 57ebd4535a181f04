package com.pg.smartlocker.data.api.network.response

/** An ad of the home page; entry identifies it in the ad report. */
class Ad(val entry: String? = null)
