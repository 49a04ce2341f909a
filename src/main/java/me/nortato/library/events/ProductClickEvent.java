/*
 * Click event exposing the product, its list position, a long-click flag and touch coordinates.
 */
package me.nortato.library.events;

import me.nortato.library.entities.product.Product;

public class ProductClickEvent {

    public Product product;
    public boolean longClick;
    public int position;
    public float clickX, clickY;

}
