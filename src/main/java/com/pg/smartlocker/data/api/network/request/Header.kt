package com.pg.smartlocker.data.api.network.request

/** Header of a common-API call: which service (nameSpace) and what to do (action). */
class Header(
    val nameSpace: NameSpace,
    val action: Action
)
