package com.eldatec.libs.core

import android.app.Application
import android.os.Build
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Protects the app's own stored values: AES-GCM with a key derived from the app's package name
 * (the process name), a random IV per value, stored as Base64(iv + ciphertext). Null and "" pass
 * through unchanged; a value that can't be decrypted gives "".
 */
object Cipher {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12

    private val key: SecretKeySpec by lazy {
        val seed = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null) ?: Cipher::class.java.name
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(seed.toByteArray()), "AES")
    }

    @JvmStatic
    fun encrypt(value: String?): String? {
        if (value.isNullOrEmpty()) return value
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION)
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(value: String?): String? {
        if (value.isNullOrEmpty()) return value
        return try {
            val bytes = Base64.decode(value, Base64.NO_WRAP)
            val cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION)
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.warn(this, e)
            ""
        }
    }
}
