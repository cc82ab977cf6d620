/*
 * Computes MD5 hex hashes and sums them as 128-bit numbers, so a total over many entries does not
 * depend on their order.
 */
package com.oblalio.colorbynumberandroid.Utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes of sync entries: MD5 in hex, and an order-free sum of such hashes (hex, mod 2^128).
 */
public class HashCalculator {

    private static final BigInteger MOD = BigInteger.ONE.shiftLeft(128);

    public String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive; leading zero digits are dropped.
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String sumHashes(String first, String second) {
        // Thirty-two f digits plus 1 wraps to 0.
        return new BigInteger(first, 16).add(new BigInteger(second, 16)).mod(MOD).toString(16);
    }
}
