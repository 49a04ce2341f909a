/*
 * Screen that fetches the customer's discount code over HTTP, shows it with a blurb stating its
 * value, and lets the user share it. onCreate binds the views, makes the sliding menu's open and
 * close animate the burger icon, then starts the request. A non-null response fills in the code
 * details. A null response or a Volley error shows the error view instead. The code field, set
 * only in the response callback, is shared with the amount, blurb and share-text helpers, which
 * all read it.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.math.BigDecimal;
import java.util.Currency;

import me.nortato.library.R;
import me.nortato.library.entities.order.DiscountCode;
import me.nortato.library.http.customer.RewardsHttp;
import me.nortato.library.other.slide.SlidingMenuBaseActivity;
import me.nortato.library.other.slide.SlidingMenuBuilderConcrete;
import me.nortato.library.other.ui.MaterialMenuDrawable;
import me.nortato.library.other.ui.MaterialMenuView;

public class RewardsActivity extends SlidingMenuBaseActivity {

    @Bind(R.id.rewards_code)
    TextView codeTextView;
    @Bind(R.id.rewards_blurb)
    TextView blurb;
    @Bind(R.id.rewards_menu_btn)
    MaterialMenuView burger;
    @Bind(R.id.rewards_progress)
    ProgressBar progressBar;
    @Bind(R.id.rewards_share)
    MaterialRippleLayout button;
    @Bind(R.id.rewards_card)
    CardView codeCard;
    @Bind(R.id.rewards_error)
    TextView error;

    @BindString(R.string.rewards_blurb)
    String blurbText;
    @BindString(R.string.rewards_intent_desc)
    String shareDesc;
    @BindString(R.string.rewards_intent_subject)
    String intentSubject;
    @BindString(R.string.rewards_intent_body)
    String intentBody;

    /**
     * Holds the last response. getAmountString and both share helpers dereference it, so they need
     * a response to have arrived.
     */
    private DiscountCode code;
    /**
     * Set to true while the share intent is built and the chooser started, then reset to false
     * once startActivity returns.
     */
    private boolean loadingShareIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewards_activity);
        ButterKnife.bind(this);
        // This step reads slidingMenuBuilderBase, so it comes after super.onCreate. Its listeners
        // use burger, so it also comes after ButterKnife.bind.
        setSideBarOpenCloseListeners();
        RewardsHttp.getCustomerDiscountCode(new Response.Listener<DiscountCode>() {
            @Override
            public void onResponse(DiscountCode response) {
                code = response;
                // A successful call that returns no code is shown the same way as a network error.
                if (code != null)
                    setupDetailsFromCode();
                else
                    setupErrorView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setupErrorView();
            }
        });
    }

    private void setupDetailsFromCode() {
        // The progress bar is swapped for the code, blurb and share button. The card itself keeps
        // its current visibility.
        progressBar.setVisibility(View.GONE);
        codeTextView.setVisibility(View.VISIBLE);
        blurb.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        codeTextView.setText(code.getVoucherCode());
        blurb.setText(getBlurbText());
    }

    private void setupErrorView() {
        // On failure the whole code card is hidden and only the error text remains.
        codeCard.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    private String getBlurbText() {
        String amount = getAmountString();
        // The blurb template takes the amount twice. With an amount of "£5", both format
        // placeholders receive "£5".
        return String.format(blurbText, amount, amount);
    }

    private String getAmountString() {
        // The symbol comes from the default locale, and Currency.getInstance throws for an unknown
        // currency code. For example, GBP with a value of 5.50 rounds with ROUND_HALF_DOWN to 5,
        // giving "£5". A value of 5.51 gives "£6".
        Currency currency = Currency.getInstance(code.getCurrencyCode());
        return currency.getSymbol() + code.getDiscountValue().setScale(0,
                BigDecimal.ROUND_HALF_DOWN);
    }

    @OnClick({R.id.rewards_share, R.id.rewards_code})
    void onShareClick() {
        // This guard skips the body while the flag is set, so a nested call cannot launch a second
        // chooser.
        if (!loadingShareIntent) {
            loadingShareIntent = true;
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, getShareIntentSubject());
            share.putExtra(Intent.EXTRA_TEXT, getShareIntentBody());
            share.setType("text/plain");
            // createChooser shows the app picker with shareDesc as its title, so the user picks
            // where the plain-text message goes.
            startActivity(Intent.createChooser(share, shareDesc));
            loadingShareIntent = false;
        }
    }

    private String getShareIntentBody() {
        // The body template gets the amount and then the voucher code. The subject template gets
        // only the amount.
        return String.format(intentBody, getAmountString(), code.getVoucherCode());
    }

    private String getShareIntentSubject() {
        return String.format(intentSubject, getAmountString());
    }

    @Override
    public Class<?> setSlidingMenu() {
        // Tells the base activity which builder class to use for the sliding menu.
        return SlidingMenuBuilderConcrete.class;
    }

    @Override
    public boolean enableHomeIconActionSlidingMenu() {
        return true;
    }

    private void setSideBarOpenCloseListeners() {
        slidingMenuBuilderBase.getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                // When the menu closes the icon animates back to a burger, and when it opens it
                // animates to an arrow, so the icon tracks the menu however it was moved.
                burger.animateState(MaterialMenuDrawable.IconState.BURGER);
            }
        });
        slidingMenuBuilderBase.getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                burger.animateState(MaterialMenuDrawable.IconState.ARROW);
            }
        });
    }

    @OnClick(R.id.rewards_menu_btn)
    protected void onMenuClick() {
        // Opens the menu if it is closed and closes it if it is open. The listeners above then
        // animate the icon.
        slidingMenuBuilderBase.getSlidingMenu().toggle();
    }
}
