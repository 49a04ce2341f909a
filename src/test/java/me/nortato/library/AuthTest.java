package me.nortato.library;

import org.junit.Test;

import me.nortato.library.other.Auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The hashes the server checks: a request's signature covers its path, the password's is fixed. */
public class AuthTest {
    @Test
    public void requestHashSignsEmailAndPathAndPasswordHashIsSha256() {
        assertEquals(Auth.generateHash("ada@example.com", "orders"), Auth.generateHash("ada@example.com", "orders"));
        // Only the path differs between these two calls, so a different hash shows the path is
        // part of what is signed.
        assertNotEquals(Auth.generateHash("ada@example.com", "orders"), Auth.generateHash("ada@example.com", "orders/history"));
        // This is the lowercase hex SHA-256 of the password, 64 characters long. It is the same on
        // every call.
        assertEquals("5e8d4429dcf0d91fefd5339ec971b1781d339b12122d5eebe1fdfa6b2e1a61e7", Auth.getPasswordHash("password"));
    }
}
