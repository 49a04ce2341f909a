/*
 * Pairs a venue_status_id with a list of Product entries under product_status, using the
 * snake_case keys as field names. getProductStatus returns the held list itself, so changes made
 * through it affect this object.
 */
package me.nortato.library.entities.product;

import java.util.ArrayList;

public class ProductVenueUpdate {

    private int venue_status_id;
    private ArrayList<Product> product_status;

    public int getVenueStatusId(){
        return venue_status_id;
    }

    public void setVenueStatusId(int value){
        this.venue_status_id = value;
    }

    public ArrayList<Product> getProductStatus(){
        return product_status;
    }

    public void setProductStatus(ArrayList<Product> product_status){
        this.product_status = product_status;
    }

}
