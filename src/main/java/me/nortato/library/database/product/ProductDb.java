/*
 * Writes a venue's products and reads them for category screens. Writes either deactivate a
 * venue's products, upsert a product array together with its modifiers, or patch price and
 * availability fields in place. Reads dispatch on the category: the "Popular" and "Recent"
 * pseudo-categories from ProductCategoryDb are answered by ranking queries, real categories by a
 * name-sorted list, and getProductsInSubCategoriesForCategory combines ProductCategoryDb's entry
 * list with these reads into one ordered map. Product category ids are rewritten to the same
 * venue-paired ids ProductCategoryDb stores.
 */
package me.nortato.library.database.product;

import bolts.Task;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.product.ProductModifier;
import me.nortato.library.entities.product.RecentProduct;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;

import rx.Observable;
import rx.functions.Func0;

public class ProductDb {

    public static Dao<Product, Integer> getDAO() throws SQLException {
        return NortatoApplication.getInstance().getDatabaseHelper().getDao(Product.class);
    }

    /**
     * Marks inactive the products of a category and its direct children, then re-emits the given
     * array unchanged. The update runs when this method is called, not on subscription, and an SQL
     * failure becomes an error Observable.
     */
    public static Observable<Product[]> setActiveToFalseForProductsAtVenueInCategory(final Venue venue, final ProductCategory productCategory, final Product[] products) {

        try {

            QueryBuilder<ProductCategory, Integer> productCategoryQB = ProductCategoryDb.getDAO().queryBuilder();
            // This subquery yields the ids of the category and its direct children, used as the IN
            // set for category_id.
            productCategoryQB.selectColumns("id");
            productCategoryQB.where().eq("id", productCategory.getId()).or().eq("parentCategory_id", productCategory.getId());

            UpdateBuilder<Product, Integer> productUpdater = getDAO().updateBuilder();
            productUpdater.updateColumnValue("active", false);
            productUpdater.where().eq("venueId", venue.getId());
            productUpdater.where().in("category_id", productCategoryQB);
            productUpdater.update();

            return Observable.just(products);
            
        } catch (SQLException e) {
            return Observable.error(e);
        }

    }

    /**
     * Marks every product of the venue inactive and passes the array through; like the method
     * above, it runs immediately on call, so afterwards only products written again can be active.
     */
    public static Observable<Product[]> setActiveToFalseForAllProductsAtVenue(final int venueId, final Product[] products){
        try {
            UpdateBuilder<Product, Integer> updateBuilder = getDAO().updateBuilder();
            updateBuilder.updateColumnValue("active", false);
            updateBuilder.where().eq("venueId", venueId);
            updateBuilder.update();

            return Observable.just(products);

        } catch (SQLException e) {
            return Observable.error(e);
        }
    }

    /**
     * Upserts products in one batch and, with withDetails, their modifiers. The work runs on the
     * calling thread when invoked; the returned Observable only reports the outcome, one null item
     * or the caught exception.
     */
    public static Observable<Void> addProductsToDbBlocking(final Product[] products, final boolean withDetails) {
        try {
            getDAO().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    for (Product product : products) {

                        // The category object carries only an id, which is what ORMLite writes for
                        // a foreign field.
                        ProductCategory fakeProductCategory = new ProductCategory();
                        // Make a Cantor pair out of the categoryId and venueId and
                        // save that into category.id and product.productCategoryId
                        long cantorId = Utils.getCantorPairId((int) product.getProductCategoryId(), product.getVenueId());
                        fakeProductCategory.setId(cantorId);
                        product.setCategory(fakeProductCategory);
                        // productCategoryId gets the same paired id, so equality queries on that
                        // column match the stored category rows.
                        product.setProductCategoryId(cantorId);

                        if (withDetails) {
                            // The product's existing modifiers are deactivated before the incoming
                            // ones are upserted, so modifiers missing from the payload stay
                            // inactive.
                            UpdateBuilder<ProductModifier, Integer> updateBuilder = ProductModifierDb.getDAO().updateBuilder();
                            updateBuilder.where().eq("venueProductId", product.getId());
                            updateBuilder.updateColumnValue("active", false);
                            updateBuilder.update();

                            for (ProductModifier productModifier : product.getProductModifiers()) {
                                productModifier.setProduct(product);

                                ModifierCategory fakeModifierCategory = new ModifierCategory();
                                fakeModifierCategory.setId(productModifier.getModifierCategoryId());
                                productModifier.setModifierCategory(fakeModifierCategory);

                                ProductModifierDb.getDAO().createOrUpdate(productModifier);

                                // These flags are set on the in-memory product and are stored only
                                // because the product is saved after this loop; a description
                                // containing both words sets both flags.
                                if (productModifier.getModifierDescription().contains("Bottle")) {
                                    product.setHasBottle(true);
                                }
                                if (productModifier.getModifierDescription().contains("Glass")) {
                                    product.setHasGlass(true);
                                }
                            }
                        }

                        getDAO().createOrUpdate(product);

                    }

                    return null;
                }
            });
        } catch (Exception e) {
            return Observable.error(e);
        }
        return Observable.just(null);

    }

    /**
     * Loads the products for one entry of the subcategory list, filtering by the current venue.
     * Popular with code FAKE: the top 3 by popularity among active products of the parent and its
     * direct children in the same group. Other Popular: the top 9 across all categories of the
     * group. Recent: products in the recent list of the category's venue. Anything else: active
     * products of exactly this category, sorted by name.
     */
    public static List<Product> getProductsForSubCategory(ProductCategory productCategory)  throws SQLException {
        Venue venue = Venue.getCurrentVenue();
        List<Product> products;
        if (productCategory.getDesc().equals("Popular")) {

            if ("FAKE".equals(productCategory.getCode())) {
                long limit = 3;
                ProductCategory parentCategory = productCategory.getParentCategory();
                QueryBuilder<ProductCategory, Integer> productCategorySubQB =
                        ProductCategoryDb.getDAO().queryBuilder();
                productCategorySubQB.selectColumns("id").where()
                        .eq("parentCategory_id", parentCategory.getId()).or()
                        .eq("id", parentCategory.getId());

                QueryBuilder<ProductCategory, Integer> productCategoryQB =
                        ProductCategoryDb.getDAO().queryBuilder();
                productCategoryQB.where().eq("groupId", parentCategory.getGroupId())
                        .and().in("id", productCategorySubQB);

                QueryBuilder<Product, Integer> productQB = getDAO().queryBuilder();
                // Descending popularity with the limit returns the most popular products first;
                // the join ties each product to the category query above.
                productQB.join(productCategoryQB).orderBy("popularity", false)
                        .limit(limit)
                        .where().eq("venueId", venue.getId())
                        .and().eq("active", true);
                products = productQB.query();
            } else {
                long limit = 9;
                QueryBuilder<ProductCategory, Integer> productCategoryQB = ProductCategoryDb.getDAO().queryBuilder();
                productCategoryQB.where().eq("groupId", productCategory.getGroupId());

                QueryBuilder<Product, Integer> productQB = getDAO().queryBuilder();
                productQB.join(productCategoryQB)
                        .orderBy("popularity", false)
                        .limit(limit)
                        .where().eq("venueId", venue.getId())
                        .and().eq("active", true);
                products = productQB.query();
            }
        } else if (productCategory.getDesc().equals("Recent")) {


            QueryBuilder<RecentProduct, Integer> recentProductsQB =
                    RecentProductDb.getDAO().queryBuilder();

            // Filters on the venueId carried by the Recent pseudo-category, which
            // ProductCategoryDb sets from the venue.
            recentProductsQB.where()
                    .eq("venueId", productCategory.getVenueId());

            QueryBuilder<Product, Integer> productQB = getDAO().queryBuilder();
            // The sort column lives on the joined recent_products table, so the ORDER BY is
            // written raw; the product's own popularity column is not used here.
            productQB.join(recentProductsQB).orderByRaw("`recent_products`.`popularity` DESC");
            products = productQB.query();

        } else {
            products = getDAO().queryBuilder()
                    .orderBy("name", true)
                    .where().eq("productCategoryId", productCategory.getId())
                    .and().eq("venueId", venue.getId())
                    .and().eq("active", true)
                    .query();
        }
        return products;
    }

    /**
     * Deferred, so it runs on subscription. Each entry from
     * getSubCategoriesForProductCategoryBlocking maps to its products in list order; entries with
     * no products are left out, so a popular pseudo-entry with nothing ranked disappears.
     */
    public static Observable<LinkedHashMap<ProductCategory, List<Product>>>
    getProductsInSubCategoriesForCategory(final Venue venue, final ProductCategory parentCategory) {
        return Observable.defer(new Func0<Observable<LinkedHashMap<ProductCategory, List<Product>>>>() {
            @Override
            public Observable<LinkedHashMap<ProductCategory, List<Product>>> call() {
                try {
                    List<ProductCategory> subCategories = ProductCategoryDb.getSubCategoriesForProductCategoryBlocking(venue, parentCategory);
                    final LinkedHashMap<ProductCategory, List<Product>> results = new LinkedHashMap<>();
                    for (ProductCategory category : subCategories) {
                        List<Product> products = getProductsForSubCategory(category);
                        if (!products.isEmpty()) {
                            results.put(category, products);
                        }
                    }
                    return Observable.just(results);
                } catch (SQLException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    /**
     * Loads one product and replaces its modifier list with only its active modifiers, on a Bolts
     * background thread. If no row has this id, queryForId gives null, the next line throws, and
     * the Task ends faulted.
     */
    public static Task<Product> getByIdWithActiveProductModifiersOnly(final int id){
        return Task.callInBackground(new Callable<Product>() {
            @Override
            public Product call() throws Exception {
                Product product = getDAO().queryForId(id);
                List<ProductModifier> productModifiers = ProductModifierDb.getDAO().queryBuilder()
                        .where()
                        .eq("venueProductId", product.getId())
                        .and().eq("active", true)
                        .query();
                product.setProductModifiers(productModifiers);
                return product;
            }
        });
    }

    /**
     * Patches price, stock, ordering, popularity and active on existing products at a venue,
     * matched by venueId plus productid rather than the local id, and emits the incoming products
     * that cannot be ordered.
     */
    public static Observable<List<Product>> updateProductsAndReportInactive(final int venueId,
                                                                      final List<Product> productsToUpdate){
        return  Observable.defer(
                new Func0<Observable<List<Product>>>() {
                    @Override
                    public Observable<List<Product>> call() {
                        final List<Product> unusableProducts = new ArrayList<>();
                        try {
                            getDAO().callBatchTasks(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    UpdateBuilder<Product, Integer> updateBuilder = getDAO().updateBuilder();
                                    for(Product product : productsToUpdate){
                                        updateBuilder.where().eq("venueId", venueId)
                                                .and().eq("productid", product.getProductId());

                                        updateBuilder.updateColumnValue("price", product.getPrice());
                                        updateBuilder.updateColumnValue("inStock", product.isInStock());
                                        updateBuilder.updateColumnValue("ordersAccepted", product.isOrdersAccepted());
                                        updateBuilder.updateColumnValue("popularity", product.getPopularity());
                                        updateBuilder.updateColumnValue("active", product.isActive());
                                        updateBuilder.update();
                                        NortatoLog.d(getClass(), "Updated id: " + product.getProductId());
                                        // A product is collected when any of ordersAccepted,
                                        // inStock or active is false, after its row has been
                                        // written; for example inStock true, ordersAccepted false,
                                        // active true still lands in the list.
                                        if(!product.isOrdersAccepted() || !product.isInStock() || !product.isActive()){
                                            unusableProducts.add(product);
                                        }
                                    }
                                    return null;
                                }
                            });
                            return Observable.just(unusableProducts);
                        } catch (Exception e){
                            return Observable.error(e);
                        }

                    }
                }
        );

    }
}
