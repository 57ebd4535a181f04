/*
 * Identifies lock models from serial numbers, BLE advertising names and two-character type codes,
 * using the series list from DeviceConfigurations and the code table from LockTypeCodeMap. Every
 * series query goes through getModelsBySeries, which rereads the whole device list on each call
 * and returns the models of the first entry whose seriesId matches, or null if none does. The
 * isSeriesN predicates only test whether a modelId is in that list, and a null list counts as no
 * match. resolveModelId combines the serial and BLE lookups, and resolveLockModel and
 * buildLockSerial build on it. getSeriesIdForLockModel goes the other way, from a model ID through
 * its name to a series number.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.common.lock.DeviceConfigurations
import com.pg.smartlocker.common.lock.LockTypeCodeMap
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.FirebaseDevice
import com.pg.smartlocker.data.bean.ModelBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import java.util.Locale

/**
 * 设备识别工具：按序列号、蓝牙广播名、型号编码等线索，从设备配置表里查出 lockModel 等信息。
 */
object DeviceManager {
    /** 优先取 preset 的 UUID，否则取蓝牙广播里的 UUID */
    @JvmStatic
    fun resolveUuid(presetBean: PresetBean? = null, bluetoothBean: BluetoothBean?): String {
        // Returns the preset UUID only when it is non-empty. Otherwise it returns the BLE UUID, or
        // an empty string when both beans are null, the BLE UUID is null, or anything throws.
        return try {
            val preUUID = presetBean?.uuid
            when {
                presetBean != null && preUUID?.isNotEmpty() == true -> preUUID
                bluetoothBean != null -> bluetoothBean.uuid ?: ""
                else -> ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * True when the model is in series 1, 23, 19, 17 or 16. Each list is fetched separately, and
     * the checks stop at the first hit.
     */
    fun isWellKnownModel(model: Int): Boolean {
        return containsModelId(getSeries1Models(), model) ||
               isSeries23Model(model) ||
               isSeries19Model(model) ||
               isSeries17Model(model) ||
               containsModelId(getSeries16Models(), model)
    }

    fun modelIdFromBleName(bleName: String): Int {
        // The code is read from the fixed indices 6 and 7, which are the two characters after
        // QUARINOR when the name begins with it; for example, LOCKLYAB123 gives AB.
        if (bleName.contains("QUARINOR", true)) {
            // BLE 广播名在 QUARINOR 之后带两位 type code，取出并映射为 modelId
            val lockTypeCode = if (bleName.length > 8) bleName.substring(6, 8) else ""
            if (lockTypeCode.length == 2) return modelIdFromCode(lockTypeCode)
        } else if (bleName.contains("pgk", true)) {
            // Names containing pgk in any case are looked up as serial numbers, so they resolve by
            // model-name prefix like a serial.
            return modelIdFromSerial(bleName)
        }
        return -1
    }

    /**
     * Legacy means the model is in series 28, 29 or 30.
     */
    fun isLegacyModel(model: Int): Boolean =
        isSeries28Model(model) || isSeries29Model(model) || isSeries30Model(model)

    /** 通过 type code 反查 modelId */
    fun modelIdFromCode(code: String): Int {
        // Uppercases the code with the default locale so lower-case input matches, then returns
        // the key of the first map entry whose value equals it. If several models share a code,
        // the map's iteration order decides which one is returned, and no match gives -1.
        val upper = code.uppercase(Locale.getDefault())
        return LockTypeCodeMap.allCodes.entries.firstOrNull { it.value == upper }?.key ?: -1
    }

    // ── 按 series 查询型号列表 ───────────────────────────────────
    fun getSeries38Models(): List<ModelBean>? = getModelsBySeries(38)
    fun getSeries30Models(): List<ModelBean>? = getModelsBySeries(30)
    fun getSeries2Models(): List<ModelBean>? = getModelsBySeries(2)
    fun getSeries3Models(): List<ModelBean>? = getModelsBySeries(3)
    fun getSeries6Models(): List<ModelBean>? = getModelsBySeries(6)
    fun getSeries29Models(): List<ModelBean>? = getModelsBySeries(29)
    /**
     * Returns the name unchanged when it contains pgk in any case, otherwise an empty string.
     */
    fun pgkNameOrEmpty(bleName: String): String = if (bleName.contains("pgk", true)) bleName else ""
    fun getSeries26Models(): List<ModelBean>? = getModelsBySeries(26)
    fun getSeries28Models(): List<ModelBean>? = getModelsBySeries(28)
    fun getSeries1Models(): List<ModelBean>? = getModelsBySeries(1)

    // ── 按 series 判断型号 ───────────────────────────────────────
    fun isSeries18Model(model: Int): Boolean = containsModelId(getModelsBySeries(18), model)
    fun isSeries21Model(model: Int): Boolean = containsModelId(getModelsBySeries(21), model)
    fun isSeries17Model(model: Int): Boolean = containsModelId(getSeries17Models(), model)
    fun isSeries5Model(model: Int): Boolean = containsModelId(getSeries5Models(), model)
    fun isSeries15Model(model: Int): Boolean = containsModelId(getSeries15Models(), model)
    fun isSeries4Model(model: Int): Boolean = containsModelId(getSeries4Models(), model)
    fun isSeries25Model(model: Int): Boolean = containsModelId(getModelsBySeries(25), model)
    fun isSeries19Model(model: Int): Boolean = containsModelId(getSeries19Models(), model)
    fun isSeries31Model(model: Int): Boolean = containsModelId(getSeries31Models(), model)
    fun isSeries22Model(model: Int): Boolean = containsModelId(getModelsBySeries(22), model)
    fun isSeries14Model(model: Int): Boolean = containsModelId(getSeries14Models(), model)

    // ── 条码/编号前缀判断 ──────────────────────────────────────────
    fun isQuarinorVBarcode(barCode: String?): Boolean =
        !barCode.isNullOrEmpty() && barCode.startsWith("LOCKLYV", ignoreCase = true)
    fun isSeries13Model(model: Int): Boolean = containsModelId(getSeries13Models(), model)

    /**
     * 根据 lockModel（型号）获取对应的系列 ID
     * 先通过 BluetoothBean 取得型号名称，再按各型号名称列表依次匹配
     *
     * @param lockModel 型号 ID
     * @return 系列 ID，如果无法确定则返回 -1
     */
    fun getSeriesIdForLockModel(lockModel: Int): Int {
        // 通过型号 ID 获取型号名称
        val lockModelName = BluetoothBean.getLockModelName(lockModel) ?: return -1
        
        // An unknown model gives null and an empty name gives -1, and both return before any name
        // list is fetched.
        if (lockModelName.isEmpty()) {
            return -1
        }
        
        // 按顺序逐个匹配名称列表
        val series80 = BluetoothBean.get798NVList()
        val series35 = BluetoothBean.getVisionList()
        val series6 = BluetoothBean.getSecureLatchList()
        val series55 = BluetoothBean.getModel7YList()
        val series39 = BluetoothBean.getModel7SList()
        val series40 = BluetoothBean.getModel6SList()
        val series1 = BluetoothBean.getSecureDeadboltList()
        val series47 = BluetoothBean.getLuxSecureZWAVEList()
        val series43 = BluetoothBean.getLuxCompactList()
        val series3 = BluetoothBean.getSecureLuxList()
        val series3_2 = BluetoothBean.getLuxSecureZWAVEMortiseList()
        val series53 = BluetoothBean.getLuxSecureDuoList()
        val series69 = BluetoothBean.get698VisionList()
        val series52 = BluetoothBean.getGuard228List()
        val series78 = BluetoothBean.getVisionLux()
        val series58 = BluetoothBean.getModel7AList()
        val series71 = BluetoothBean.getSafe528List()
        val series105 = BluetoothBean.getVisageZenoSeriesDeadboltList()
        val series117 = BluetoothBean.get2KList()
        val series104 = BluetoothBean.getSecureProZenoSeriesDeadboltList()
        val series103 = BluetoothBean.getPinGenieProZenoSeriesDeadboltList()
        val series113 = BluetoothBean.getVisionLux899()
        val series35Another = BluetoothBean.getIngressList()
        val series54 = BluetoothBean.getIngressVisionList()
        val series77 = BluetoothBean.getGuard238List()
        val series124 = BluetoothBean.getSecureDeadboltList2()
        val series91 = BluetoothBean.getCredentialManager()
        
        // 按顺序判断（从上到下，先匹配者优先）
        return when {
            // Series 80: 798NV
            containsModelName(series80, lockModelName) -> 80
            // Series 35: Vision
            containsModelName(series35, lockModelName) -> 35
            // Series 6: Secure Latch
            containsModelName(series6, lockModelName) -> 6
            // Series 55: Model 7Y
            containsModelName(series55, lockModelName) -> 55
            // Series 39: Model 7S
            containsModelName(series39, lockModelName) -> 39
            // Series 40: Model 6S
            containsModelName(series40, lockModelName) -> 40
            // Series 1: Secure Deadbolt
            containsModelName(series1, lockModelName) -> 1
            // Series 47: Lux Secure Z-Wave
            containsModelName(series47, lockModelName) -> 47
            // Series 43: Lux Compact
            containsModelName(series43, lockModelName) -> 43
            // Series 3: Secure Lux
            containsModelName(series3, lockModelName) -> 3
            // Series 3: Lux Secure Z-Wave Mortise
            containsModelName(series3_2, lockModelName) -> 3
            // Series 53: Lux Secure Duo
            containsModelName(series53, lockModelName) -> 53
            // Series 69: 698 Vision
            containsModelName(series69, lockModelName) -> 69
            // Series 52: Guard 228
            containsModelName(series52, lockModelName) -> 52
            // Series 78: Vision Lux
            containsModelName(series78, lockModelName) -> 78
            // Series 58: Model 7A
            containsModelName(series58, lockModelName) -> 58
            // Series 71: Safe 528
            containsModelName(series71, lockModelName) -> 71
            // Series 105: Visage Zeno Series Deadbolt
            containsModelName(series105, lockModelName) -> 105
            // Series 117: 2K
            containsModelName(series117, lockModelName) -> 117
            // Series 104: Secure Pro Zeno Series Deadbolt
            containsModelName(series104, lockModelName) -> 104
            // Series 103: PinGenie Pro Zeno Series Deadbolt
            containsModelName(series103, lockModelName) -> 103
            // Series 113: Vision Lux 899
            containsModelName(series113, lockModelName) -> 113
            // Series 35: Ingress
            containsModelName(series35Another, lockModelName) -> 35
            // Series 54: Ingress Vision
            containsModelName(series54, lockModelName) -> 54
            // Series 77: Guard 238
            containsModelName(series77, lockModelName) -> 77
            // Series 124: Secure Deadbolt
            containsModelName(series124, lockModelName) -> 124
            // Series 91: Credential Manager
            containsModelName(series91, lockModelName) -> 91
            else -> -1
        }
    }
    fun isSeries16Model(model: Int): Boolean = containsModelId(getSeries16Models(), model)
    /**
     * Any PGH barcode also starts with PG, so this is true for hub barcodes as well. Null and
     * empty give false, and the prefix test ignores case.
     */
    fun isPgBarcode(barCode: String?): Boolean =
        !barCode.isNullOrEmpty() && barCode.startsWith("PG", ignoreCase = true)
    fun isSeries7Model(model: Int): Boolean = containsModelId(getSeries7Models(), model)
    fun getSeries20Models(): List<ModelBean>? = getModelsBySeries(20)
    /**
     * True if the model is in either series 9 or series 24.
     */
    fun isSeries9Or24Model(model: Int): Boolean =
        containsModelId(getSeries9Models(), model) || containsModelId(getSeries24Models(), model)
    fun getSeries17Models(): List<ModelBean>? = getModelsBySeries(17)
    fun isSeries8Model(model: Int): Boolean = containsModelId(getSeries8Models(), model)
    fun getSeries5Models(): List<ModelBean>? = getModelsBySeries(5)
    fun isSeries10Model(model: Int): Boolean = containsModelId(getSeries10Models(), model)
    fun getSeries23Models(): List<ModelBean>? = getModelsBySeries(23)
    /**
     * A null list, as when no device entry has the series, gives false rather than an error.
     */
    fun containsModelId(list: List<ModelBean>?, model: Int): Boolean =
        list?.any { it.modelId == model } ?: false
    fun getSeries15Models(): List<ModelBean>? = getModelsBySeries(15)

    /**
     * 检查型号名称是否在列表中
     */
    fun containsModelName(list: List<String>?, modelName: String): Boolean {
        // Exact, case-sensitive equality; a null list gives false.
        return list?.contains(modelName) ?: false
    }
    fun getSeries4Models(): List<ModelBean>? = getModelsBySeries(4)
    /**
     * Case-sensitive prefix check, so lower-case mt: is rejected, unlike the barcode checks, which
     * ignore case.
     */
    fun isMatterCode(code: String): Boolean =
        code.startsWith("MT:")
    fun getSeries19Models(): List<ModelBean>? = getModelsBySeries(19)
    /**
     * Delegates to the extension, whose PGH260 prefix test is case-sensitive.
     */
    fun isPgh260Hub(hubId: String): Boolean = hubId.isPgh260HubId()
    fun getSeries31Models(): List<ModelBean>? = getModelsBySeries(31)
    fun isSeries23Model(model: Int): Boolean = containsModelId(getSeries23Models(), model)

    /** 由序列号拼出 QUARINOR 开头的锁名：QUARINOR + type code + 序列号末 6 位 */
    fun buildLockSerial(sn: String): String = if (sn.contains("pgk", true)) sn else {
        // A serial with no match resolves to 0 here. getLockTypeCode then returns whatever the
        // code table holds for 0, or an empty string.
        val modelId = resolveModelId(sn, null)
        // Keeps only the last six characters; for example, a serial ending in 345678 becomes
        // QUARINOR, then the code, then 345678. Serials of six characters or fewer are used whole.
        val short = if (sn.length > 6) sn.substring(sn.length - 6) else sn
        "QUARINOR${getLockTypeCode(modelId)}$short"
    }
    fun isSeries38Model(model: Int): Boolean = containsModelId(getSeries38Models(), model)
    /**
     * Direct lookup by modelId. A model with no code gives an empty string, which leaves just
     * QUARINOR plus the serial tail in buildLockSerial.
     */
    fun getLockTypeCode(model: Int): String =
        LockTypeCodeMap.allCodes[model] ?: ""
    /**
     * Returns null, not false, when hubId is null, so callers see three possible outcomes.
     */
    fun checkPgh230Hub(hubId: String?): Boolean? = hubId?.let { it.isPgh230Hub() }
    fun String.isPgh230Hub(): Boolean =
        startsWith("PGH230")
    fun String.isPgh260HubId(): Boolean =
        startsWith("PGH260")
    fun getSeries14Models(): List<ModelBean>? = getModelsBySeries(14)
    /**
     * Matches any PGH-prefixed id, including the PGH230 and PGH260 ids tested above.
     */
    fun String.isPghHub(): Boolean = startsWith("PGH")
    /**
     * Drops everything from the last underscore on; for example, PGH230_A_B gives PGH230_A. An id
     * without an underscore is returned whole.
     */
    fun getHubPrefix(hubId: String): String = hubId.substringBeforeLast("_")
    fun isSeries30Model(model: Int): Boolean = containsModelId(getSeries30Models(), model)
    fun getSeries13Models(): List<ModelBean>? = getModelsBySeries(13)

    /** 核心工具：从 Firebase 设备列表中按 seriesId 查该系列的型号列表 */
    fun getModelsBySeries(seriesId: Int): List<ModelBean>? =
        DeviceConfigurations.getAllFirebaseDevices().firstOrNull { it.seriesId == seriesId }?.models
    fun isSeries20Model(model: Int): Boolean = containsModelId(getSeries20Models(), model)
    fun getSeries16Models(): List<ModelBean>? = getModelsBySeries(16)
    fun isSeries2Model(model: Int): Boolean = containsModelId(getSeries2Models(), model)

    /** The first model that shares this model's type code (its base model); the model itself when it has none. */
    fun getBaseLockModel(lockModel: Int): Int =
        modelIdFromCode(getLockTypeCode(lockModel)).let { if (it > 0) it else lockModel }

    /** The lock's model, refined from its Bluetooth name when that names a known model. */
    fun getDeviceModel(bluetoothBean: BluetoothBean?): Int =
        bluetoothBean?.let { resolveLockModel(it.lockType, null, null, it) } ?: -1

    /** 由序列号或蓝牙名解析型号，解析不到或出错时返回传入的 lockModel */
    fun resolveLockModel(lockModel: Int, pairBean: PairBean?, presetBean: PresetBean?, bluetoothBean: BluetoothBean?): Int = try {
        // The serial from pairBean takes precedence over the one from presetBean. Only a positive
        // result replaces lockModel, so the 0 that resolveModelId returns when nothing matches
        // keeps the caller's value, and so does an exception.
        resolveModelId(pairBean?.serialNumber ?: presetBean?.serialNumber, bluetoothBean?.bleName).let { if (it > 0) it else lockModel }
    } catch (_: Exception) { lockModel }
    fun isSeries3Model(model: Int): Boolean = containsModelId(getSeries3Models(), model)
    fun getSeries7Models(): List<ModelBean>? = getModelsBySeries(7)
    /**
     * Case-insensitive; null or empty gives false.
     */
    fun isPghBarcode(barCode: String?): Boolean =
        !barCode.isNullOrEmpty() && barCode.startsWith("PGH", ignoreCase = true)
    fun getSeries24Models(): List<ModelBean>? = getModelsBySeries(24)
    fun isSeries6Model(model: Int): Boolean = containsModelId(getSeries6Models(), model)
    fun getSeries9Models(): List<ModelBean>? = getModelsBySeries(9)
    fun isSeries29Model(model: Int): Boolean = containsModelId(getSeries29Models(), model)
    fun getSeries8Models(): List<ModelBean>? = getModelsBySeries(8)
    /**
     * Series 1 and 16 are covered only through isWellKnownModel. Series 23, 19 and 17 are checked
     * a second time, and evaluation stops at the first series that contains the model.
     */
    fun isAnyListedModel(model: Int): Boolean =
        isSeries3Model(model) || isSeries9Or24Model(model) || isSeries2Model(model) || isWellKnownModel(model)
            || isSeries23Model(model) || isSeries19Model(model) || isSeries17Model(model)
            || isSeries18Model(model) || isSeries21Model(model) || isSeries25Model(model)
            || isSeries15Model(model) || isSeries20Model(model) || isSeries22Model(model)
            || isSeries13Model(model) || isSeries28Model(model)
            || isSeries29Model(model) || isSeries30Model(model)
    fun getSeries10Models(): List<ModelBean>? = getModelsBySeries(10)
    fun isSeries26Model(model: Int): Boolean = containsModelId(getSeries26Models(), model)

    /** 由序列号或蓝牙名解析 modelId，序列号优先，都查不到时返回 0 */
    fun resolveModelId(sn: String? = null, bleName: String? = null): Int {
        // bySn comes from modelIdFromSerial. It sorts each series' models by name length, shortest
        // first, and collects every model whose name is a case-insensitive prefix of the serial,
        // across all series in list order. It then keeps the last one, so within a series the
        // longest matching name wins, but a match in a later series overrides any earlier one. A
        // null argument skips its lookup and counts as -1.
        val bySn = sn?.let { modelIdFromSerial(it) } ?: -1; val byBle = bleName?.let { modelIdFromBleName(it) } ?: -1
        // The serial wins when both resolve: bySn 12 and byBle 7 give 12, and bySn -1 with byBle 7
        // gives 7. When neither is found the result is 0, not -1.
        return when { bySn < 0 && byBle < 0 -> 0; bySn < 0 -> byBle; byBle < 0 -> bySn; else -> bySn }
    }
    fun isSeries28Model(model: Int): Boolean = containsModelId(getSeries28Models(), model)

    /** 在 Firebase 设备表中按型号名匹配序列号，取最后一个匹配的 modelId */
    fun modelIdFromSerial(serialNumber: String): Int =
        DeviceConfigurations.getAllFirebaseDevices()
            .mapNotNull { it.models?.sortedBy { bean -> bean.name?.length ?: 0 } }
            .flatMap { models -> models.filter { bean -> bean.name?.let { serialNumber.startsWith(it, true) } == true }.map { it.modelId } }
            .lastOrNull() ?: -1

}
