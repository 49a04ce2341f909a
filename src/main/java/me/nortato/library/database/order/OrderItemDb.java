package me.nortato.library.database.order;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

import me.nortato.library.NortatoApplication;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderCheckResult;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.product.Product;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Static helpers for the items that belong to stored orders.
 */
public class OrderItemDb {
	/**
	 * Get the data access object (DAO) for order items.
	 *
	 * @return the DAO.
	 * @throws java.sql.SQLException if an error occurs in the database.
	 */
	public static Dao<OrderItem, Integer> getDAO() throws SQLException {
		return NortatoApplication.getInstance().getDatabaseHelper().getDao(OrderItem.class);
	}

	/**
	 * Emits the item count for an order, or an error when the order has no items.
	 */
	public static Observable<Integer> getCountOfOrdersWithIdRx(final long orderId) {
		return Observable.defer(new Func0<Observable<Integer>>() {
			@Override
			public Observable<Integer> call() {
				try {
					// Loads every matching row only to count them.
					int result = getDAO().queryBuilder().where().eq("order_id", orderId).query().size();

					if (result < 1) {
						throw new IllegalStateException("No OrderItems for Order");
					}

					return Observable.just(result);
				}
				catch (Exception exception) {
					return Observable.error(exception);
				}
			}
		});
	}

	public static Observable<List<OrderItem>> getOrderItemsForOrder(final Order order) {
		return Observable.defer(new Func0<Observable<List<OrderItem>>>() {
			@Override
			public Observable<List<OrderItem>> call() {
				try {
					List<OrderItem> result = getDAO().queryBuilder()
							.where()
							.eq("order_id", order.getId())
							.query();

					return Observable.just(result);
				}
				catch (SQLException exception) {
					return Observable.error(exception);
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * Removes the order's items for each given product and reports the affected product names.
	 */
	public static Observable<OrderCheckResult> deleteOrderItemsForInactiveProducts(final Order order, final List<Product> products) {
		return Observable.defer(new Func0<Observable<OrderCheckResult>>() {
			@Override
			public Observable<OrderCheckResult> call() {
				final StringBuilder productNamesString = new StringBuilder();
				try {
					DeleteBuilder<OrderItem, Integer> deleteBuilder = getDAO().deleteBuilder();
					for (Product product : products) {
						// Looks up the local product by product ID within the order's venue; a
						// product with no local row has no items to delete and is skipped.
						Product storedProduct = ProductDb.getDAO().queryBuilder()
							.where()
							.eq("productId", product.getProductId())
							.and()
							.eq("venueId",order.getVenueId())
							.queryForFirst();
						if (storedProduct == null) continue;

						productNamesString.append(storedProduct.getName()).append("\n");
						// Each pass replaces the previous where clause, so every delete touches
						// only one product.
						deleteBuilder.where().eq("product_id", storedProduct.getId()).and().eq("order_id", order.getId());
						deleteBuilder.delete();
					}
					// The result carries PRODUCT_UNAVAILABLE and the names, one per line, even when
					// the product list is empty.
					OrderCheckResult result = new OrderCheckResult(OrderCheckResult.PRODUCT_UNAVAILABLE, productNamesString.toString());
					return Observable.just(result);
				}
				catch (SQLException exception) {
					return Observable.error(exception);
				}
			}
		});
	}
}
