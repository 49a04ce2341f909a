/*
 * Exposes the ORMLite DAO for order status rows via the application's database helper.
 */
package me.nortato.library.database.order;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.OrderStatus;

public class OrderStatusDb
{
	public static Dao<OrderStatus, Integer> getDAO() throws SQLException
	{
		// Each call asks the helper again.
		return NortatoApplication.getInstance().getDatabaseHelper().getDao(OrderStatus.class);
	}
}
