/*
 * Upserts product modifiers in a batch and flags their parent products. Each modifier gets
 * placeholder product and category objects that carry only ids, so ORMLite writes the foreign
 * columns, and a description containing "Glass" or "Bottle" sets the matching flag directly on the
 * product row. Deferred, so it runs on subscription and reports failure through onError.
 */
package me.nortato.library.database.product;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductModifier;

import rx.Observable;
import rx.functions.Func0;

public class ProductModifierDb {

    public static Dao<ProductModifier, Integer> getDAO() throws SQLException {
        return NortatoApplication.getInstance().getDatabaseHelper().getDao(ProductModifier.class);
    }

    public static Observable<Void> addProductModifiersToDb(final ProductModifier[] productModifiers) {

        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                try{
                    getDAO().callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (ProductModifier productModifier : productModifiers){
                                // venueProductId is used as the product's local id, the same value
                                // the flag updates below match on.
                                Product fakeProduct = new Product();
                                fakeProduct.setId(productModifier.getVenueProductId());
                                productModifier.setProduct(fakeProduct);

                                ModifierCategory fakeModifierCategory = new ModifierCategory();
                                fakeModifierCategory.setId(productModifier.getModifierCategoryId());
                                productModifier.setModifierCategory(fakeModifierCategory);

                                getDAO().createOrUpdate(productModifier);
                                // Flags are only set true here; nothing in this method clears
                                // them. A description holding both words triggers both updates.
                                if(productModifier.getModifierDescription().contains("Glass")){
                                    UpdateBuilder<Product, Integer> productUpdate = ProductDb.getDAO().updateBuilder();
                                    // The update targets the product row by id; if no such row
                                    // exists it changes nothing.
                                    productUpdate.where().eq("id", productModifier.getVenueProductId());
                                    productUpdate.updateColumnValue("hasGlass", true);
                                    productUpdate.update();
                                }
                                if(productModifier.getModifierDescription().contains("Bottle")){
                                    UpdateBuilder<Product, Integer> productUpdate = ProductDb.getDAO().updateBuilder();
                                    productUpdate.updateColumnValue("hasBottle", true);
                                    productUpdate.where().eq("id", productModifier.getVenueProductId());
                                    productUpdate.update();
                                }
                            }
                            return null;
                        }
                    });
                    return Observable.just(null);
                } catch (Exception e){
                    return Observable.error(e);
                }
            }
        });
    }

}
