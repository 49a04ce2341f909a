package me.nortato.library.database.order;

import android.support.annotation.Nullable;

import bolts.Task;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.order.ItemModifier;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.order.OrderStatus;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.http.customer.NortatoSession;

import rx.Observable;
import rx.functions.Func0;

/**
 * Interfaces with the orders DB
 */
public class OrderDb
{
	/**
	 * Get the data access object (DAO) for orders.
	 *
	 * @return the DAO.
	 *
	 * @throws SQLException if an error occurs in the database.
	 */
	public static Dao<Order, Integer> getDAO() throws SQLException
	{
		// Static helpers for locally stored orders, keyed to venues through the venueId column.
		return NortatoApplication.getInstance().getDatabaseHelper().getDao(Order.class);
	}

	/**
	 * Get the Order for the given venue.
	 *
	 * @param venue the venue of the order
	 *
	 * @return A Task that represents the order.
	 */
	public static Task<Order> getOrderForVenue(final Venue venue)
	{
		return Task.callInBackground(new Callable<Order>()
		{
			@Override
			public Order call() throws Exception
			{
				return getOrderForVenueBlocking(venue);
			}
		});
	}

	/**
	 * Performs the specified query synchronously.
	 *
	 * @param venue the venue of the order
	 * @return The first Result or null if no results are present.
	 *
	 * @throws java.sql.SQLException if an error occurs in the database.
	 */
	@Nullable
	private static Order getOrderForVenueBlocking(Venue venue) throws SQLException
	{
		// Only the first order stored for the venue is examined, even if several exist.
		Order order = getDAO().queryBuilder()
							  .where()
							  .eq("venueId", venue.getId())
							  .queryForFirst();
		if (order != null)
		{
			// Closed, refunded and rejected orders, the same set deleteClosedOrders removes, are
			// deleted and null returned.
			boolean closed = order.getOrderStatusId() == OrderStatus.CLOSED || order.getOrderStatusId() == OrderStatus.REFUNDED || order.getOrderStatusId() == OrderStatus.REJECTED;
			if (closed)
			{
				getDAO().delete(order);
				order = null;
			}
		}
		return order;
	}

	/**
	 * Get the Order for the given venue as an Rx Observable.
	 *
	 * @param venue the venue of the order
	 *
	 * @return An observable that emits the order or an error.
	 */
	public static Observable<Order> getOrderForVenueRx(final Venue venue)
	{
		return Observable.defer(new Func0<Observable<Order>>()
		{
			@Override
			public Observable<Order> call()
			{
				try
				{
					// Unlike the blocking variant, this returns closed orders as they are and
					// emits null when none exists.
					Order order = getDAO().queryBuilder()
										  .where()
										  .eq("venueId", venue.getId())
										  .queryForFirst();

					return Observable.just(order);
				}
				catch (SQLException e)
				{
					return Observable.error(e);
				}
			}
		});
	}

	/**
	 * Delete the order for a given venue
	 *
	 * @param venue the venue of the order
	 *
	 * @return A Task that represents the deletion.
	 */
	public static Task<Void> deleteOrderForVenue(final Venue venue)
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				DeleteBuilder<Order, Integer> deleteBuilder = getDAO().deleteBuilder();
				deleteBuilder.where().eq("venueId", venue.getId());
				deleteBuilder.delete();

				return null;
			}
		});
	}

	/**
	 * Deletes an individual order
	 *
	 * @param order the order to delete
	 *
	 * @return A Task that represents the deletion.
	 */
	public static Task<Void> deleteOrder(final Order order)
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				getDAO().delete(order);

				return null;
			}
		});
	}

	/**
	 * Delete all orders that were sent to the server.
	 *
	 * @return A task that represents the deletion of the orders.
	 */
	public static Task<Void> deleteSentOrders()
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				DeleteBuilder<Order, Integer> deleteBuilder = getDAO().deleteBuilder();

				// All orders with an ID of 0 have not been sent to the server.
				deleteBuilder.where().not().eq("orderid", 0);

				deleteBuilder.delete();
				return null;
			}
		});
	}

	/**
	 * Get the open order for the venue.
	 *
	 * This excludes orders with the status of closed but doesn't exclude orders with a status that is not a currently open order.
	 * @param venue the venue of the order
	 * @return A Task that represents the order.
	 */
	public static Task<Order> getOpenOrderForVenue(final Venue venue)
	{
		return Task.callInBackground(new Callable<Order>()
		{
			@Override
			public Order call() throws Exception
			{
				return getOpenOrderForVenueBlocking(venue);
			}
		});
	}

	/**
	 * Performs the specified query synchronously.
	 *
	 * @param venue the venue of the order
	 * @return The first Result or null if no results are present.
	 *
	 * @throws java.sql.SQLException if an error occurs in the database.
	 */
	@Nullable
	private static Order getOpenOrderForVenueBlocking(Venue venue) throws SQLException
	{
		QueryBuilder<Order, Integer> orderQB = getDAO().queryBuilder();
		orderQB.where().eq("venueId", venue.getId());

		Order result = orderQB.queryForFirst();
		Order order = null;

		/*
		 * very important chain of logic to check whether an order object is open or not here.
		 */
		if (result != null)
		{
			// Only closed orders are deleted here, unlike getOrderForVenueBlocking which also drops
			// refunded and rejected ones; those are returned as open.
			if (result.getOrderStatusId() == OrderStatus.CLOSED)
			{
				// This order is no longer open. Delete it from the db and always return null.
				getDAO().delete(result);
			}
			else if (result.getOrderStatusId() != OrderStatus.NONE)
			{
				// This order has a status, but it's not "Closed":
				order = result;
			}

			// If the order's status is 0, it's considered unsent and should return null to allow a new order to be created for the venue.
			// If there's no order at all, it should return null to allow a new order to be created for the venue.
		}

		// Null for a missing order, a closed one, or an unsent one with status 0.
		return order;
	}

	/**
	 * Adds a list of Orders (and all their data) to the database. If an order already exists it will be updated instead
	 *
	 * @param orders 	A list of the orders to add
	 *
	 * @return A Task that represents the process.
	 */
	public static Task<Void> addOrdersToDb(final Order[] orders)
	{
		return Task.callInBackground(new Callable<Void>()
		{

			@Override
			public Void call() throws Exception
			{
				// Runs the whole loop as one batch so all orders are written together through the
				// DAO.
				getDAO().callBatchTasks(new Callable<Void>()
				{
					@Override
					public Void call() throws Exception
					{
						for (Order order : orders)
						{
							// Matches on the server order ID; a match reuses its local ID so
							// createOrUpdate overwrites that row.
							Order localOrder = getDAO().queryBuilder()
									.where()
									.eq("orderid", order.getOrderID())
									.queryForFirst();
							if (localOrder == null)
							{
								order.setCustomer(NortatoSession.getCurrentCustomer());
								// Requires getStatus() to be non-null, otherwise the batch fails
								// with a NullPointerException.
								order.setOrderStatusId(order.getStatus().getStatusid());
								
								// Create a placeholder order status carrying the order's status ID.
								OrderStatus orderstatus = new OrderStatus();
								orderstatus.setId(order.getStatus().getStatusid());
								order.setOrderStatus(orderstatus);
								
								getDAO().create(order);

								for (OrderItem item : order.getBasketItems())
								{
									item.setOrder(order);
									// Products missing locally get a stub holding only the ID, so
									// the item's product link still has a target.
									Product product = ProductDb.getDAO().queryBuilder()
											.where()
											.eq("id", item.getVenueProductId())
											.queryForFirst();
									if (product == null)
									{
										product = new Product();
										product.setId(item.getVenueProductId());
									}

									item.setProduct(product);
									OrderItemDb.getDAO().createOrUpdate(item);
									// Items and modifiers are stored only for new orders; existing
									// orders keep their earlier items.
									for (ItemModifier modifier : item.getItemModifiers())
									{
										ItemModifierDb.getDAO().createOrUpdate(modifier);
									}
								}
							}
							else
							{
								order.setId(localOrder.getId());
								order.setCustomer(NortatoSession.getCurrentCustomer());
								order.setOrderStatusId(order.getStatus().getStatusid());
								
								// Create a placeholder order status carrying the order's status ID.
								OrderStatus orderstatus = new OrderStatus();
								orderstatus.setId(order.getStatus().getStatusid());
								order.setOrderStatus(orderstatus);
								
								getDAO().createOrUpdate(order);
							}
						}

						return null;
					}
				});
				return null;
			}
		});
	}

	/**
	 * Writes the order status and the per product group statuses of the given order to the database.
	 *
	 * @param order 	The order carrying the statuses
	 *
	 * @return A Task that represents the update.
	 */
	public static Task<Void> updateOrderStatusesInDb(final Order order)
	{
		return Task.callInBackground(new Callable<Void>()
		{

			@Override
			public Void call() throws Exception
			{
				// Only the row with this order's server id is updated.
				UpdateBuilder<Order, Integer> orderUpdateBuilder = getDAO().updateBuilder();
				orderUpdateBuilder.where().eq("orderid", order.getOrderID());

				//get the statuses for each product group of the order on the backend
				if(order.getProductGroupStatuses() != null && order.getProductGroupStatuses().size() > 0)
				{
					for (Order.Status status : order.getProductGroupStatuses())
					{
						// locally update each relevant status
						if(status.getGroupid() == 1)
						{
							orderUpdateBuilder.updateColumnValue("foodStatusId", status.getStatusid());
						}
						if(status.getGroupid() == 2)
						{
							orderUpdateBuilder.updateColumnValue("drinkStatusId", status.getStatusid());
						}
					}
				}

				// Requires getStatus() to be non-null; the overall status is written even when
				// there are no group statuses.
				orderUpdateBuilder.updateColumnValue("orderStatusId", order.getStatus().getStatusid());

				orderUpdateBuilder.update();

				return null;
			}
		});
	}

	/**
	 * Delete all orders that were closed.
	 *
	 * @return A task that represents the deletion of the orders.
	 */
	public static Task<Void> deleteClosedOrders()
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				DeleteBuilder<Order, Integer> deleteBuilder = getDAO().deleteBuilder();
				deleteBuilder.where()
							 .eq("orderStatusId", OrderStatus.CLOSED)
							 .or()
							 .eq("orderStatusId", OrderStatus.REFUNDED)
							 .or()
							 .eq("orderStatusId", OrderStatus.REJECTED);

				deleteBuilder.delete();

				return null;
			}
		});
	}

	/**
	 * Saves a single order in the db. If the order exists, it will be overwritten
	 *
	 * @param order the order to save
	 *
	 * @return A Task that represents the process.
	 */
	public static Task<Void> saveOrderInDb(final Order order)
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				getDAO().createOrUpdate(order);

				return null;
			}
		});
	}

	/**
	 * Updates an order with an ID
	 *
	 * @param orderId 	the online ID of the order
	 * @param localId 	the locally-generated Order ID, which must be already saved to the db
	 *
	 * @return A Task that represents the order.
	 */
	public static Task<Order> getAndUpdateOrderIdForOrderWithLocalId(final int orderId, final int localId)
	{
		return Task.callInBackground(new Callable<Order>()
		{
			@Override
			public Order call() throws Exception
			{
				//set the online ID on the local order

				UpdateBuilder<Order, Integer> updateBuilder = getDAO().updateBuilder();
				// Sets the server ID on the row with this local ID, then rereads it; null if no
				// such row exists.
				updateBuilder.updateColumnValue("orderid", orderId);
				updateBuilder.where().eq("id", localId);
				updateBuilder.update();

				return getDAO().queryBuilder().where().eq("id", localId).queryForFirst();
			}
		});
	}

	/**
	 * Gets an order by its local ID
	 *
	 * @param localId 	the locally-generated Order ID, which must be already saved to the db
	 *
	 * @return A Task that represents the order.
	 */
	public static Task<Order> getOrderByLocalId(final int localId)
	{
		return Task.callInBackground(new Callable<Order>()
		{
			@Override
			public Order call() throws Exception
			{
				return  getDAO().queryBuilder().where().eq("id", localId).queryForFirst();
			}
		});
	}

	/**
	 * Gets the first order with an order status above 0.
	 *
	 * @return A Task that represents the order.
	 */
	public static Task<Order> getFirstOrderWithActiveOrderStatus ()
	{
		return Task.callInBackground(new Callable<Order>() {
			@Override
			public Order call () throws Exception {
				// Status 0 marks an unsent order, so this skips those and returns the first with
				// any status.
				return getDAO().queryBuilder()
							   .where()
							   .gt("orderStatusId", OrderStatus.NONE)
							   .queryForFirst();
			}
		});
	}
}
