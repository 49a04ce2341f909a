package me.nortato.library.database.order;

import bolts.Task;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.OrderHistory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static helpers for stored order histories, which are grouped by age when read back.
 */
public class OrderHistoryDb
{
	/**
	 * Get the data access object (DAO) for order histories.
	 *
	 * @return the DAO.
	 * @throws SQLException if an error occurs in the database.
	 */
	public static Dao<OrderHistory, Integer> getDAO() throws SQLException
	{
		return NortatoApplication.getInstance().getDatabaseHelper().getDao(OrderHistory.class);
	}

	/**
	 * Saves an array of orderHistories in the database
	 * @param orderHistories the orders to save
	 * @return A Task that represents the delayed process
	 */
	public static Task<Void> saveOrderHistoryToDb(final OrderHistory[] orderHistories)
	{
		return Task.callInBackground(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				// Batching writes all histories together; createOrUpdate overwrites entries whose
				// ID is already stored.
				getDAO().callBatchTasks(new Callable<Void>()
				{
					@Override
					public Void call() throws Exception
					{
						for (OrderHistory orderHistory : orderHistories)
						{
							getDAO().createOrUpdate(orderHistory);
						}
						return null;
					}
				});
				return null;
			}
		});
	}

	/**
	 * Return the order histories grouped as recent, last month and all
	 * @param recent the key for the recent order histories
	 * @param month the key for the order histories of the last month
	 * @param all the key for all order histories
	 * @return A Task that represents the grouped order histories
	 */
	public static Task<LinkedHashMap<String, List<OrderHistory>>> getOrderHistories(final String recent, final String month, final String all)
	{
		return Task.callInBackground(new Callable<LinkedHashMap<String, List<OrderHistory>>>()
		{
			@Override
			public LinkedHashMap<String, List<OrderHistory>> call() throws Exception
			{
				// LinkedHashMap keeps insertion order: recent, then month, then all. Passing the
				// same key twice replaces the earlier list.
				LinkedHashMap<String, List<OrderHistory>> collection = new LinkedHashMap<>();

				collection.put(recent, getRecent());
				collection.put(month, getLast30Days());
				collection.put(all, getAll());

				return collection;
			}
		});
	}

	/**
	 * Return all objects that are less than a month old
	 * @return A list of recent OrderHistory objects
	 */
	private static List<OrderHistory> getLast30Days() throws SQLException
	{
		Calendar cal = Calendar.getInstance();
		// Goes back one calendar month, not exactly 30 days; from March 31 this lands on February
		// 28 or 29.
		cal.add(Calendar.MONTH, -1);

		return getDAO().queryBuilder().orderBy("id", false).where().gt("time", cal.getTimeInMillis()).query();
	}

	/**
	 * Return all objects that are less than 3 days old
	 * @return A list of recent OrderHistory objects
	 */
	private static List<OrderHistory> getRecent() throws SQLException
	{
		Calendar cal = Calendar.getInstance();
		// Steps back three days from now, so with the current time at noon only histories after
		// noon three days ago count.
		cal.add(Calendar.DAY_OF_WEEK, -3);

		// The bound is strict, and each list is ordered by ID descending, not by time.
		return getDAO().queryBuilder().orderBy("id", false).where().gt("time", cal.getTimeInMillis()).query();
	}

	/**
	 * Return all objects
	 * @return A list of all OrderHistory objects
	 */
	private static List<OrderHistory> getAll() throws SQLException
	{
		return getDAO().queryBuilder().orderBy("id", false).query();
	}

	/**
	 * Return an orderHistory by its ID
	 * @param orderId the ID of the history
	 * @return An Observable that emits the order history if it exists.
	 */
	public static Observable<OrderHistory> getById(final int orderId)
	{
		return Observable.defer(new Func0<Observable<OrderHistory>>() {
			@Override
			public Observable<OrderHistory> call() {
				try {
					OrderHistory orderHistory = getDAO().queryForId(orderId);

					return Observable.just(orderHistory);
				}
				catch (SQLException e) {
					return Observable.error(e);
				}
			}
		}).filter(new Func1<OrderHistory, Boolean>() {
			@Override
			public Boolean call(OrderHistory orderHistory) {
				return orderHistory != null;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}
}
