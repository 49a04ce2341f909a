package me.nortato.library.other;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import me.nortato.library.entities.payment.EncryptionKey;

/**
 * Encrypts card details with the server's forward key (RSA, X.509 public key in Base64), so only
 * the server can read them.
 */
public class SecureUtils {
    /**
     * Throws when the key isn't valid Base64 or an RSA X.509 key. PKCS#1 padding limits the value
     * to the key size minus 11 bytes, for example 245 bytes with a 2048-bit key.
     */
    public static String encryptWithPublicKey(EncryptionKey key, String value) throws Exception {
        byte[] encoded = Base64.decode(key.getPublicKey(), Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // NO_WRAP keeps line breaks out of the result, so it fits in a single JSON string.
        return Base64.encodeToString(cipher.doFinal(value.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }
}
