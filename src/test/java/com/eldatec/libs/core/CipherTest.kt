/*
 * Checks that Cipher turns a string into different text that decrypts back, and that it handles
 * altered, empty and null input without failing.
 */
package com.eldatec.libs.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CipherTest {
    @Test
    fun encryptedValuesDecryptBackAndTamperedOnesDont() {
        val secret = Cipher.encrypt("token-123")!!
        assertNotEquals("token-123", secret)
        assertEquals("token-123", Cipher.decrypt(secret))
        // Replacing the last four characters of the encrypted text makes decrypt return an empty
        // string instead of the original.
        assertEquals("", Cipher.decrypt(secret.dropLast(4) + "AAA="))
        assertNull(Cipher.encrypt(null))
        assertEquals("", Cipher.decrypt(""))
    }
}
