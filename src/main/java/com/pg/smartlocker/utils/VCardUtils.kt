/*
 * Recognises lock-card text and parses it into a VCardProperty from three formats: a compact
 * activation string, a compact serial string, or a vCard with TITLE, N, ADR and URL lines. Both
 * patterns are compiled once, lazily, and shared by the matches and parse extensions. parseVCard
 * passes the ADR value to parseAddress, which pulls the serial and activation code out of its
 * semicolon-separated parts.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.VCardProperty
import java.util.Locale

object VCardUtils {
    private fun buildActivationRegex(): Regex {
        // This pattern is case-sensitive: SN: with 10 to 30 uppercase letters or digits,
        // whitespace, then AC: with exactly 8 digits. For example, "SN:ABC1234567 AC:12345678"
        // yields the groups ABC1234567 and 12345678.
        return Regex("SN:([A-Z0-9]{10,30})\\s+AC:(\\d{8})")
    }

    private fun buildSerialRegex(): Regex {
        // This pattern ignores case and has no length limits, so "s:ab12 c:7" matches with the
        // groups ab12 and 7.
        return Regex("S:([A-Z0-9]+)\\s+C:(\\d+)", RegexOption.IGNORE_CASE)
    }

    val activationRegex : Regex by lazy {
        buildActivationRegex()
    }

    val serialRegex : Regex by lazy {
        buildSerialRegex()
    }

    @JvmName("matchesActivationRegexOf")
    fun String.matchesActivationRegex() : Boolean {
        return activationRegex.containsMatchIn(this)
    }

    @JvmName("matchesSerialRegexOf")
    fun String.matchesSerialRegex() : Boolean {
        return serialRegex.containsMatchIn(this)
    }

    @JvmName("isVCardOf")
    fun String.isVCard() : Boolean {
        val lines = lines().dropLastWhile { it.isBlank() }
        if (lines.isEmpty()) return false
        // Trailing blank lines are dropped, then only the first and last lines are checked.
        return lines.first().trim() == "BEGIN:VCARD" && lines.last().trim() == "END:VCARD"
    }

    fun parseAddress(vCardProperty: VCardProperty?) {
        vCardProperty?.address?.split(";")?.takeIf { it.isNotEmpty() }?.forEach {
            // The " - " delimiter is tried before "-", so "Lock Serial - X9" splits into the label
            // "Lock Serial" and the value "X9". Parts with any other label are ignored.
            val split = it.split(" - ", "-").takeIf { it.isNotEmpty() } ?: return@forEach
            when(split.first().uppercase(Locale.getDefault()).trim()) {
                "Lock Serial".uppercase(Locale.getDefault()) -> {
                    vCardProperty.serialNumber = split.last().trim()
                }
                "Activation Code".uppercase(Locale.getDefault()) -> {
                    vCardProperty.activationCode = split.last().trim()
                }
            }
        }
    }

    @JvmName("parseActivationCardOf")
    fun String.parseActivationCard() : VCardProperty? {
        val find = activationRegex.find(this)  ?: return null
        val vCardProperty = VCardProperty()
        vCardProperty.serialNumber = find.groupValues[1].trim()
        vCardProperty.activationCode = find.groupValues[2].trim()
        return vCardProperty
    }

    @JvmName("parseSerialCardOf")
    fun String.parseSerialCard() : VCardProperty? {
        val find = serialRegex.find(this) ?: return null
        val vCardProperty = VCardProperty()
        vCardProperty.serialNumber = find.groupValues[1].trim()
        vCardProperty.activationCode = find.groupValues[2].trim()
        return vCardProperty
    }

    @JvmName("parseVCardOf")
    fun String.parseVCard() : VCardProperty? {
        val lines = this.lines().takeIf { it.isNotEmpty() } ?: return null
        val vCardProperty = VCardProperty()
        lines.forEach {
            val split = it.split(":", limit = 2).takeIf { it.isNotEmpty() } ?: return@forEach
            when(split.first().trim()) {
                "TITLE" -> {
                    vCardProperty.title = split.last()
                }
                "N" -> {
                    vCardProperty.name = split.last()
                }
                "ADR" -> {
                    vCardProperty.address = split.last()
                    parseAddress(vCardProperty)
                }
                "URL" -> {
                    vCardProperty.url = split.last()
                }
            }
        }
        return vCardProperty
    }



    // Plain forms of the String extensions above, for callers that pass the text.
    fun matchesActivationRegex(text: String): Boolean = text.matchesActivationRegex()
    fun matchesSerialRegex(text: String): Boolean = text.matchesSerialRegex()
    fun isVCard(text: String): Boolean = text.isVCard()
    fun parseActivationCard(text: String): VCardProperty? = text.parseActivationCard()
    fun parseSerialCard(text: String): VCardProperty? = text.parseSerialCard()
    fun parseVCard(text: String): VCardProperty? = text.parseVCard()
}
