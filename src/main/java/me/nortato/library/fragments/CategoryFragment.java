/*
 * Shows one menu category as a three-column grid. The category must be set before the view is
 * created. onCreateView builds the grid, and loadProducts then queries the products off the main
 * thread. It flattens each sub-category with its products into one list of rows for the adapter,
 * and onDestroyView stops a query that has not finished yet.
 */
package me.nortato.library.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nortato.library.adapters.CategoryAdapter;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.venue.Venue;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One page of a venue's menu: the category's sub-categories as header rows, each followed by its
 * products, three to a row.
 */
public class CategoryFragment extends Fragment {
    /**
     * Used both as the grid's column count and as the span of a full-width row, so the two always
     * agree.
     */
    private static final int COLUMNS = 3;

    /**
     * Must be set through setProductCategory before onCreateView runs; otherwise loadProducts
     * returns early and the grid stays empty.
     */
    private ProductCategory productCategory;
    private CategoryAdapter adapter;
    private Subscription subscription;

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // The adapter starts with no items; the rows arrive later from loadProducts.
        adapter = new CategoryAdapter(null);
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows whose view type is 1 take all three columns, so each starts a line of its
                // own. Other rows take one column, so three of them share a line.
                return adapter.getItemViewType(position) == 1 ? COLUMNS : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs on every onCreateView, so each new view queries the database again.
        loadProducts();
        return recyclerView;
    }

    private void loadProducts() {
        // Without a category or a current venue there is nothing to query, so the grid stays
        // empty.
        if (productCategory == null || Venue.getCurrentVenue() == null) return;
        // The database work runs on the io scheduler, and the result is delivered on the main
        // thread, where the adapter may be changed.
        subscription = ProductDb.getProductsInSubCategoriesForCategory(Venue.getCurrentVenue(), productCategory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LinkedHashMap<ProductCategory, List<Product>>>() {
                    @Override
                    public void call(LinkedHashMap<ProductCategory, List<Product>> sections) {
                        List<CategoryAdapter.LineItem> items = new ArrayList<>();
                        for (Map.Entry<ProductCategory, List<Product>> section : sections.entrySet()) {
                            // first is the index of the section's own row, and every product row
                            // in the section gets it too. With two sections of two products each,
                            // rows 0 to 2 carry 0 and rows 3 to 5 carry 3.
                            int first = items.size();
                            items.add(new CategoryAdapter.LineItem(section.getKey(), true, first));
                            for (Product product : section.getValue())
                                items.add(new CategoryAdapter.LineItem(product, false, first));
                        }
                        // The whole list is replaced and then notifyDataSetChanged is called, so
                        // every row is bound again.
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed query is only printed; the grid keeps whatever it showed
                        // before.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a result that arrives after the view is gone from reaching the
        // adapter; subscription is null when loadProducts returned early.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
    }
}
