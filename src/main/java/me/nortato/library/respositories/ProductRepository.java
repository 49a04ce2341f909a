/*
 * Contract for refreshing a venue's products by category and its modifiers by product group, and
 * for loading a category's products and subcategories as adapter line items, all as RxJava
 * Observables.
 */
package me.nortato.library.respositories;

import java.util.List;

import me.nortato.library.adapters.CategoryAdapter;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.venue.Venue;

import rx.Observable;

public interface ProductRepository {
    Observable<?> updateProductsForVenueAndCategory(Venue venue, ProductCategory productCategory);

    Observable<List<CategoryAdapter.LineItem>> getProductsAndSubCategoriesForCategory(Venue venue, ProductCategory productCategory);

    Observable<?> updateProductModifiersForGroup(Venue venue, int productGroup);
}
