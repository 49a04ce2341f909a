/*
 * Shows a popup where the user sets a quantity and picks modifiers for one product before adding
 * it to the current venue's order. onCreate loads the product by its id extra. It then either adds
 * the product at once through exitAndAdd when no modifiers are active, or fills in the header,
 * animates the popup in and calls loadModifierCategories to build one grid per category. Taps on
 * grid cells and on the quantity arrows update modifierHolder and orderItem, and updatePrice
 * recomputes the shown total from both. addClick checks every category's minimum and the venue's
 * status before addItem writes the item to the order on a worker thread and finishes with a
 * result.
 */
package me.nortato.library.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.nortato.library.R;
import me.nortato.library.adapters.ModifierAdapter;
import me.nortato.library.database.product.ModifierCategoryDb;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductModifier;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.fragments.modals.RecommendVenueModalFragment;
import me.nortato.library.fragments.modals.VenueClosedModalFragment;
import me.nortato.library.http.Callback;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;
import me.nortato.library.other.animation.Animations;
import me.nortato.library.other.helpers.ModifierHolder;
import me.nortato.library.other.modals.ModalController;
import me.nortato.library.other.modals.ModalControllerImpl;
import me.nortato.library.other.ui.MaterialMenuDrawable;
import me.nortato.library.other.ui.MaterialMenuView;
import me.nortato.library.other.ui.ModifierCategoryLayout;
import me.nortato.library.other.ui.ModifierColours;
import me.nortato.library.other.ui.ModifierGridView;
import me.nortato.library.other.ui.TriangleView;
import me.nortato.library.respositories.VenueRepositoryImpl;

public class AddProductActivity extends BaseActivity {

    /**
     * Height in dp that the description is measured against when it collapses.
     */
    private static final int DESC_COLLAPSED_HEIGHT = 50;
    /**
     * Width in dp taken off the container's width when measuring the description. It is also
     * reused as the distance the buttons slide up from.
     */
    private static final int DESC_HORIZONTAL_MARGIN = 60;
    @Bind(R.id.add_product_container) RelativeLayout container;
    @Bind(R.id.add_product_layout) RelativeLayout background;
    @Bind(R.id.product_info_icon) ImageView infoButton;
    @Bind(R.id.desc_info_txt) TextView productDescription;
    @Bind(R.id.product_name_txt) TextView productName;
    @Bind(R.id.product_quant_txt) TextView productQuantity;
    @Bind(R.id.product_price_txt) TextView productPrice;
    @Bind(R.id.mods_container) LinearLayout modifierCategoryHolder;
    @Bind(R.id.mods_scroll) ScrollView modifierScrollView;
    @Bind(R.id.add_to_cart_btn) MaterialRippleLayout addToCartButton;
    @Bind(R.id.add_to_cart_btn_text) TextView addToCartButtonText;
    @Bind(R.id.buttons) LinearLayout buttons;
    @Bind(R.id.cancel_btn_icon) MaterialMenuView cancelIcon;
    @Bind(R.id.desc_info_fade) ImageView fade;
    @Bind(R.id.inc_btn) TriangleView increaseButton;
    @Bind(R.id.dec_btn) TriangleView decreaseButton;
    /**
     * Starts false because the description begins collapsed. toggleInfoPanel flips it after each
     * animation starts.
     */
    private boolean isInfoPanelExpanded = false;
    /**
     * Cleared when the description fits in three lines or when fewer than two modifier categories
     * are shown. After that, toggleInfoPanel does nothing.
     */
    private boolean isDescriptionCollapseEnabled = true;
    /**
     * Holds the currently selected modifiers per category. It is the single source for both the
     * shown price and the modifiers finally copied into orderItem.
     */
    private ModifierHolder modifierHolder = new ModifierHolder();
    private VenueRepositoryImpl venueRepository = new VenueRepositoryImpl();
    /**
     * Sent back empty with RESULT_OK when the item is added.
     */
    private Intent responseIntent;
    /**
     * Tracks the chosen quantity while the popup is open. Modifiers are copied into it only in
     * addItem.
     */
    private OrderItem orderItem;
    private Product product;
    private ModalController modalController;
    /**
     * Read once in onCreate and used for the currency, the ordering checks and the modals.
     */
    @Nullable private Venue venue;
    /**
     * Set from the longClick extra. It keeps the popup open even when the product has no active
     * modifiers, and it hides the quantity controls and the sliding buttons.
     */
    private boolean didUserLongClickTheProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.add_product_activity);
        ButterKnife.bind(this);
        modalController = new ModalControllerImpl();

        cancelIcon.setState(MaterialMenuDrawable.IconState.X);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.0f; // Dim nothing behind this popup.
        getWindow().setAttributes(lp);

        responseIntent = new Intent();

        didUserLongClickTheProduct = getIntent().getBooleanExtra("longClick", false);
        if (didUserLongClickTheProduct) {
            // Quantity can't be changed when the product was long clicked
            increaseButton.setVisibility(View.INVISIBLE);
            decreaseButton.setVisibility(View.INVISIBLE);
            productQuantity.setVisibility(View.INVISIBLE);
        }

        venue = Venue.getCurrentVenue();
        // The id defaults to -1 when the extra is absent. The continuation runs on the UI thread,
        // so it can touch views directly.
        ProductDb.getByIdWithActiveProductModifiersOnly(getIntent().getExtras().getInt("id", -1)).continueWith(new Continuation<Product, Void>() {
            @Override
            public Void then(Task<Product> task) throws Exception {

                if (!task.isFaulted() && task.getResult() != null) {

                    product = task.getResult();
                    orderItem = new OrderItem(product);

                    // A product with nothing to choose is added straight away, unless the user
                    // long clicked, in which case the popup is shown anyway.
                    if (!product.hasActiveProductModifiers() && !didUserLongClickTheProduct) {
                        exitAndAdd();
                    } else {
                        productName.setText(product.getName());

                        // A description made only of whitespace counts as none, so the info icon
                        // and the text are both removed.
                        if (product.getDesc() != null && product.getDesc().trim().length() > 0) {
                            productDescription.setText(product.getDesc().trim());
                            infoButton.setVisibility(View.VISIBLE);
                            setupDescription();
                        } else {
                            infoButton.setVisibility(View.GONE);
                            productDescription.setVisibility(View.GONE);
                        }

                        animateActivityIntoView();

                        updatePrice();

                        loadModifierCategories();
                    }
                } else {
                    // A faulted load and a null product are treated the same way: the
                    // missing-product modal is shown and the activity closes.
                    modalController.showModal(ModalController.PRODUCT_MISSING);
                    finish();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void setupDescription() {

        // Measuring needs the container's real width, which is only known after layout. The
        // listener removes itself on its first call so that the check runs once.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before Jelly Bean only the deprecated removal method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The description is measured at the container width less 60dp of margin, with
                // unlimited height, to find how many lines the full text needs.
                productDescription.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth() - Utils.dipToPx(DESC_HORIZONTAL_MARGIN), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // Three lines or fewer is short enough to show whole. Collapsing is turned off and
                // the view grows to wrap its content.
                if (productDescription.getLineCount() <= 3) {
                    isDescriptionCollapseEnabled = false;
                    infoButton.setVisibility(View.GONE);
                    // Remove fade
                    fade.setVisibility(View.GONE);
                    // Expand panel to accommodate content
                    ViewGroup.LayoutParams params = productDescription.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    productDescription.setLayoutParams(params);
                }
            }
        });

    }

    private void animateActivityIntoView() {
        background.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        // The card grows from 10% size and fully transparent to full size over 700 ms. The
        // overshoot interpolator makes it dip slightly first and bounce past full size at the end.
        container.setScaleX(0.1f);
        container.setScaleY(0.1f);
        container.setAlpha(0.0f);
        container.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                .setDuration(700).setInterpolator(new AnticipateOvershootInterpolator());
        if (!didUserLongClickTheProduct) {
            // Slide the buttons up from below, slightly delayed
            buttons.setTranslationY(Utils.dipToPx(DESC_HORIZONTAL_MARGIN));
            buttons.setVisibility(View.VISIBLE);
            buttons.animate().translationY(0).setStartDelay(300).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    @OnClick(R.id.inc_btn)
    void upButtonClick() {
        // Quantity is capped at MAX_PRODUCT_COUNT. Above that a toast is shown instead.
        if (orderItem.getQuantity() < OrderItem.MAX_PRODUCT_COUNT) {
            orderItem.addQuantity();
            // The quantity is only redrawn when it actually changes, and the total is recomputed
            // because it multiplies by the quantity.
            productQuantity.setText(Utils.minTwoDigits(orderItem.getQuantity()));
            updatePrice();
        } else {
            Utils.showRedToast(this, R.string.intervention);
        }
    }

    @OnClick(R.id.dec_btn)
    void downButtonClick() {
        // One is the floor. At quantity 1 the tap does nothing, and no message is shown.
        if (orderItem.getQuantity() > 1) {
            orderItem.subQuantity();
            productQuantity.setText(Utils.minTwoDigits(orderItem.getQuantity()));
            updatePrice();
        }
    }

    @OnClick(R.id.add_to_cart_btn)
    void addClick() {

        // Check minimum modifiers are selected
        for (int categoryIndex = 0; categoryIndex < modifierCategoryHolder.getChildCount(); categoryIndex++) {
            ModifierCategoryLayout category = (ModifierCategoryLayout) modifierCategoryHolder.getChildAt(categoryIndex);
            if (!category.isMinimumSelected()) {
                // we need to check if it's visible on the screen or not!
                if (isViewVisible(category)) {
                    // highlight fully if its on the screen
                    category.highlightMin();
                } else {
                    // otherwise scroll to it and highlight
                    scrollToCategoryAndHighlight(category);
                }
                return;
            }
        }

        // Unlike exitAndAdd, the modals here have no callback, so the popup stays open behind
        // them.
        if (venue.doesntAcceptOrders()) {
            showRecommendVenueModal(venue);
        } else {
            // Whether the venue is open is asked for again at the moment of adding. Only an open
            // venue leads to addItem.
            venueRepository.checkCurrentVenueStatus(new Callback<Boolean>() {
                @Override
                public void next(Boolean open) {
                    if (open) {
                        addItem();
                    } else {
                        new VenueClosedModalFragment().show(getSupportFragmentManager());
                    }
                }
            });
        }
    }

    /**
     * Compares the category's position inside the scrolled content with the scroll view's visible
     * drawing rect. For example, with the view scrolled to 200 and 500px tall, the rect spans 200
     * to 700. A category at y 250 with height 300 ends at 550 and counts as visible. One at y 600
     * with height 200 ends at 800 and does not. The strict comparisons also treat a category
     * touching either edge as not visible.
     */
    private boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        modifierScrollView.getDrawingRect(scrollBounds);

        float top = view.getY();
        float bottom = top + view.getHeight();

        return scrollBounds.top < top && scrollBounds.bottom > bottom;
    }

    private void scrollToCategoryAndHighlight(final ModifierCategoryLayout view) {
        // The work is posted to the scroll view's queue so it runs after any pending layout. The
        // highlight starts together with the smooth scroll that brings the category's top to the
        // top of the view.
        modifierScrollView.post(new Runnable() {
            @Override
            public void run() {
                modifierScrollView.smoothScrollTo(0, view.getTop());
                view.highlightMin();
            }
        });
    }

    @OnClick({R.id.add_product_layout, R.id.cancel_btn})
    void cancelClick() {
        // No result is set here, so the caller receives Android's default RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.fade_none, R.anim.fade_out);
    }

    @OnClick({R.id.info_click_area, R.id.desc_info_txt})
    void toggleInfoPanel() {

        if (isDescriptionCollapseEnabled) {
            // The current height is the start of the animation. The end height comes from
            // measuring again: at most 50dp when the panel is expanded (so it collapses), or
            // unlimited when collapsed (so it expands to the full text). For example, if
            // dipToPx(50) gives 100 and the text is 300px tall while expanded, the height animates
            // from 300 to 100.
            int currentHeight = productDescription.getHeight();

            productDescription.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth() - Utils.dipToPx(DESC_HORIZONTAL_MARGIN), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(isInfoPanelExpanded ? Utils.dipToPx(DESC_COLLAPSED_HEIGHT) : 0, isInfoPanelExpanded ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED));

            ValueAnimator animator = ValueAnimator.ofInt(currentHeight, productDescription.getMeasuredHeight());
            // Each animation frame writes the interpolated value into the layout params, which
            // forces a new layout at that height.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = productDescription.getLayoutParams();
                    layoutParams.height = value;
                    productDescription.setLayoutParams(layoutParams);
                }
            });

            animator.start();

            // The fade overlay is shown while collapsing, so the cut-off text fades out, and
            // hidden while expanding.
            if (isInfoPanelExpanded) {
                Animations.fadeIn(fade);
            } else {
                Animations.fadeOut(fade);
            }
            isInfoPanelExpanded = !isInfoPanelExpanded;
        }
    }

    private void loadModifierCategories() {

        ModifierCategoryDb.getModifierCategoriesWithProductModifiersForProduct(product).continueWith(new Continuation<LinkedHashMap<ModifierCategory, ArrayList<ProductModifier>>, Void>() {
            @Override
            public Void then(Task<LinkedHashMap<ModifierCategory, ArrayList<ProductModifier>>> task) throws Exception {

                // On a failed load the error is only logged. The popup stays up without grids, and
                // the add button's state is left as it was.
                if (task.isFaulted()) {
                    NortatoLog.e(AddProductActivity.class, "Error Loading Modifier Categories For Product");
                    task.getError().printStackTrace();
                } else {
                    LinkedHashMap<ModifierCategory, ArrayList<ProductModifier>> modifierCategories = task.getResult();

                    // No categories at all means nothing to choose, so this is handled like the
                    // no-modifier case in onCreate.
                    if (modifierCategories.isEmpty() && !didUserLongClickTheProduct) {

                        exitAndAdd();

                    } else {

                        int categoryIndex = 0;

                        // The LinkedHashMap keeps its insertion order, so grids appear in the
                        // order the query returned them. Categories with an empty modifier list
                        // are skipped and do not use up a colour slot. For example, categories A
                        // with 3 modifiers, B with 0 and C with 2 get colours 0 and 1, and
                        // categoryIndex ends at 2.
                        for (Map.Entry<ModifierCategory, ArrayList<ProductModifier>> entry : modifierCategories.entrySet()) {
                            ModifierCategory modifierCategory = entry.getKey();
                            ArrayList<ProductModifier> productModifiers = entry.getValue();

                            if (!productModifiers.isEmpty()) {

                                int modifierColour = ModifierColours.getColour(categoryIndex, R.array.modifiers);
                                int modifierTextColour = ModifierColours.getColour(categoryIndex, R.array.modifiers_text);

                                ModifierCategoryLayout modifierGridLayout = createModifierGridView(modifierCategory, productModifiers, modifierColour, modifierTextColour);
                                modifierCategoryHolder.addView(modifierGridLayout);

                                categoryIndex++;
                            }
                        }

                        // If product has description but no/a small number of modifiers
                        // Set description to only collapsed if there's equal or more modifier categories - this block expands product description if necessary
                        if (product.getDesc() != null && categoryIndex < 2) {
                            isDescriptionCollapseEnabled = false;
                            infoButton.setVisibility(View.GONE);
                            // Remove fade
                            fade.setVisibility(View.GONE);
                            // Expand panel to accommodate content
                            ViewGroup.LayoutParams params = productDescription.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            productDescription.setLayoutParams(params);
                        }

                        // Sets the add button's starting look from the default selections just
                        // made.
                        checkMinimums();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private ModifierCategoryLayout createModifierGridView(final ModifierCategory modifierCategory, final ArrayList<ProductModifier> productModifiers, int modifierColour, int modifierTextColour) {

        final ModifierCategoryLayout modifierLayout = new ModifierCategoryLayout(this);
        final ModifierGridView modifierGridView = modifierLayout.getGrid();

        ModifierAdapter adapter = new ModifierAdapter(this, productModifiers, modifierColour, modifierTextColour);
        modifierLayout.setAdapter(adapter);
        // Default-selected modifiers are checked in the grid and added to modifierHolder before
        // any tap, so the first price shown already includes them. updatePrice runs once for each
        // default.
        modifierLayout.setCategory(modifierCategory, productModifiers);

        // Add default modifiers to holder here
        for (ProductModifier modifier : productModifiers) {
            if (modifier.isSelectedByDefault()) {
                modifierGridView.setItemChecked(productModifiers.indexOf(modifier), true);
                modifierHolder.addModifier(modifierCategory, modifier);
                updatePrice();
            }
        }

        modifierGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ProductModifier productModifier = (ProductModifier) parent.getItemAtPosition(position);

                // The clicked cell's activated state decides whether the modifier is added to or
                // removed from this category in modifierHolder. The price and the add button's
                // look are then refreshed.
                if (view.isActivated()) {
                    modifierHolder.addModifier(modifierCategory, productModifier);
                } else {
                    modifierHolder.removeModifier(modifierCategory, productModifier);
                }

                updatePrice();

                checkMinimums();
            }
        });

        return modifierLayout;
    }

    private void checkMinimums() {
        // Every category must meet its minimum for the result to be true, and with no categories
        // the result is true. This only changes how the add button looks; addClick checks the
        // minimums again before adding.
        boolean valid = true;
        for (int categoryIndex = 0; categoryIndex < modifierCategoryHolder.getChildCount(); categoryIndex++) {
            ModifierCategoryLayout category = (ModifierCategoryLayout) modifierCategoryHolder.getChildAt(categoryIndex);
            if (!category.isMinimumSelected()) valid = false;
        }

        addToCartButtonText.setActivated(valid);
    }

    private void exitAndAdd() {

        // Here both modals get callbacks that finish the activity with RESULT_CANCELED, unlike in
        // addClick, where the popup stays open.
        if (venue.doesntAcceptOrders()) {

            new RecommendVenueModalFragment().setVenueName(venue.getName()).setVenueId(venue.getId()).setCallback(new Callback<Void>() {
                @Override
                public void next(Void result) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }).show(getSupportFragmentManager());

        } else {

            venueRepository.checkCurrentVenueStatus(new Callback<Boolean>() {
                @Override
                public void next(Boolean open) {
                    if (open) {
                        addItem();
                    } else {
                        new VenueClosedModalFragment().setCallback(new Callback<Void>() {
                            @Override
                            public void next(Void result) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        }).show(getSupportFragmentManager());
                    }
                }
            });
        }
    }

    private void updatePrice() {

        // A throwaway OrderItem is priced so that the real orderItem never gathers modifiers more
        // than once. The price including modifiers is multiplied by the real quantity: for
        // example, a price of 4.50 including modifiers at quantity 3 gives 13.50, formatted in the
        // venue's currency.
        OrderItem tempOrderItem = new OrderItem(product);
        tempOrderItem.addAllModifiers(modifierHolder.getModifiers());

        BigDecimal totalPrice = tempOrderItem.getPriceIncludingModifiers().multiply(new BigDecimal(orderItem.getQuantity()));
        String priceString = Utils.formatPrice(totalPrice, venue.getCurrencyCode());

        productPrice.setText(priceString);
    }

    private void showRecommendVenueModal(Venue venue) {
        new RecommendVenueModalFragment().setVenueName(venue.getName()).setVenueId(venue.getId()).show(getSupportFragmentManager());
    }

    private void addItem() {
        // Order.addItemsToOrder runs on a new thread, so every view, result and finish call is
        // posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The selected modifiers are only copied into orderItem here, at the moment of
                // adding.
                orderItem.addAllModifiers(modifierHolder.getModifiers());

                // On success the phone vibrates for 250 ms and the caller gets RESULT_OK. On
                // failure the caller gets RESULT_CANCELED and a red error toast is shown.
                if (Order.addItemsToOrder(venue, orderItem)) {
                    Utils.vibrate(getApplicationContext(), 250, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, responseIntent);
                            finish();
                            overridePendingTransition(R.anim.fade_none, R.anim.fade_out);
                        }
                    });

                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_CANCELED);
                            Utils.showRedToast(AddProductActivity.this, R.string.product_not_added_error);
                            finish();
                            overridePendingTransition(R.anim.fade_none, R.anim.fade_out);
                        }
                    });

                }

            }
        }).start();
    }
}
