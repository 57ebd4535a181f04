/*
 * Kind of e-key token to generate: a normal guest key, or one for offline access (OAC).
 */
package com.pg.smartlocker.data.bean

enum class GenerateTokenType {
    NORMAL,
    OAC
}
