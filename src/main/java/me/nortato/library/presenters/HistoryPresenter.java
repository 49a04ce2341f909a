/*
 * Loads order history for the history screen in two asynchronous steps. refreshOrderHistory
 * reports how many orders exist, and only a positive count leads populateLists to fetch the orders
 * grouped by the view's group list and hand them to the view; any other count shows the error UI.
 */
package me.nortato.library.presenters;

import android.support.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.List;

import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.http.Callback;
import me.nortato.library.respositories.HistoryRepository;
import me.nortato.library.views.HistoryView;

public class HistoryPresenter extends Presenter<HistoryView> {

    HistoryRepository historyRepository;

    public HistoryPresenter(@NonNull HistoryRepository historyRepository) {
        this.historyRepository = historyRepository;
    }

    /* -------------------------------------
    *  DATA CALLS */

    /**
     * If successful, populates view with orders. Otherwise sets connection error UI
     */
    public void refreshOrders() {
        // A view that is gone by the time a callback runs is left alone.
        historyRepository.refreshOrderHistory(new Callback<Integer>() {
            @Override
            public void next(Integer historyCount) {
                if (view() == null) return;
                // A count of 0 or less shows the error UI, so an empty history gets the same
                // screen as the error case.
                if(historyCount > 0) {
                    populateLists();
                } else {
                    view().setErrorUi();
                }
            }
        });
    }

    /**
     * Reads the group list from the view without a null check, so it must only be called while a
     * view is attached, as refreshOrders ensures.
     */
    void populateLists() {
        historyRepository.getGroupedOrderHistory(view().getGroupList(), new Callback<LinkedHashMap<String, List<OrderHistory>>>() {
            @Override
            public void next(LinkedHashMap<String, List<OrderHistory>> groupedHistories) {
                if (view() == null) return;
                view().setContentUi(groupedHistories);
            }
        });
    }
}
