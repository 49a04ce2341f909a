/*
 * Binds a list of payment cards to rows that show each card's brand icon, masked number and short
 * name. The constructor injects the bus, which the row click listeners later use to post a
 * ProfileCardClickEvent with the card's id. Rows are recycled through convertView, and the
 * listener is set again on every bind, so a reused row posts the card it currently shows. The list
 * is held by reference, and a null list counts as empty.
 */
package me.nortato.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.events.ProfileCardClickEvent;

/**
 * The customer's cards on the profile screen: brand, masked number and name. A tap on a card posts
 * a ProfileCardClickEvent with its id.
 */
public class ProfileCardsAdapter extends BaseAdapter {
    /**
     * Set by the inject call in the constructor, before any row can be clicked.
     */
    @Inject Bus bus;
    private final Context context;
    private final List<PaymentCard> cards;

    public ProfileCardsAdapter(Context context, List<PaymentCard> cards) {
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getItemId are not called for it.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public PaymentCard getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the card's own id rather than its position.
        return cards.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse; a recycled row is rebound in full below.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.profile_card_item, parent, false);
        final PaymentCard card = getItem(position);
        ((ImageView) convertView.findViewById(R.id.profile_card_icon)).setImageResource(card.getBrandIcon());
        ((TextView) convertView.findViewById(R.id.profile_card_number)).setText(card.getMaskedCardNumber());
        ((TextView) convertView.findViewById(R.id.profile_card_name)).setText(card.getShortName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the card captured at bind time, so a recycled row reports the card
                // currently shown in it.
                bus.post(new ProfileCardClickEvent(card.getId()));
            }
        });
        return convertView;
    }
}
