package me.nortato.library.fragments;

import android.support.v4.app.Fragment;

import me.nortato.library.entities.product.ProductCategory;

/**
 * Not written yet: compiles so that CategoryStatePagerAdapter builds.
 */
public class CategoryFragment extends Fragment {
    private ProductCategory productCategory;

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }
}
