/*
 * Keeps a venue's product categories in the local database and builds the category lists shown for
 * a venue. Saving first marks every category of the venue inactive and then upserts the incoming
 * tree, so categories missing from the payload stay inactive, and the reads filter on active.
 * Reads return top-level categories for a group, or the entries under one category, and splice in
 * pseudo-categories that have no database row: a "Recent" entry, localized "popular" entries, and
 * the category itself when it holds products directly. ProductDb.getProductsForSubCategory
 * recognizes these pseudo-categories by their description and code.
 */
package me.nortato.library.database.product;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.other.Utils;

import rx.Observable;
import rx.functions.Func0;

public class ProductCategoryDb {

    /**
     * Private constructor, since the class has only static members.
     */
    private ProductCategoryDb(){ }

    public static Dao<ProductCategory, Integer> getDAO() throws SQLException {
        return NortatoApplication.getInstance().getDatabaseHelper().getDao(ProductCategory.class);
    }

    public static Observable<Void> addProductCategoriesForVenueToDb
            (final int venueId, final ProductCategory[] productCategories){
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                try{
                    getDAO().callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Deactivation runs first inside the same batch; rows upserted below
                            // then carry whatever active value the incoming objects hold.
                            UpdateBuilder<ProductCategory, Integer> deactivator = getDAO().updateBuilder();
                            deactivator.where().eq("venueId", venueId);
                            deactivator.updateColumnValue("active", false);
                            deactivator.update();
                            for(ProductCategory productCategory : productCategories){
                                productCategory.setVenueId(venueId);
                                int oldId = (int) productCategory.getId();
                                // The stored id becomes Utils.getCantorPairId(server id, venueId)
                                // and the server id moves to globalId;
                                // ProductDb.addProductsToDbBlocking builds product category ids
                                // with the same argument order, and the two must stay in step or
                                // products no longer match their category rows.
                                productCategory.setId(Utils.getCantorPairId(oldId, venueId));
                                productCategory.setGlobalId(oldId);
                                getDAO().createOrUpdate(productCategory);

                                // Only one level of subcategories is stored; getSubCategories of a
                                // subcategory is not walked.
                                for(ProductCategory subCategory : productCategory.getSubCategories()){
                                    subCategory.setVenueId(venueId);
                                    oldId = (int) subCategory.getId();
                                    subCategory.setId(Utils.getCantorPairId(oldId, venueId));
                                    subCategory.setGlobalId(oldId);
                                    // The parent's id has already been rewritten above, so
                                    // parentCategory_id receives the paired id, which is what the
                                    // read queries compare against.
                                    subCategory.setParentCategory(productCategory);
                                    getDAO().createOrUpdate(subCategory);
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

    public static Observable<List<ProductCategory>>
    getProductCategoriesForVenueAndGroup(final Venue venue, final int groupId) {
        // Group 4 short-circuits to the single in-memory "Recent" category without querying the
        // database.
        if (groupId == 4) {
            return getRecentProductCategoryForVenue(venue);
        }
        return
                Observable.defer(new Func0<Observable<List<ProductCategory>>>() {
                    @Override
                    public Observable<List<ProductCategory>> call() {
                        try {

                            List<ProductCategory> productCategories =
                                    getDAO().queryBuilder().orderBy("sortOrder", true).where()
                                            .eq("groupId", groupId)
                                            .and().eq("venueId", venue.getId())
                                            .and().isNull("parentCategory_id")
                                            .and().eq("active", true)
                                            .query();
                            // The popular entry is added only when settings exist and enable it;
                            // it gets no id and is recognized later by its description.
                            if (venue.getSettings() != null && venue.getSettings().isShowPopularCategory()) {
                                ProductCategory popularCategory = new ProductCategory();
                                popularCategory.setDesc(
                                        NortatoApplication.getContext().getString(me.nortato.library.R.string.popular)
                                );
                                popularCategory.setGroupId(groupId);
                                productCategories.add(0, popularCategory);
                            }
                            return Observable.just(productCategories);

                        } catch (SQLException e) {
                            return Observable.error(e);
                        }
                    }
                });
    }

    public static Observable<List<ProductCategory>> getRecentProductCategoryForVenue(Venue venue){

            // The "Recent" description and id -1 mark this as a pseudo-category;
            // getSubCategoriesForProductCategoryBlocking and ProductDb.getProductsForSubCategory
            // match it by description.
            ProductCategory recent = new ProductCategory();
            recent.setDesc("Recent");
            recent.setId(-1L);
            recent.setVenueId(venue.getId());
            recent.setActive(true);
            recent.setGroupId(4);

            return Observable.just(Collections.singletonList(recent));
    }

    /**
     * Returns the entries shown under one category, in display order, running its queries on the
     * calling thread. Worked example: a category with 2 products of its own and 5 more in its
     * subcategories first gets its active subcategories; the direct count 2 > 0 puts the category
     * itself at index 0; the total 7 ≥ 6 then inserts a popular pseudo-subcategory at index 0,
     * pushing the category to index 1.
     */
    public static List<ProductCategory>
    getSubCategoriesForProductCategoryBlocking(Venue venue,
                                               ProductCategory productCategory)
            throws SQLException {
        List<ProductCategory> subCategories =
                getDAO().queryBuilder().orderBy("sortOrder", true)
                        .where().eq("parentCategory_id", productCategory.getId())
                        .and().eq("venueId", venue.getId())
                        .and().eq("active", true)
                        .query();

        // When the category is itself the popular or Recent pseudo-category, it is appended so it
        // appears as an entry for its own product list.
        if (productCategory.getDesc().equals(NortatoApplication.getContext().getString(me.nortato.library.R.string.popular))) {
            subCategories.add(productCategory);
        }

        if (productCategory.getDesc().equals("Recent")) {
            subCategories.add(productCategory);
        }

        if (countOfProductsInCategoryAtVenue(productCategory, venue.getId(), false) > 0) {
            subCategories.add(0, productCategory);
        }

        if (countOfProductsInCategoryAtVenue(productCategory, venue.getId(), true) >= 6 && showPopularSubCategory(venue)) {
            ProductCategory popularSubCategory = new ProductCategory();
            popularSubCategory.setDesc(NortatoApplication.getContext().getString(me.nortato.library.R.string.popular));
            // Code "FAKE" makes ProductDb.getProductsForSubCategory list the top three products of
            // the parent and its children instead of the group-wide top nine; Integer.MIN_VALUE
            // keeps it ahead of any real sortOrder.
            popularSubCategory.setCode("FAKE");
            popularSubCategory.setSortOrder(Integer.MIN_VALUE);
            popularSubCategory.setParentCategory(productCategory);
            subCategories.add(0, popularSubCategory);
        }
        return subCategories;
    }

    private static boolean showPopularSubCategory(Venue venue) {
        // With no settings the popular subcategory defaults to shown, unlike the top-level popular
        // category, which needs settings present.
        return (venue.getSettings() == null || venue.getSettings().isShowPopularSubCategory());
    }

    /**
     * With includeSubCategories it counts active products whose category is this one or a direct
     * child, restricted to the same groupId; without it, it counts every product stored directly
     * under this category, active or not.
     */
    private static long countOfProductsInCategoryAtVenue(ProductCategory productCategory, int venueId, boolean includeSubCategories)
            throws SQLException {
        if (includeSubCategories) {
            QueryBuilder<ProductCategory, Integer> productCategorySubQB = getDAO().queryBuilder();
            productCategorySubQB.selectColumns("id").where().eq("parentCategory_id", productCategory.getId())
                    .or().eq("id", productCategory.getId());

            QueryBuilder<ProductCategory, Integer> productCategoryQB = getDAO().queryBuilder();
            productCategoryQB.where().eq("groupId", productCategory.getGroupId())
                    .and().in("id", productCategorySubQB);

            QueryBuilder<Product, Integer> productQB = ProductDb.getDAO().queryBuilder();
            productQB.join(productCategoryQB).where().eq("venueId", venueId)
                    .and().eq("active", true);
            return productQB.countOf();
        }else{
            return  ProductDb.getDAO().queryBuilder().where().eq("venueId", venueId)
                    .and().eq("productCategoryId", productCategory.getId())
                    .countOf();
        }
    }


}
