package me.nortato.library.entities.order;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A way an order can be served (collection, table service, delivery).
 */
@DatabaseTable(tableName = "ordertypes")
public class OrderType {
    /**
     * The primary key is not generated; the loaded id keys the row.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
