/*
 * Runs a SUOTA (Dialog Software Update Over The Air) upgrade of one device over its own GATT
 * link: enable status notifications, select the flash image bank (MEM_DEV), set the SPI pins
 * (GPIO_MAP), then per block set its length (PATCH_LEN) and write it in 20-byte pieces
 * (PATCH_DATA), waiting for the device's "block done" status after each block; finally end the
 * image and reboot the device. Progress goes to the listener as blocks complete. The upgrade stops
 * (failure ERROR_CANCELLED) when the lifecycle is destroyed.
 */
package com.pg.smartlocker.common.suota

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.nuckly.suota.SuotaFile
import java.util.UUID

/**
 * Drives a firmware upgrade of one Bluetooth LE device as a state machine: step records where the
 * exchange is, and each GATT callback moves it on only from the step it expects. Connecting leads
 * to service discovery, enabling STATUS notifications and then writes; the device's STATUS
 * notifications, handled by onStatus, advance from one block to the next. The image's blocks and
 * the current block's chunks live in fields with their indexes. Every path ends in finishSuccess
 * or fail, which close the link, clear the listener and report once on the main thread, so later
 * callbacks find no listener and do nothing.
 */
@SuppressLint("MissingPermission")
class SuotaUpgradeManager(private val context: Context, private val lifecycle: Lifecycle) {
    /**
     * GATT callbacks arrive on Binder threads; listener calls and lifecycle observer changes are
     * posted through this main-thread handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    /**
     * Set only while an upgrade runs; fail and finishSuccess report only when it is set, so each
     * run ends with a single callback.
     */
    private var listener: SuotaUpgradeListener? = null
    private var blocks: List<ByteArray> = emptyList()
    /**
     * Index of the block being sent; it reaches blocks.size once every block is done.
     */
    private var block = 0
    private var chunks: List<ByteArray> = emptyList()
    /**
     * Index of the chunk being written in the current block; set back to 0 for each block.
     */
    private var chunk = 0
    private var step = Step.IDLE

    private enum class Step { IDLE, NOTIFY, MEM_DEV, GPIO_MAP, PATCH_LEN, PATCH_DATA, END, REBOOT }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            synchronized(callback) { fail(ERROR_CANCELLED) }
        }
    }

    fun startUpgrade(device: BluetoothDevice, file: SuotaFile, listener: SuotaUpgradeListener) {
        this.listener = listener
        // Reading the blocks may throw; that reports ERROR_FILE before any connection is made.
        blocks = try {
            file.blocks
        } catch (e: Exception) {
            fail(ERROR_FILE)
            return
        }
        // Posted because Lifecycle observers must be added on the main thread, so it may attach
        // after connectGatt has started.
        handler.post { lifecycle.addObserver(lifecycleObserver) }
        step = Step.IDLE
        // Below Android 6.0 connectGatt has no transport parameter; from 6.0 it asks for LE
        // explicitly.
        gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(context, false, callback)
        }
    }

    private val callback = object : BluetoothGattCallback() {
        @Synchronized
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            // Any other state change is a lost or failed link: success only while waiting for the
            // reboot, an error in every earlier step.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.discoverServices()
            } else if (step == Step.REBOOT) {
                // the device drops the link as it reboots into the new image
                finishSuccess()
            } else {
                fail(ERROR_CONNECT)
            }
        }

        @Synchronized
        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            // Looked up through the gatt field, which holds the same link as g.
            val status_ = characteristic(STATUS)
            if (status != BluetoothGatt.GATT_SUCCESS || status_ == null) {
                fail(ERROR_SERVICE)
                return
            }
            step = Step.NOTIFY
            g.setCharacteristicNotification(status_, true)
            val cccd = status_.getDescriptor(CLIENT_CONFIG)
            // Without the standard client configuration descriptor (0x2902), the flow goes
            // straight on to selecting memory with notifications enabled only locally.
            if (cccd == null) {
                selectMemory()
            } else {
                writeDescriptor(g, cccd)
            }
        }

        @Synchronized
        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Descriptor writes in any other step are ignored.
            if (step == Step.NOTIFY) {
                if (status == BluetoothGatt.GATT_SUCCESS) selectMemory() else fail(ERROR_SERVICE)
            }
        }

        @Synchronized
        override fun onCharacteristicWrite(g: BluetoothGatt, ch: BluetoothGattCharacteristic, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // In REBOOT a failed write is ignored; the disconnect seen in
                // onConnectionStateChange then reports success.
                if (step != Step.REBOOT) fail(ERROR_WRITE)
                return
            }
            // A successful MEM_DEV write (steps MEM_DEV and END) does nothing here; those steps
            // move on when STATUS notifies.
            when (step) {
                Step.GPIO_MAP -> setBlockLength()
                Step.PATCH_LEN -> {
                    step = Step.PATCH_DATA
                    // Splits the block into PACKET_SIZE pieces: a 250-byte block gives twelve
                    // 20-byte chunks and one of 10.
                    chunks = blocks[block].toList().chunked(PACKET_SIZE).map { it.toByteArray() }
                    chunk = 0
                    writeChunk()
                }
                // Each completed chunk write sends the next; after the last, nothing is written
                // until the device notifies STATUS_CMP_OK for the block.
                Step.PATCH_DATA -> if (++chunk < chunks.size) writeChunk()
                Step.REBOOT -> finishSuccess()
                else -> Unit
            }
        }

        @Synchronized
        override fun onCharacteristicChanged(g: BluetoothGatt, ch: BluetoothGattCharacteristic, value: ByteArray) {
            // Only the first byte of a STATUS notification is used, read as unsigned.
            if (ch.uuid == STATUS && value.isNotEmpty()) onStatus(value[0].toInt() and 0xFF)
        }

        @Suppress("DEPRECATION")
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, ch: BluetoothGattCharacteristic) {
            // Older Android versions call this form; it forwards the characteristic's stored value
            // to the form above, which newer versions call directly.
            onCharacteristicChanged(g, ch, ch.value ?: ByteArray(0))
        }
    }

    /**
     * A status that fits the current step advances it and one that fits another step is ignored;
     * any status other than CMP_OK, SRV_STARTED or IMG_STARTED fails the upgrade with that status
     * as its code, so failure codes can be device values as well as the ERROR_ constants.
     */
    private fun onStatus(status: Int) {
        when {
            status == STATUS_IMG_STARTED && step == Step.MEM_DEV -> {
                step = Step.GPIO_MAP
                write(GPIO_MAP, int32(GPIO_SPI_FLASH))
            }
            status == STATUS_CMP_OK && step == Step.PATCH_DATA -> {
                block++
                post { listener?.onProgress(block * 100 / blocks.size) }
                if (block < blocks.size) setBlockLength() else endImage()
            }
            status == STATUS_CMP_OK && step == Step.END -> {
                step = Step.REBOOT
                write(MEM_DEV, int32(MEM_REBOOT))
            }
            status != STATUS_CMP_OK && status != STATUS_SRV_STARTED && status != STATUS_IMG_STARTED -> fail(status)
        }
    }

    private fun selectMemory() {
        step = Step.MEM_DEV
        // Resets the block index, so each run starts from the first block.
        block = 0
        write(MEM_DEV, int32(MEM_SPI_FLASH))
    }

    private fun setBlockLength() {
        step = Step.PATCH_LEN
        val length = blocks[block].size
        // The length is sent as two bytes, low byte first: 240 gives F0 00; only the low 16 bits
        // are kept.
        write(PATCH_LEN, byteArrayOf(length.toByte(), (length shr 8).toByte()))
    }

    private fun endImage() {
        step = Step.END
        write(MEM_DEV, int32(MEM_END))
    }

    private fun writeChunk() {
        // The next chunk is sent from onCharacteristicWrite for this one, not from here.
        write(PATCH_DATA, chunks[chunk], BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
    }

    /**
     * Null when the link is closed or the device lacks the service or characteristic.
     */
    private fun characteristic(uuid: UUID): BluetoothGattCharacteristic? =
        gatt?.getService(SERVICE)?.getCharacteristic(uuid)

    @Suppress("DEPRECATION")
    private fun write(uuid: UUID, value: ByteArray, type: Int = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) {
        val g = gatt
        val ch = characteristic(uuid)
        if (g == null || ch == null) {
            fail(ERROR_SERVICE)
            return
        }
        // From Android 13 the value is passed in the call, which returns a status code; earlier
        // versions set it on the characteristic and get back whether the write started.
        val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeCharacteristic(ch, value, type) == BluetoothGatt.GATT_SUCCESS
        } else {
            ch.writeType = type
            ch.value = value
            g.writeCharacteristic(ch)
        }
        // A write that cannot start ends the upgrade at once.
        if (!started) fail(ERROR_WRITE)
    }

    @Suppress("DEPRECATION")
    private fun writeDescriptor(g: BluetoothGatt, descriptor: BluetoothGattDescriptor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        } else {
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            g.writeDescriptor(descriptor)
        }
    }

    private fun finishSuccess() {
        // Returns when the run has already ended, so of the reboot's write success and disconnect
        // only the first is reported.
        val l = listener ?: return
        close()
        post { l.onSuccess() }
    }

    private fun fail(code: Int) {
        val l = listener ?: return
        close()
        post { l.onFailure(code) }
    }

    private fun close() {
        listener = null
        // Clearing listener and step makes fail, finishSuccess and the step checks in the
        // callbacks ignore anything that follows; the observer is removed on the main thread
        // through the handler.
        step = Step.IDLE
        gatt?.close()
        gatt = null
        handler.post { lifecycle.removeObserver(lifecycleObserver) }
    }

    private fun post(action: () -> Unit) {
        handler.post(action)
    }

    /**
     * Little-endian: MEM_SPI_FLASH 0x13000000 becomes 00 00 00 13.
     */
    private fun int32(value: Long) = byteArrayOf(
        value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte()
    )

    companion object {
        val SERVICE: UUID = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb")
        val MEM_DEV: UUID = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34")
        val GPIO_MAP: UUID = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651")
        val PATCH_LEN: UUID = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31")
        val PATCH_DATA: UUID = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2")
        val STATUS: UUID = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88")
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        // 20 bytes fit one write within the default 23-byte ATT MTU, less its 3-byte header.
        const val PACKET_SIZE = 20
        const val MEM_SPI_FLASH = 0x13000000L
        const val MEM_END = 0xFE000000L
        const val MEM_REBOOT = 0xFD000000L
        /** MISO P0_5, MOSI P0_6, CS P0_3, SCK P0_0: the usual SPI flash wiring of the module. */
        const val GPIO_SPI_FLASH = 0x05060300L

        const val STATUS_SRV_STARTED = 0x01
        const val STATUS_CMP_OK = 0x02
        const val STATUS_IMG_STARTED = 0x10

        // Local codes, kept apart from the device status values that onStatus passes to fail.
        const val ERROR_CANCELLED = 20010
        const val ERROR_FILE = 20011
        const val ERROR_CONNECT = 20012
        const val ERROR_SERVICE = 20013
        const val ERROR_WRITE = 20014
    }
}
