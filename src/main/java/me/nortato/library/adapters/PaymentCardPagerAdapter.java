/*
 * Backs a ViewPager of payment cards, where page 0 is an add-card page and pages 1 to n show the
 * given cards in order. Every page view is inflated once in the constructor and kept in views, so
 * instantiateItem and destroyItem only attach and detach them. Taps are posted on an injected
 * event bus: the add page sends an add event and each card's edit label sends an edit event with
 * the card id. getPositionFromId maps a card id to its page with the same one-page offset.
 */
package me.nortato.library.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.events.PaymentCardAddClickEvent;
import me.nortato.library.events.PaymentCardEditClickEvent;
import me.nortato.library.other.ui.AutoResizeTextView;

public class PaymentCardPagerAdapter extends PagerAdapter {

    private Context context;
    private List<PaymentCard> cards;

    /**
     * Filled by the inject call in the constructor; the click listeners read it only when a tap
     * happens.
     */
    @Inject Bus bus;

    private ArrayList<View> views;

    public PaymentCardPagerAdapter(Context context, List<PaymentCard> paymentCards) {

        // Injection runs first so bus is set before any view or listener that uses it exists.
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        this.context = context;
        cards = paymentCards;
        // An index in views equals a pager position; the add view at index 0 shifts every card up
        // by one.
        views = new ArrayList<>();

        //Add the add view first
        views.add(getAddCardView());

        // The card list must be non-null here, and views is never rebuilt, so later changes to it
        // are not shown.
        for (PaymentCard paymentCard : paymentCards) {
            views.add(getView(paymentCard));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View requestedView = views.get(position);
        container.addView(requestedView);
        return requestedView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in views and is added again when the pager returns
        // to that page.
        container.removeView(views.get(position));
    }

    private View getAddCardView() {

        final View view = LayoutInflater.from(context).inflate(R.layout.card_single, null);
        final AutoResizeTextView name = (AutoResizeTextView) view.findViewById(R.id.payment_card_name);
        final TextView number = (TextView) view.findViewById(R.id.payment_card_number);
        final TextView edit = (TextView) view.findViewById(R.id.payment_card_edit);
        final TextView dots = (TextView) view.findViewById(R.id.payment_card_dots);

        // The add page reuses the card layout but hides the number, edit label and dots, showing
        // only the add-card text.
        number.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        dots.setVisibility(View.GONE);

        name.setText(context.getString(R.string.add_card));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(new PaymentCardAddClickEvent());
            }
        });

        return view;
    }

    private View getView(final PaymentCard paymentCard) {

        final View view = LayoutInflater.from(context).inflate(R.layout.card_single, null);
        final AutoResizeTextView name = (AutoResizeTextView) view.findViewById(R.id.payment_card_name);
        final TextView number = (TextView) view.findViewById(R.id.payment_card_number);
        final ImageView icon = (ImageView) view.findViewById(R.id.payment_card_image);
        final TextView edit = (TextView) view.findViewById(R.id.payment_card_edit);

        name.setText(paymentCard.getShortName());
        number.setText(paymentCard.getMaskedCardNumber());
        icon.setImageResource(paymentCard.getBrandIcon());

        // Only the edit label reacts on card pages; the card view itself gets no click listener.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(new PaymentCardEditClickEvent(paymentCard.getId()));
            }
        });

        return view;
    }

    public int getPositionFromId(int cardId) {
        for (int index = 0; index < cards.size(); index++) {
            PaymentCard card = cards.get(index);
            if (card.getId() == cardId) {
                // One is added for the add page at position 0, so the card at index 2 in cards is
                // on page 3.
                return index + 1;
            }
        }
        // An unknown id falls back to page 0, the add-card page.
        return 0;
    }
}
