package com.pg.smartlocker.data.api.network.response

/** Reply of a hub firmware check. */
class HubUpgradeCheckerApiResponse : BaseResponse()
