/*
 * Stores modifier categories and reads them back grouped with one product's modifiers. The write
 * runs inside a deferred Observable, so nothing touches the database until something subscribes,
 * and failures arrive through onError rather than being thrown. The read runs on a Bolts
 * background thread and returns categories in ascending sortOrder, each mapped to that product's
 * active modifiers.
 */
package me.nortato.library.database.product;

import bolts.Task;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductModifier;

import rx.Observable;
import rx.functions.Func0;

public class ModifierCategoryDb {

    private static Dao<ModifierCategory, Integer> getDAO() throws SQLException {
        return NortatoApplication.getInstance().getDatabaseHelper().getDao(ModifierCategory.class);
    }

    public static Observable<Void> addModifierCategoriesToDb(final ModifierCategory[] modifierCategories){
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                try{
                    // callBatchTasks runs the upsert loop as one batch; an exception inside it
                    // surfaces from this call and becomes Observable.error below.
                    getDAO().callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (ModifierCategory modifierCategory : modifierCategories){
                                // createOrUpdate inserts rows with a new id and overwrites rows
                                // whose id already exists, so sending the same categories again
                                // does not duplicate them.
                                getDAO().createOrUpdate(modifierCategory);
                            }

                            return null;
                        }
                    });
                    // Emits a single null item and completes, signalling only that the batch
                    // finished.
                    return Observable.just(null);
                } catch (Exception e){
                    return Observable.error(e);
                }
            }
        });
    }

    public static Task<LinkedHashMap<ModifierCategory, ArrayList<ProductModifier>>>
    getModifierCategoriesWithProductModifiersForProduct(final Product product){

        return Task.callInBackground(new Callable<LinkedHashMap<ModifierCategory, ArrayList<ProductModifier>>>() {
            @Override
            public LinkedHashMap<ModifierCategory, ArrayList<ProductModifier>> call() throws Exception {
                QueryBuilder<ProductModifier, Integer> productModifierQB = ProductModifierDb.getDAO().queryBuilder();
                productModifierQB.where().eq("venueProductId", product.getId());

                QueryBuilder<ModifierCategory, Integer> modifierCategoryQB = ModifierCategoryDb.getDAO().queryBuilder();
                modifierCategoryQB.distinct();
                modifierCategoryQB.orderBy("sortOrder", true);
                // The join keeps only categories that have at least one modifier row for this
                // product, and distinct stops a category repeating once per matching modifier; the
                // join does not filter on active.
                modifierCategoryQB.join(productModifierQB);

                List<ModifierCategory> modifierCategories = modifierCategoryQB.query();

                LinkedHashMap<ModifierCategory, ArrayList<ProductModifier>> results =
                        new LinkedHashMap<>();

                // LinkedHashMap keeps the sortOrder of the category query, so callers iterating
                // the map see categories in that order.
                for (ModifierCategory category: modifierCategories){
                    List<ProductModifier> productModifiers =
                            ProductModifierDb.getDAO().queryBuilder().orderBy("sortOrder", true)
                                    .where().eq("modifierCategoryId", category.getId())
                                    .and().eq("venueProductId", product.getId())
                                    .and().eq("active", true)
                                    .query();

                    // A category that passed the join but has only inactive modifiers maps to an
                    // empty list rather than being dropped.
                    results.put(category, new ArrayList<>(productModifiers));
                }

                return results;
            }
        });

    }

}
