/*
 * Table row that references a Product through a foreign column under a database-generated id. At
 * construction it copies the product's popularity and venue id into their own columns.
 */
package me.nortato.library.entities.product;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recent_products")
public class RecentProduct {

    /**
     * Assigned by the database on insert; it reads 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Not auto-refreshed, so after a load the product holds only its id.
     */
    @DatabaseField(foreign = true)
    private Product product;

    @DatabaseField
    private int popularity;

    @DatabaseField
    private int venueId;

    /**
     * Has no DatabaseField, so it is 0 after a database load; the product id is then only in the
     * foreign column.
     */
    private int productId;

    public RecentProduct(Product product) {
        this.product = product;
        // The cast truncates toward zero, so a popularity of 4.9 is stored as 4.
        popularity = (int) product.getPopularity();
        venueId = product.getVenueId();
        productId = product.getId();
    }

    public RecentProduct(){

    }

    public int getId(){
        return id;
    }

    public int getPopularity(){
        return popularity;
    }

    public int getVenueId(){
        return venueId;
    }

    public int getProductId(){
        return productId;
    }

    public Product getProduct(){
        return product;
    }
}
