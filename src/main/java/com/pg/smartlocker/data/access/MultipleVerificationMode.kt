/*
 * Which credentials a user must present together. The lock stores it in one byte: 1 means a
 * single credential is enough; otherwise bit 1 is the passcode, bit 2 the fingerprint and bit 3
 * the card. isFingerprint tells whether the lock offers fingerprints at all.
 */
package com.pg.smartlocker.data.access

data class MultipleVerificationMode(
    val isFingerprint: Boolean,
    val passcode: Boolean = false,
    val fingerprint: Boolean = false,
    val card: Boolean = false
) {
    private val selectedCount: Int
        get() = listOf(passcode, fingerprint, card).count { it }

    /** At least two credentials are combined. */
    val isEnabled: Boolean get() = selectedCount >= 2

    val isRequired: Boolean get() = isEnabled

    val hasFingerprint: Boolean get() = isEnabled && fingerprint

    val hasRfid: Boolean get() = isEnabled && card

    val value: Int
        get() = if (!isEnabled) SINGLE
        else (if (passcode) PASSCODE_BIT else 0) or (if (fingerprint) FINGERPRINT_BIT else 0) or (if (card) CARD_BIT else 0)

    fun isValid(): Boolean = isEnabled

    fun toValue(): Int = value

    companion object {
        const val SINGLE = 1
        private const val PASSCODE_BIT = 2
        private const val FINGERPRINT_BIT = 4
        private const val CARD_BIT = 8

        @JvmStatic
        fun fromValue(value: Int): MultipleVerificationMode =
            if (value <= SINGLE) MultipleVerificationMode(true)
            else MultipleVerificationMode(
                true,
                passcode = value and PASSCODE_BIT != 0,
                fingerprint = value and FINGERPRINT_BIT != 0,
                card = value and CARD_BIT != 0
            )
    }
}
