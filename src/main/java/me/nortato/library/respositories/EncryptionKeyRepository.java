/*
 * Supplies an encryption key, preferring the stored one. getEncryptionKey reads the database. With
 * no key, getNewKey fetches one from the API and saves it. With a stored key, checkKey asks the
 * server to validate its id. A valid key is returned as is; otherwise every stored key is deleted
 * and a new one is fetched.
 */
package me.nortato.library.respositories;

import me.nortato.library.NortatoApplication;
import me.nortato.library.database.cards.EncryptionKeyDb;
import me.nortato.library.entities.payment.EncryptionKey;
import me.nortato.library.http.EncryptionKeyAPI;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

public class EncryptionKeyRepository {

	EncryptionKeyAPI keyAPI;

	public EncryptionKeyRepository() {

		// The API proxy is built once per repository from the shared Retrofit instance.
		keyAPI = NortatoApplication.getRetrofit().create(EncryptionKeyAPI.class);
	}

	public Observable<EncryptionKey> getEncryptionKey() {

		return EncryptionKeyDb.getEncryptionKey().flatMap(new Func1<EncryptionKey, Observable<EncryptionKey>>() {

			@Override
			public Observable<EncryptionKey> call(EncryptionKey key) {
				return key == null ? getNewKey() : checkKey(key);
			}
		});
	}

	private Observable<EncryptionKey> getNewKey() {

		return keyAPI.getEncryptionKey().flatMap(new Func1<EncryptionKey, Observable<EncryptionKey>>() {

			@Override
			public Observable<EncryptionKey> call(EncryptionKey key) {

				return EncryptionKeyDb.saveEncryptionKey(key);
			}
		});
	}

	private Observable<EncryptionKey> checkKey(final EncryptionKey key) {

		return keyAPI.checkEncryptionKey(key.getId()).flatMap(new Func1<Result<Void>, Observable<EncryptionKey>>() {

			@Override
			public Observable<EncryptionKey> call(Result<Void> result) {

				// A Result with no response means the request itself failed. A network failure
				// therefore also discards the stored key and triggers a fresh fetch.
				return result.response() != null && result.response().isSuccess() ? Observable.just(key) :
					EncryptionKeyDb.deleteAllEncryptionKeys().flatMap(new Func1<Void, Observable<EncryptionKey>>() {

						@Override
						public Observable<EncryptionKey> call(Void aVoid) {

							return getNewKey();
						}
					});
			}
		});
	}
}
