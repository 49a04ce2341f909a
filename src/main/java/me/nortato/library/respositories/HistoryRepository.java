/*
 * Declares order-history refresh, with a callback receiving a count, and grouped reading of the
 * stored history.
 */
package me.nortato.library.respositories;

import java.util.LinkedHashMap;
import java.util.List;

import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.http.Callback;

public interface HistoryRepository {

	void refreshOrderHistory(Callback<Integer> callback);

	void getGroupedOrderHistory(List<String> groups, Callback<LinkedHashMap<String, List<OrderHistory>>> callback);
}
