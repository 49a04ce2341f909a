/*
 * Exposes the ORMLite DAO for item modifier rows via the application's database helper.
 */
package me.nortato.library.database.order;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.ItemModifier;

public class ItemModifierDb
{
   /**
    * Fetched on every call; failures throw SQLException.
    */
   public static Dao<ItemModifier, Integer> getDAO () throws SQLException {
      return NortatoApplication.getInstance().getDatabaseHelper().getDao(ItemModifier.class);
   }
}
