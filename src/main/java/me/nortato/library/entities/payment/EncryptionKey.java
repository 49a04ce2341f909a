/*
 * Stores a public key string under an integer id as an ORMLite row, and encrypts strings with that
 * key by passing itself and the value to SecureUtils.
 */
package me.nortato.library.entities.payment;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import me.nortato.library.other.SecureUtils;

@DatabaseTable(tableName = "encyption_key")
public class EncryptionKey {

    @DatabaseField
    private String public_key;

    /**
     * Primary key taken as given, not generated, so two keys with the same id are one row.
     */
    @DatabaseField(id = true)
    private int id;

    public EncryptionKey() {
    }

    public EncryptionKey(String publicKey, int id) {
        public_key = publicKey;
        this.id = id;
    }

    public String getPublicKey() {
        return public_key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Any exception raised by SecureUtils reaches the caller unchanged.
     */
    public String encryptString(String value) throws Exception {
        return SecureUtils.encryptWithPublicKey(this, value);
    }
}
