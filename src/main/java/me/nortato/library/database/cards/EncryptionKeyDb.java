package me.nortato.library.database.cards;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.payment.EncryptionKey;

import rx.Observable;
import rx.functions.Func0;

/**
 * Static helpers for the stored encryption keys; every query runs only when the returned
 * observable is subscribed.
 */
public class EncryptionKeyDb
{
   /**
    * Get the data access object (DAO) for encryption keys.
    *
    * @return the DAO.
    * @throws SQLException if an error occurs in the database.
    */
   public static Dao<EncryptionKey, Integer> getDAO () throws SQLException
   {
      return NortatoApplication.getInstance().getDatabaseHelper().getDao(EncryptionKey.class);
   }

   /**
    * Get the encryption key saved to the database.
    *
    * @return An observable that emits the first stored encryption key or an error.
    */
   public static Observable<EncryptionKey> getEncryptionKey () {
      // Deferring keeps the database read off the caller's thread until subscription and re-runs
      // it for each subscriber.
      return Observable.defer(new Func0<Observable<EncryptionKey>>() {
         @Override
         public Observable<EncryptionKey> call () {
            try {
               // With an empty table this yields null, so the observable emits a null item rather
               // than completing empty.
               EncryptionKey encryptionKey = getDAO().queryBuilder().queryForFirst();

               return Observable.just(encryptionKey);
            }
            catch (SQLException e) {
               return Observable.error(e);
            }
         }
      });
   }

   /**
    * Save an encryption key to the database so that it can later be retrieved.
    *
    * @param encryptionKey The encryption key to save.
    * @return An observable that emits the saved encryption key.
    */
   public static Observable<EncryptionKey> saveEncryptionKey (final EncryptionKey encryptionKey) {
      return Observable.defer(new Func0<Observable<EncryptionKey>>() {
         @Override
         public Observable<EncryptionKey> call () {
            try {
               // Uses create, not createOrUpdate, so saving a key whose ID already exists fails
               // with an SQLException delivered as an error.
               getDAO().create(encryptionKey);

               return Observable.just(encryptionKey);
            }
            catch (SQLException e) {
               return Observable.error(e);
            }
         }
      });
   }

   /**
    * Empties the whole encryption key table; emits a single null once the table is cleared.
    */
   public static Observable<Void> deleteAllEncryptionKeys () {
      return Observable.defer(new Func0<Observable<Void>>() {
         @Override
         public Observable<Void> call () {
            try {
               TableUtils.clearTable(getDAO().getConnectionSource(), EncryptionKey.class);

               return Observable.just(null);
            }
            catch (SQLException e) {
               return Observable.error(e);
            }
         }
      });
   }
}
