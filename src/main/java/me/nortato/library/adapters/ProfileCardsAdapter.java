package me.nortato.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

import me.nortato.library.entities.payment.PaymentCard;

/**
 * Not written yet: compiles so that ProfileActivity builds.
 */
public class ProfileCardsAdapter extends BaseAdapter {
    @Inject Bus bus;
    private final List<PaymentCard> cards;

    public ProfileCardsAdapter(Context context, List<PaymentCard> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public PaymentCard getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return cards.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(parent.getContext());
    }
}
