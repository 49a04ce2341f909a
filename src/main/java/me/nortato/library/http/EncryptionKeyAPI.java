/*
 * Retrofit interface for payment encryption keys: one call fetches the current forward key, and
 * the other checks a key by id, where only the status matters because the body is Void.
 */
package me.nortato.library.http;

import me.nortato.library.entities.payment.EncryptionKey;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface EncryptionKeyAPI {
    @GET("payments/forward_encryption_key")
    Observable<EncryptionKey> getEncryptionKey();

    @GET("payments/forward_encryption_key/{key_id}")
    Observable<Result<Void>> checkEncryptionKey(@Path("key_id") int keyId);
}
