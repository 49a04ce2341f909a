/*
 * Event carrying only the product that received a long click.
 */
package me.nortato.library.events;

import me.nortato.library.entities.product.Product;

public class ProductLongClickEvent {

    public Product product;

}
