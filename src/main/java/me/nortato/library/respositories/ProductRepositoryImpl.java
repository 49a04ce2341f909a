/*
 * Fetches product data through the HTTP API, saves it into the local product tables, and reads
 * stored products back as a flat list of rows for CategoryAdapter. The category update runs three
 * steps in order: the network fetch, a ProductDb step that receives the fetched array and emits
 * the array used next, then a blocking insert of that array. The modifier update splits the
 * response into single products, keeps each non-null modifier collection and saves each one
 * separately. The read path loads a sub-category-to-products map and flattens it into header and
 * product rows in map order.
 */
package me.nortato.library.respositories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.nortato.library.NortatoApplication;
import me.nortato.library.adapters.CategoryAdapter;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.database.product.ProductModifierDb;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.product.ProductModifier;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.http.ProductAPI;

import rx.Observable;
import rx.functions.Func1;

public class ProductRepositoryImpl implements ProductRepository {

    /**
     * Built from the application's shared Retrofit instance when the repository is constructed, so
     * that instance must already be set up.
     */
    ProductAPI productAPI = NortatoApplication.getRetrofit().create(ProductAPI.class);

    public ProductRepositoryImpl() {
    }

    @Override
    public Observable<?> updateProductsForVenueAndCategory(final Venue venue, final ProductCategory category) {
        // The second flatMap receives the array emitted by the setActive step, not the raw
        // response, so the insert always runs after that step has finished.
        return productAPI.getProductsForVenueAndCategory(venue.getId(), category.getGlobalId())
                .flatMap(new Func1<Product[], Observable<Product[]>>() {
                    @Override
                    public Observable<Product[]> call(Product[] products) {
                        return ProductDb.setActiveToFalseForProductsAtVenueInCategory(venue, category, products);
                    }
                }).flatMap(new Func1<Product[], Observable<?>>() {
                    @Override
                    public Observable<?> call(Product[] products) {
                        return ProductDb.addProductsToDbBlocking(products, true);
                    }
                });
    }

    @Override
    public Observable<?> updateProductModifiersForGroup(Venue venue, int productGroup) {
        return productAPI.getProductsWithModifiersForVenueAndGroup(venue.getId(), productGroup)
                .flatMapIterable(new Func1<Product[], Iterable<Product>>() {
                    @Override
                    public Iterable<Product> call(Product[] products) {
                        return Arrays.asList(products);
                    }
                })
                .flatMap(new Func1<Product, Observable<Collection<ProductModifier>>>() {
                    @Override
                    public Observable<Collection<ProductModifier>> call(Product product) {
                        // A product without modifiers yields null here, which RxJava 1 passes on
                        // as an item; the filter below drops it before the array conversion.
                        return Observable.just(product.getProductModifiers());
                    }
                })
                .filter(new Func1<Collection<ProductModifier>, Boolean>() {
                    @Override
                    public Boolean call(Collection<ProductModifier> productModifiers) {
                        return productModifiers != null;
                    }
                })
                .flatMap(new Func1<Collection<ProductModifier>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Collection<ProductModifier> productModifiers) {
                        // The array is sized to the collection so toArray fills it in place; an
                        // empty collection still gets saved as an empty array.
                        ProductModifier[] productModifiersArray = productModifiers.toArray(new ProductModifier[productModifiers.size()]);
                        return ProductModifierDb.addProductModifiersToDb(productModifiersArray);
                    }
                });
    }

    @Override
    public Observable<List<CategoryAdapter.LineItem>> getProductsAndSubCategoriesForCategory(final Venue venue, final ProductCategory category) {
        return ProductDb.getProductsInSubCategoriesForCategory(venue, category)
                .flatMap(new Func1<LinkedHashMap<ProductCategory, List<Product>>, Observable<List<CategoryAdapter.LineItem>>>() {
                    @Override
                    public Observable<List<CategoryAdapter.LineItem>> call(LinkedHashMap<ProductCategory, List<Product>> productCategoryListLinkedHashMap) {
                        return createLineItemsFromMap(productCategoryListLinkedHashMap);
                    }
                });

    }

    /**
     * Each map entry becomes one header row followed by its product rows, and every row carries
     * the list position of its header. For example {A:[p1,p2], B:[p3]} gives A(0), p1(0), p2(0),
     * B(3), p3(3).
     */
    private Observable<List<CategoryAdapter.LineItem>> createLineItemsFromMap(Map<ProductCategory, List<Product>> productCategoryListLinkedHashMap) {
        int headerIndex = 0;
        List<CategoryAdapter.LineItem> items = new ArrayList<>();
        final Set<Map.Entry<ProductCategory, List<Product>>> entries = productCategoryListLinkedHashMap.entrySet();
        for (Map.Entry<ProductCategory, List<Product>> subCategoryWithProducts : entries) {
            items.add(new CategoryAdapter.LineItem(subCategoryWithProducts.getKey(), true, headerIndex));
            for (Product product : subCategoryWithProducts.getValue()) {
                items.add(new CategoryAdapter.LineItem(product, false, headerIndex));
            }
            // Moves past this group's products plus its own header row: in the example, 0 + 2 + 1
            // = 3 is where B's header lands.
            headerIndex += (subCategoryWithProducts.getValue().size() + 1);
        }
        // Emits the whole list as a single item; an empty map gives one empty list.
        return Observable.just(items);
    }



}
