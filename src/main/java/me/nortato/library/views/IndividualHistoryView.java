/*
 * Declares one past order's screen: history, order, error and loading states, plus navigation to
 * the main activity or exit.
 */
package me.nortato.library.views;

import me.nortato.library.entities.order.OrderHistoryViewData;

public interface IndividualHistoryView {

    void showOrderHistoryUi(OrderHistoryViewData data);

    void showErrorUi();

    void showLoadingUi();

    void showOrderUi(OrderHistoryViewData data);

    void startMainActivity();

    void exitActivity();
}
