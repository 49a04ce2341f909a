/*
 * Declares order history display states (content, error, loading) and navigation to one order,
 * addressed by group and child position.
 */
package me.nortato.library.views;

import java.util.LinkedHashMap;
import java.util.List;

import me.nortato.library.entities.order.OrderHistory;

public interface HistoryView
{
  /**
   * A LinkedHashMap keeps its keys in insertion order, so groups appear in the order the caller
   * added them.
   */
  void setContentUi(LinkedHashMap<String, List<OrderHistory>> groupedHistories);

  void setErrorUi();

  void setLoadingUi();

  List<String> getGroupList();

  void startHistoryIndividualOrderActivity(int groupPosition, int childPosition);
}
