package com.telsavan.songtondrivernote.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES 解密工具
 * 格式：Base64 编码的 AES/ECB/PKCS5Padding 密文
 */
object CryptoUtil {
    /** AES 解密 key */
    private const val KEY = "Qb7Lm2Xv9Rt4Wk8N"

    // 占位符常量
    private const val PLACEHOLDER_1 = ""
    private const val PLACEHOLDER_2 = "NO_IMAGE"
    private const val PLACEHOLDER_3 = "EMPTY"

    private val keySpec = SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES")

    /**
     * 解密 AES 加密的字符串，无效或占位符返回空字符串
     */
    fun decrypt(encrypted: String?): String {
        if (encrypted.isNullOrEmpty()) return ""
        val trimmed = encrypted.trim()
        if (trimmed.length < 8 || trimmed == PLACEHOLDER_1 || trimmed == PLACEHOLDER_2 || trimmed == PLACEHOLDER_3) return ""
        return try {
            val bytes = Base64.decode(trimmed, Base64.NO_WRAP or Base64.NO_PADDING)
            if (bytes.isEmpty()) return ""
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            String(cipher.doFinal(bytes), Charsets.UTF_8)
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * 是否为无效或占位符（空、"", "NO_IMAGE", "EMPTY", 或过短）
     */
    fun isEmptyPlaceholder(value: String?): Boolean {
        if (value.isNullOrEmpty()) return true
        val trimmed = value.trim()
        return trimmed == PLACEHOLDER_1 || trimmed == PLACEHOLDER_2 || trimmed == PLACEHOLDER_3 || trimmed.length < 8
    }
}
