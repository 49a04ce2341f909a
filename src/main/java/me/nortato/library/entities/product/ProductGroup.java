package me.nortato.library.entities.product;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A top-level part of a menu: 1 food, 2 drink, 3 deals, 4 recent.
 */
@DatabaseTable(tableName = "productgroups")
public class ProductGroup implements Serializable {
    @DatabaseField(id = true)
    private int id;

    /**
     * The JSON key is description.
     */
    @SerializedName("description") @DatabaseField
    private String desc;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    /** A venue's default group name as an id: EAT 1, DEALS 3, anything else DRINK 2. */
    public static int productGroupStringToId(String group) {
        // Case-sensitive and null-safe: "eat", null and "DRINK" all give 2.
        return "EAT".equals(group) ? 1 : "DEALS".equals(group) ? 3 : 2;
    }
}
