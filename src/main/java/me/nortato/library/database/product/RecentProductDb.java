/*
 * Replaces and reads a venue's list of recent products. Saving deletes the venue's existing rows
 * and then creates one RecentProduct per given product in a batch, so the stored list mirrors the
 * last array saved; reading returns them by descending popularity. Both methods return deferred
 * Observables that report SQL failures through onError.
 */
package me.nortato.library.database.product;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.RecentProduct;

import rx.Observable;
import rx.functions.Func0;

public class RecentProductDb {

    public static Dao<RecentProduct, Integer> getDAO() throws SQLException {
        return NortatoApplication.getInstance().getDatabaseHelper().getDao(RecentProduct.class);
    }

    public static Observable<Product[]> saveRecentProductsToDb(final int venueId, final Product[] products) {
       return Observable.defer(new Func0<Observable<Product[]>>() {
           @Override
           public Observable<Product[]> call() {
               try {
                   // The delete runs before the batch, so rows from earlier saves do not
                   // accumulate.
                   DeleteBuilder<RecentProduct, Integer> deleter = getDAO().deleteBuilder();
                   deleter.where().eq("venueId", venueId);
                   deleter.delete();

                   getDAO().callBatchTasks(new Callable<Void>() {
                       @Override
                       public Void call() throws Exception {

                           for (Product product: products) {
                               RecentProduct recentProduct = new RecentProduct(product);
                               // create rather than createOrUpdate, since the venue's rows were
                               // just cleared.
                               getDAO().create(recentProduct);
                           }

                           return null;
                       }
                   });
                   // Emits the input array unchanged for the next step.
                   return Observable.just(products);

               } catch (Exception e) {
                   return Observable.error(e);
               }
           }
       });
    }

    public static Observable<List<RecentProduct>> getRecentProductsForVenue(final int venueId) {
        return Observable.defer(new Func0<Observable<List<RecentProduct>>>() {
            @Override
            public Observable<List<RecentProduct>> call() {
                try {
                    List<RecentProduct> recentProducts = getDAO().queryBuilder()
                            .orderBy("popularity", false)
                            .where().eq("venueId", venueId).query();
                    return Observable.just(recentProducts);
                } catch (SQLException e) {
                    return Observable.error(e);
                }
            }
        });
    }
}
