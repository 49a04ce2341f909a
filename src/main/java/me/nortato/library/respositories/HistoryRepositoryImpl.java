/*
 * Order history access that goes through the server and the local database. refreshOrderHistory
 * downloads every entry, stores it, and reports how many entries arrived. getGroupedOrderHistory
 * reads stored entries into an ordered map for three groups. Both callbacks run on the UI thread.
 */
package me.nortato.library.respositories;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Response;

import java.util.LinkedHashMap;
import java.util.List;

import me.nortato.library.database.order.OrderHistoryDb;
import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.http.Callback;
import me.nortato.library.http.order.OrderHistoryHttp;
import me.nortato.library.other.NortatoLog;

public class HistoryRepositoryImpl implements HistoryRepository {

	@Override
	public void refreshOrderHistory(final Callback<Integer> callback) {

		OrderHistoryHttp.getOrderHistory(new Response.Listener<OrderHistory[]>() {

			@Override
			public void onResponse(final OrderHistory[] response) {

				OrderHistoryDb.saveOrderHistoryToDb(response).continueWith(new Continuation<Void, Void>() {

					@Override
					public Void then(Task<Void> task) throws Exception {

						if (task.isFaulted()) {

							NortatoLog.e(HistoryRepositoryImpl.class, "Error Saving OrderHistories to DB");
							task.getError().printStackTrace();
						}

						// Runs even when the save failed, so 5 downloaded entries report 5 whether
						// or not they were stored.
						callback.next(response.length);

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
			}
		});
	}

	@Override
	public void getGroupedOrderHistory(List<String> groups, final Callback<LinkedHashMap<String, List<OrderHistory>>> callback) {

		// Only the first three groups are passed on, so the list needs at least three entries;
		// fewer throws IndexOutOfBoundsException.
		OrderHistoryDb.getOrderHistories(groups.get(0), groups.get(1), groups.get(2))
			.continueWith(new Continuation<LinkedHashMap<String, List<OrderHistory>>, Void>() {

				@Override
				public Void then(Task<LinkedHashMap<String, List<OrderHistory>>> task) throws Exception {

					// A failed load only logs, and the callback is never called.
					if (task.isFaulted()) {
						NortatoLog.e(HistoryRepositoryImpl.class, "Error Loading Order Histories");
						task.getError().printStackTrace();
					} else {
						callback.next(task.getResult());
					}

					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
	}
}
