/*
 * The queryDevice table (sn, uuid, qr): the serial number and unlock QR code the cloud issued for
 * a lock (or a TapCom/Seam device, keyed by its device id in uuid). Rows are removed when the
 * device is unbound or deleted.
 */
package com.pg.smartlocker.data.cache.dao

class QueryDeviceDao {

    companion object {
        private const val TABLE = "queryDevice"

        /** The stored QR code of the device, or null when none is stored. */
        @JvmStatic
        fun getQrCode(uuid: String?): String? {
            if (uuid.isNullOrEmpty()) return null
            return DaoSupport.strings(TABLE, "qr", "uuid = ?", uuid).firstOrNull { !it.isNullOrEmpty() }
        }

        @JvmStatic
        fun queryQrCode(uuid: String?): String? = getQrCode(uuid)

        @JvmStatic
        fun deleteByUuid(uuid: String?): Int =
            if (uuid.isNullOrEmpty()) 0 else DaoSupport.delete(TABLE, "uuid = ?", uuid)

        @JvmStatic
        fun delete(uuid: String?): Int = deleteByUuid(uuid)

        @JvmStatic
        fun deleteDevice(deviceId: String?): Int = deleteByUuid(deviceId)

        @JvmStatic
        fun unbindDevice(uuid: String?): Int = deleteByUuid(uuid)
    }
}
