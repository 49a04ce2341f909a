/*
 * Shows the dispatch options a venue allows, opens a dialog or activity for each choice, and keeps
 * one OrderOptions object that it updates and hands to the listener. onCreate injects the bus,
 * creates the options and reads the current venue; onCreateView hides the options the venue does
 * not offer and may start delivery at once. Table, discount and address choices come back through
 * the three listener interfaces it implements, and collection scheduling comes back through
 * onActivityResult. Delivery state is shared with other code through static DeliveryAddress flags,
 * and the bus is told when the address dialog opens and closes.
 */
package me.nortato.library.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.activities.ScheduleModalActivity;
import me.nortato.library.activities.SplashActivity;
import me.nortato.library.entities.customer.DeliveryAddress;
import me.nortato.library.entities.order.DiscountCode;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderOptions;
import me.nortato.library.entities.order.OrderSchedule;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.events.DeliveryAddressFragmentVisibleEvent;
import me.nortato.library.http.order.DiscountCodeHttp;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.OrderOptionCheckbox;

/**
 * Lets the user pick collection, table service or delivery and a discount code, and pushes the
 * resulting OrderOptions to the listener after every change. The checked box follows the
 * dispatch type: COLLECT, TABLE or DELIVER.
 */
public class OrderOptionsFragment extends Fragment implements DiscountCodeModalFragment.DiscountCodeListener,
        TableNumberModalFragment.TableNumberListener, DeliveryAddressFragment.AddressConfirmListener {

    /**
     * Request code for the scheduling activity, matched again in onActivityResult.
     */
    private static final int PROMPT_SCHEDULED_SERVICE = 18;
    /**
     * A time interval equal to this value means collection as soon as possible.
     */
    private static final int ASAP = 0;

    /**
     * May be null; every update checks it first, so changes made before setListener are not
     * delivered.
     */
    private OrderOptionsListener listener;

    @Bind(R.id.collection_checkbox)
    OrderOptionCheckbox collectionCheckbox;


    @Bind(R.id.table_checkbox)
    OrderOptionCheckbox tableCheckbox;

    @Bind(R.id.table_deliv_line)
    View tableLine;

    @Bind(R.id.delivery_checkbox)
    OrderOptionCheckbox deliveryCheckbox;

    @Bind(R.id.discount_code_checkbox_view)
    RelativeLayout discountLayout;

    @Bind(R.id.discount_code_checkbox_text)
    TextView discountText;

    @Bind(R.id.additional_tip_checkbox_view)
    LinearLayout additionalTipLayout;

    @Bind(R.id.additional_tip_checkbox_text)
    TextView mAdditionalTipText;

    @Bind(R.id.additional_tip_checkbox_image)
    ImageView additionalTipCheckbox;

    /**
     * Created once in onCreate; each change mutates it, and the same reference is passed to the
     * listener every time.
     */
    private OrderOptions options;

    @BindBool(R.bool.enable_discount_layout)
    boolean showDiscountLayout;

    /**
     * When true, delivery is offered regardless of the preference or the venue, and
     * checkForDelivery switches delivery mode on.
     */
    @BindBool(R.bool.force_delivery_mode)
    boolean isForceDelivery;

    /**
     * Set while the scheduling activity is open so a further collection tap does nothing; cleared
     * in onActivityResult.
     */
    private boolean collectionClicked;

    /**
     * Read by onResume, onTableClick and onDiscountClick, so it should be set before the fragment
     * resumes.
     */
    private Order currentOrder;
    private Venue currentVenue;
    /**
     * When null, collection skips the scheduling activity even at venues that allow scheduling.
     */
    private OrderSchedule orderSchedule;

    @Inject
    Bus bus;

    public void setListener(OrderOptionsListener listener) {
        this.listener = listener;
    }

    public void setCurrentOrder(Order currentOrder) {
        this.currentOrder = currentOrder;
    }

    public void setOrderSchedule(OrderSchedule orderSchedule) {
        this.orderSchedule = orderSchedule;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the bus, which the address dialog code posts to.
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        options = new OrderOptions();

        currentVenue = Venue.getCurrentVenue();
        // With no venue the activity is finished, and onCreateView then makes no view.
        if (currentVenue == null) {
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (currentVenue == null) return null;
        View view = inflater.inflate(R.layout.order_options_fragment, container, false);
        // Binding must come before the visibility calls below, which use the bound fields.
        ButterKnife.bind(this, view);

        collectionCheckbox.setVisibility(currentVenue.isCollectionAllowed() ? View.VISIBLE : View.GONE);

        tableCheckbox.setVisibility(currentVenue.isTableServiceAllowed() ? View.VISIBLE : View.GONE);
        // The divider follows the table option, so it only shows when table service does.
        tableLine.setVisibility(currentVenue.isTableServiceAllowed() ? View.VISIBLE : View.GONE);

        deliveryCheckbox.setVisibility(isDeliveryAllowed() ? View.VISIBLE : View.GONE);

        discountLayout.setVisibility(isDiscountAllowed() ? View.VISIBLE : View.GONE);

        // Runs after binding because it may set the delivery text or open the address dialog.
        checkForDelivery();

        return view;
    }

    /**
     * Re-validates a voucher already on the order by posting it with the order total and venue id.
     * Success and failure both go to onDiscountCodeConfirmed, with null on failure, so a rejected
     * code clears the discount text and the code held in options.
     */
    private void checkForExistingDiscountCode() {
        if (currentOrder.getVoucherCode() != null) {
            DiscountCode code = new DiscountCode.Builder()
                    .voucherCode(currentOrder.getVoucherCode())
                    .orderAmount(currentOrder.getOrderTotal())
                    .venueId(currentVenue.getId())
                    .build();
            DiscountCodeHttp.postDiscountCode(code, new Response.Listener<DiscountCode>() {
                @Override
                public void onResponse(DiscountCode response) {
                    onDiscountCodeConfirmed(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onDiscountCodeConfirmed(null);
                }
            });
        }
    }

    /**
     * With delivery mode active and an address confirmed, selects delivery, shows that address and
     * notifies the listener. With delivery active but no confirmed address, it opens the address
     * dialog instead.
     */
    private void checkForDelivery() {
        // Forcing delivery turns the shared mode on before it is read below.
        if (isForceDelivery) {
            DeliveryAddress.setIsDeliveryModeActive(true);
        }
        if (DeliveryAddress.isDeliveryModeActive()) {
            if (DeliveryAddress.hasAddressBeenConfirmed()) {
                options.setDispatchType(OrderOptions.DELIVER);
                setDeliveryAddressText(DeliveryAddress.getCurrentDeliveryAddress());
                if (listener != null) {
                    listener.onOrderOptionsUpdated(options);
                }
            } else {
                onDeliveryAddressClick();
            }
        }
    }

    private boolean isDeliveryAllowed() {
        // With forced delivery the result is always true. Otherwise either the stored preference
        // or the venue flag is enough; for example, preference false and venue true gives true.
        // The non-short-circuit | evaluates both sides, so the venue is read even when the
        // preference is true.
        return isForceDelivery ? true : PreferenceManager
                .getDefaultSharedPreferences(getContext())
                .getBoolean("pref_key_delivery", false)
                | currentVenue.isDeliveryAllowed();
    }

    private boolean isDiscountAllowed() {
        // Needs both the "NORTATO" payment type at the venue and the resource flag.
        return currentVenue.getPaymentTypes().contains("NORTATO") && showDiscountLayout;
    }

    @OnClick(R.id.collection_checkbox)
    void onCollectionClick() {
        // The guard ignores taps while the scheduling activity is open. With scheduling allowed
        // and a schedule set, the choice is deferred to ScheduleModalActivity; otherwise
        // collection is selected at once as ASAP through a null time selection.
        if (!collectionClicked) {
            if (currentVenue.isSchedulingAllowed() && orderSchedule != null) {
                collectionClicked = true;
                Intent intent = new Intent(getContext(), ScheduleModalActivity.class);
                intent.putExtra("order_schedule", orderSchedule);
                startActivityForResult(intent, PROMPT_SCHEDULED_SERVICE);
                // Called right after starting the activity so the fade replaces the default
                // transition.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                setCollectionService(null);
            }
        }
    }

    @OnClick(R.id.table_checkbox)
    void onTableClick() {
        TableNumberModalFragment tableModal = new TableNumberModalFragment();
        tableModal.setTableNumber(String.valueOf(currentOrder.getTableNumber()));
        tableModal.setListener(this);
        tableModal.show(getFragmentManager());
    }

    @Override
    public void onTableNumberConfirmed(String table) {
        setWhichCheckboxIsChecked(OrderOptions.TABLE);
        tableCheckbox.setText(getString(R.string.table_no) + " " + table);
        collectionCheckbox.setText("");
        deliveryCheckbox.setText("");

        options.setTable(table);
        options.setDispatchType(OrderOptions.TABLE);
        if (listener != null) {
            listener.onOrderOptionsUpdated(options);
        }
    }


    @OnClick(R.id.discount_code_checkbox_view)
    void onDiscountClick() {
        DiscountCodeModalFragment discountModal = new DiscountCodeModalFragment();
        discountModal.setOrder(currentOrder);
        discountModal.setVenueId(Venue.getCurrentVenue().getId());
        discountModal.setListener(this);
        discountModal.show(getFragmentManager());
    }

    @Override
    public void onDiscountCodeConfirmed(DiscountCode code) {
        //might be null if error, but just chuck it anyway
        String voucherCode = null;
        if (code != null) {
            voucherCode = code.getVoucherCode();
        }
        discountText.setText(voucherCode);

        options.setCode(code);
        if (listener != null) {
            listener.onOrderOptionsUpdated(options);
        }
    }

    @OnClick(R.id.delivery_checkbox)
    void onDeliveryAddressClick() {
        DeliveryAddressFragment addressFragment = new DeliveryAddressFragment();
        addressFragment.setCurrentAddress(DeliveryAddress.getCurrentDeliveryAddress());
        addressFragment.setListener(this);
        addressFragment.show(getFragmentManager());
        bus.post(new DeliveryAddressFragmentVisibleEvent(true));
    }

    @Override
    public void onAddressConfirmed(DeliveryAddress address) {
        setWhichCheckboxIsChecked(OrderOptions.DELIVER);
        options.setDispatchType(OrderOptions.DELIVER);
        setDeliveryAddressText(address);

        //hold on to address in singleton
        DeliveryAddress.setCurrentDeliveryAddress(address);
        DeliveryAddress.setHasAddressBeenConfirmed(true);
        DeliveryAddress.setIsDeliveryModeActive(true);
        bus.post(new DeliveryAddressFragmentVisibleEvent(false));

        if (listener != null) {
            listener.onOrderOptionsUpdated(options);
        }
    }

    private void setDeliveryAddressText(DeliveryAddress address) {
        // Builds two lines: property and street number, then city and post code separated by a
        // comma.
        String addressString = address.getProperty() + " " + address.getStreetNoProperty() + "\n" +
                address.getCity() + ", " + address.getPostCode();
        deliveryCheckbox.setText(addressString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scheduling request is handled here. collectionClicked is cleared and the box
        // made clickable again whatever the result, so the user can try again after cancelling.
        // Without a selection extra, the choice is only logged and options stay unchanged.
        if (requestCode == PROMPT_SCHEDULED_SERVICE) {
            collectionClicked = false;
            collectionCheckbox.setClickable(true);
            if (data != null && data.hasExtra("selection")) {
                OrderSchedule.TimeSelection timeSelection = (OrderSchedule.TimeSelection) data.getSerializableExtra("selection");
                setCollectionService(timeSelection);
            } else {
                NortatoLog.e(getClass(), "no selection returned");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the voucher is validated again each time the fragment comes
        // back to the foreground.
        checkForExistingDiscountCode();
    }

    private void setCollectionService(OrderSchedule.TimeSelection timeSelection) {
        // Checks only the collection box and clears the other two labels.
        setWhichCheckboxIsChecked(OrderOptions.COLLECT);
        tableCheckbox.setText("");
        deliveryCheckbox.setText("");

        // No selection, or an ASAP interval, shows the ASAP label. Otherwise a scheduled time of 0
        // also means ASAP, and any other time is formatted by Utils; for example, a nonzero
        // interval with scheduled time 0 still shows ASAP.
        if (timeSelection == null || timeSelection.getTimeInterval() == ASAP) {
            collectionCheckbox.setText(getString(R.string.asap));
        } else {
            boolean isASAP = (timeSelection.getScheduledCollectionTime() == 0);
            String s = isASAP ? getString(R.string.asap) : Utils.formatTimeAsString(timeSelection.getScheduledCollectionTime());
            collectionCheckbox.setText(s);
        }

        // The selection may be null when collection was chosen without scheduling.
        options.setTimeSelection(timeSelection);
        options.setDispatchType(OrderOptions.COLLECT);
        if (listener != null) {
            listener.onOrderOptionsUpdated(options);
        }
    }

    /**
     * Takes a dispatch type; any other value unchecks all three.
     */
    private void setWhichCheckboxIsChecked(int selection) {
        collectionCheckbox.setChecked(selection == OrderOptions.COLLECT);
        tableCheckbox.setChecked(selection == OrderOptions.TABLE);
        deliveryCheckbox.setChecked(selection == OrderOptions.DELIVER);
    }

    /**
     * Receives the same OrderOptions instance after each change to the dispatch type, table, time
     * selection or code.
     */
    public interface OrderOptionsListener {
        void onOrderOptionsUpdated(OrderOptions options);
    }
}
