package com.pg.smartlocker.data.api.network.request

/** Saves a lock's details page: background and images. */
class SaveDetailsRequest(
    val bg: String?,
    val images: List<Image>?,
    val id: String?
) : BaseRequest() {
    /** One image of the details page. */
    class Image(
        val name: String?,
        val url: String?
    )
}
