package me.nortato.library.other;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes that the server checks: the password hash sent instead of the password, and the request
 * hash that signs a logged-in customer's request for one path.
 */
public class Auth {

    /** Hex SHA-256 of the password; null for a login without one (Facebook, Google). */
    public static String getPasswordHash(String password) {
        return password == null ? null : sha256(password);
    }

    /** Hex SHA-256 of the customer's email, a colon and the path after the API address. */
    public static String generateHash(String email, String path) {
        return sha256(email + ":" + path);
    }

    private static String sha256(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            // %02x keeps leading zeros, so the result is always 64 lowercase hex characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this is not expected to throw.
            throw new IllegalStateException(e);
        }
    }
}
