/*
 * Converts a firmware-check API response into this bean: create copies the alert level, title,
 * content and download URL, then builds the firmware list by probing five firmware types in a
 * fixed order and keeping only those whose extracted data is complete.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.api.network.response.FirmwareUpgradeCheckerApiResponse
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeType

data class FirmwareUpgradeCheckerResponse(
    val alertLevel: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val downloadUrl: String? = null,
    val firmwareUpgradeResponseList: List<FirmwareUpgradeResponse>? = null
) {

    companion object {
        // Returns null unless version, url, md5-like field and size are all present
        private fun createFirmwareResponse(checkerApiResponse: FirmwareUpgradeCheckerApiResponse, type: FirmwareUpgradeType): FirmwareUpgradeResponse? {
            return with(FirmwareUpgradeData.getFirmwareUpgradeData(checkerApiResponse, type)) {
                // Empty strings count as missing just like null, while the fourth component is
                // only checked for null and fifth and sixth are passed through unchecked.
                if (first.isNullOrEmpty() || second.isNullOrEmpty() || third.isNullOrEmpty() || fourth == null) {
                    null
                } else {
                    FirmwareUpgradeResponse(type, first, second, fourth, third, fifth, sixth)
                }
            }
        }

        private fun generateFirmwareUpgradeList(checkerApiResponse: FirmwareUpgradeCheckerApiResponse): List<FirmwareUpgradeResponse> {

            val list = ArrayList<FirmwareUpgradeResponse>()


            // This order sets the order of the resulting list; a type with incomplete data is
            // skipped, so the list may be empty but is never null.
            val firmwareTypes = listOf(FirmwareUpgradeType.WIFI,
                FirmwareUpgradeType.BLE,
                FirmwareUpgradeType.MCU_FRONT,
                FirmwareUpgradeType.MCU_BACK,
                FirmwareUpgradeType.MCU_SCREEN)

            firmwareTypes.forEach { type ->
                val createFirmwareResponse = createFirmwareResponse(checkerApiResponse, type)
                createFirmwareResponse?.let {
                    list.add(it)
                }

            }
            return list
        }


        /**
         * The firmware list is always built here, so a bean made by create never has a null list
         * even though the field's default allows it.
         */
        fun create(apiResponse: FirmwareUpgradeCheckerApiResponse): FirmwareUpgradeCheckerResponse =

            FirmwareUpgradeCheckerResponse(
                apiResponse.alertLevel, apiResponse.title, apiResponse.content, apiResponse.downloadUrl, generateFirmwareUpgradeList(apiResponse)
            )

    }
}
