/*
 * Shows and edits a customer's profile as the passive view of a ProfilePresenter. The profile
 * covers name, contact details, date of birth, gender, photo, saved payment cards and message
 * preferences. Widget events go to the presenter, and the presenter calls back through the
 * ProfileView methods to fill fields, report errors, open pickers and switch modes. A scroll
 * listener collapses the header card and shrinks and darkens the name as the content scrolls.
 * setEditViewEnabled swaps between the read-only layout and the edit form by animating scroll
 * position, top padding and visibilities. Two flags stop re-entrant events, and the event bus
 * subscription lasts only from onResume to onPause.
 */
package me.nortato.library.activities;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.adapters.ProfileCardsAdapter;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.customer.CustomerUpdate;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.events.ProfileCardClickEvent;
import me.nortato.library.fragments.ProfilePictureFragment;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;
import me.nortato.library.other.animation.Animations;
import me.nortato.library.other.helpers.DateOfBirthHelper;
import me.nortato.library.other.helpers.Gender;
import me.nortato.library.other.slide.SlidingMenuBaseActivity;
import me.nortato.library.other.slide.SlidingMenuBuilderConcrete;
import me.nortato.library.other.ui.DatePickerFragment;
import me.nortato.library.other.ui.GenderPickerDialog;
import me.nortato.library.other.ui.LockableScrollView;
import me.nortato.library.other.ui.MaterialMenuDrawable;
import me.nortato.library.other.ui.MaterialMenuView;
import me.nortato.library.other.ui.StaticListView;
import me.nortato.library.presenters.ProfilePresenter;
import me.nortato.library.respositories.CustomerRepositoryImpl;
import me.nortato.library.respositories.PaymentCardRepositoryImpl;
import me.nortato.library.respositories.SharedPreferencesRepositoryImpl;
import me.nortato.library.views.ProfileView;

/**
 * The base activity supplies slidingMenuBuilderBase, whose menu the sidebar listeners and
 * toggleSidebar work on.
 */
public class ProfileActivity
    extends SlidingMenuBaseActivity
    implements ProfileView
{

    /**
     * One request code covers both the add and the edit flows into CreditCardActivity, and
     * onActivityResult matches it to reload the cards.
     */
    private static final int CARD_ADD_OR_EDIT = 42;

    /**
     * Used for both directions of the mode switch.
     */
    private static final int SMOOTH_SCROLL_DURATION = 500; //ms

    // Desired offset of title in collapsed state
    private static final int HEADER_HEIGHT_COLLAPSED = Utils.dipToPx(56);

    // Original maximum title height
    private static final int HEADER_HEIGHT_EXPANDED = Utils.dipToPx(200);

    // Padding between header and content below it
    private static final int PADDING_UNDER_HEADER = Utils.dipToPx(20);

    // Minimum allowable translation Y for title
    private static final int MIN_HEADER_TRANSLATION = HEADER_HEIGHT_COLLAPSED - HEADER_HEIGHT_EXPANDED;

    @Bind(R.id.profile_user_image)
    SimpleDraweeView image;

    @Bind(R.id.profile_user_image_edit)
    SimpleDraweeView imageEdit;

    @Bind(R.id.profile_user_name)
    TextView name;

    @Bind(R.id.profile_cards_list)
    StaticListView cardList;

    @Bind(R.id.profile_back_button)
    MaterialMenuView burgerButton;

    @Bind(R.id.profile_switch_nortato)
    SwitchCompat switchNortato;

    @Bind(R.id.profile_switch_venue)
    SwitchCompat switchVenue;

    @Bind(R.id.profile_switch_cvv)
    SwitchCompat switchCvv;

    @Bind(R.id.profile_first_name_til)
    TextInputLayout firstNameLayout;

    @Bind(R.id.profile_last_name_til)
    TextInputLayout lastNameLayout;

    @Bind(R.id.profile_email_til)
    TextInputLayout emailLayout;

    @Bind(R.id.profile_first_name_edit)
    EditText firstNameEdit;

    @Bind(R.id.profile_last_name_edit)
    EditText lastNameEdit;

    @Bind(R.id.profile_mobile_edit)
    EditText mobileEdit;

    @Bind(R.id.profile_dob_edit)
    EditText dobEdit;

    @Bind(R.id.profile_gender_edit)
    EditText genderEdit;

    @Bind(R.id.profile_email_edit)
    EditText emailEdit;

    @Bind(R.id.profile_mobile)
    TextView mobile;

    @Bind(R.id.profile_dob)
    TextView dob;

    @Bind(R.id.profile_gender)
    TextView genderText;

    @Bind(R.id.profile_email)
    TextView email;

    @Bind(R.id.profile_email_label)
    TextView emailLabel;

    @Bind(R.id.profile_gender_line)
    View genderLine;

    @Bind(R.id.profile_header)
    CardView header;

    @Bind(R.id.profile_scroll_view)
    LockableScrollView scrollView;

    @Bind(R.id.profile_scroll_container)
    LinearLayout scrollContainer;

    @Bind(R.id.profile_edit_title)
    TextView editTitle;

    @Bind(R.id.profile_cards_card)
    CardView cardsCard;

    @Bind(R.id.profile_prefs_card)
    CardView prefsCard;

    @Bind(R.id.profile_image_card)
    CardView imageCard;

    @Bind(R.id.profile_texts)
    RelativeLayout textViews;

    @Bind(R.id.profile_edits)
    LinearLayout editTexts;

    @Bind(R.id.container)
    View container;

    @Bind(R.id.profile_edit_button)
    TextView editButton;

    @Bind(R.id.profile_edit_confirm_button)
    MaterialMenuView editConfirmButton;

    /**
     * The name's colour while the header is fully expanded. setNameColour blends it toward black
     * as the header collapses.
     */
    @BindColor(R.color.profile_pink)
    int pink;

    /**
     * Filled by the injection in onCreate. It is registered only while the activity is resumed, so
     * onCardClick gets no events in the background.
     */
    @Inject
    Bus bus;

    /**
     * Created once per activity instance in onCreate and unbound in onDestroy. Every user action
     * passes through it.
     */
    private ProfilePresenter presenter;

    private ProfilePictureFragment profilePictureFragment;

    /**
     * Set when a card click is handed to the presenter and cleared only in
     * startCreditCardActivityForEditCard. While it is set, further card-click events are dropped.
     */
    private boolean updatingCard = false;

    /**
     * True only while setSwitches runs, so that its setChecked calls are not sent back to the
     * presenter as user changes.
     */
    private boolean updatingSwitches = false;

    /**
     * With factor 3, getInterpolation(t) returns t to the sixth power, so the name barely changes
     * until the header is nearly collapsed. At t = 0.5 it gives about 0.016.
     */
    private AccelerateInterpolator interpolator = new AccelerateInterpolator(3);

    private ArgbEvaluator colourEvaluator = new ArgbEvaluator();

    private FloatEvaluator floatEvaluator = new FloatEvaluator();

    /**
     * Switched off once edit mode has finished its scroll, so the header stays collapsed while the
     * user scrolls the form. Each mode switch turns it back on.
     */
    private boolean scrollListenerActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be in place before ButterKnife.bind, or every required lookup fails.
        setContentView(R.layout.profile_activity);

        // Fills bus, which onResume registers later.
        NortatoApplication.getInstance().getApplicationComponent().inject(this);

        ButterKnife.bind(this);

        presenter = new ProfilePresenter(
                new CustomerRepositoryImpl(),
                new SharedPreferencesRepositoryImpl(this), // not injected
                new PaymentCardRepositoryImpl()
        );

        // bindView comes before setupCustomer, so the presenter already holds this view when it
        // loads the customer.
        presenter.bindView(this);

        presenter.setupCustomer();

        profilePictureFragment = (ProfilePictureFragment) getSupportFragmentManager().findFragmentByTag("ProfilePictureFragment");
        // Added without a view, under a fixed tag, unless a recreated screen got it back. It must
        // exist before either photo button is pressed, because both click handlers call into it
        // directly; a restored one reports to this screen's presenter.
        if (profilePictureFragment == null) {
            profilePictureFragment = new ProfilePictureFragment();
            getSupportFragmentManager().beginTransaction().add(profilePictureFragment, "ProfilePictureFragment").commit();
        }
        profilePictureFragment.setListener(presenter);

        // The scroll listener is installed before showNormalMode, whose scroll jump and smooth
        // scroll then move the header through it.
        setupScrolling();

        // Starts in read-only mode: edit form hidden, cards and preferences shown, and the content
        // scrolled back to the top from the 144dp offset.
        showNormalMode();

        setupSideBarOpenCloseListeners();
    }

    private void setupSideBarOpenCloseListeners()
    {
        // The icon follows the menu whatever opened or closed it: an arrow while the menu is open,
        // a burger once it closes.
        slidingMenuBuilderBase.getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose()
            {
                burgerButton.animateState(MaterialMenuDrawable.IconState.BURGER);
            }
        });

        slidingMenuBuilderBase.getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen()
            {
                burgerButton.animateState(MaterialMenuDrawable.IconState.ARROW);
            }
        });
    }

    @OnClick(R.id.profile_add_card_layout)
    void onAddCardClick()
    {
        presenter.addCardClick();
    }

    @Subscribe
    public void onCardClick(ProfileCardClickEvent event)
    {
        // Card clicks arrive over the bus from the card list. This flag makes a burst of clicks
        // yield a single presenter call.
        if (!updatingCard)
        {
            updatingCard = true;
            presenter.cardClick(event);
        }
    }

    @Override
    public void startCreditCardActivityForNewCard()
    {
        Intent intent = new Intent(this, CreditCardActivity.class);
        // The "newCard" flag tells CreditCardActivity to create a card. The result comes back
        // under CARD_ADD_OR_EDIT.
        intent.putExtra("newCard", true);
        startActivityForResult(intent, CARD_ADD_OR_EDIT);
    }

    @Override
    public void startCreditCardActivityForEditCard(int payment_id)
    {
        // For editing, the activity gets "editMode" plus the card's payment_id.
        Intent intent = new Intent(this, CreditCardActivity.class);
        intent.putExtra("editMode", true);
        intent.putExtra("payment_id", payment_id);
        startActivityForResult(intent, CARD_ADD_OR_EDIT);
        // Clearing the flag as soon as the editor is launched lets card clicks work again when the
        // user comes back.
        updatingCard = false;
    }

    @OnClick(R.id.profile_from_gallery)
    void onNewPhotoFromGalleryClick()
    {
        profilePictureFragment.getNewProfilePictureFromGallery(presenter);
    }

    @OnClick(R.id.profile_take_photo)
    void onNewPhotoFromCameraClick()
    {
        profilePictureFragment.getNewProfilePictureFromCamera(presenter);
    }

    @OnCheckedChanged({R.id.profile_switch_nortato, R.id.profile_switch_venue})
    void onSpamOptionsChanged()
    {
        // Skipped while setSwitches applies saved values. Both switch states go to the presenter
        // together, whichever one changed.
        if (!updatingSwitches)
        {
            presenter.spamOptionsChanged(
                    switchNortato.isChecked(),
                    switchVenue.isChecked()
            );
        }
    }

    @OnCheckedChanged(R.id.profile_switch_cvv)
    void onCvvSwitchChanged()
    {
        // There is no guard here, so the presenter hears of every checked change, including ones
        // made through setCvvSwitch.
        presenter.promptCvvChanged(
                switchCvv.isChecked()
        );
    }

    @OnClick(R.id.profile_preferences_info_button)
    void onSpamInfoButtonClick()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.profile_spam_dialog_title);
        builder.setMessage(R.string.profile_spam_dialog_message);
        // A null listener just dismisses the dialog when the button is pressed.
        builder.setPositiveButton(R.string.profile_spam_dialog_dismiss, null);
        builder.create().show();
    }

    @OnClick(R.id.profile_back_button)
    void onBurgerClick()
    {
        presenter.burgerClick();
    }

    @Override
    public void toggleSidebar()
    {
        // Called back by the presenter after burgerClick. It opens or closes the menu, and the
        // listeners above update the icon.
        slidingMenuBuilderBase.getSlidingMenu().toggle();
    }

    @OnClick(R.id.profile_dob_edit)
    void onDobEditClick()
    {
        presenter.dobEditClick();
    }

    @Override
    public void startDatePickerFragment(DateOfBirthHelper dobHelper)
    {
        // The presenter is passed as the date callback, so the chosen date goes to it rather than
        // back to this activity.
        DatePickerFragment datePicker = DatePickerFragment.newInstance(
                this,
                dobHelper.getYear(),
                dobHelper.getMonth(),
                dobHelper.getDay(),
                presenter
        );

        datePicker.show(getSupportFragmentManager(), "DatePickerFragment");
    }

    @OnClick(R.id.profile_gender_edit)
    void onGenderEditClick()
    {
        presenter.genderEditClick();
    }

    @Override
    public void startGenderPickerDialog(Gender gender)
    {
        GenderPickerDialog
                .getInstance(
                        this,
                        gender.getGender(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int genderInt)
                            {
                                // genderInt is the value the dialog reports for the choice. The
                                // dialog is dismissed only after the presenter has it.
                                presenter.genderConfirmed(genderInt);
                                dialog.dismiss();
                            }
                        }
                ).show();
    }

    @OnClick(R.id.profile_edit_button)
    void onEditClick()
    {
        presenter.editClick();
    }

    @OnClick(R.id.profile_edit_confirm_button)
    void onEditConfirmed()
    {
        // Only the four free-text fields are read. Date of birth and gender reach the presenter
        // through their own pickers.
        presenter.editConfirmed(getCustomerForUpdate());
    }

    @OnTextChanged(R.id.profile_first_name_edit)
    void onFirstNameTextChanged()
    {
        // Any typing clears the error that setFirstNameError showed. The last-name and email
        // handlers do the same for their layouts.
        firstNameLayout.setErrorEnabled(false);
    }

    @OnTextChanged(R.id.profile_last_name_edit)
    void onLastNameTextChanged()
    {
        lastNameLayout.setErrorEnabled(false);
    }

    @OnTextChanged(R.id.profile_email_edit)
    void onEmailTextChanged()
    {
        emailLayout.setErrorEnabled(false);
    }

    private void setupScrolling()
    {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged()
                    {
                        if (scrollListenerActive)
                        {
                            int scroll = scrollView.getScrollY(); // For ScrollView

                            // scroll is in pixels. MIN_HEADER_TRANSLATION is 56dp - 200dp =
                            // -144dp, so scale = max((144dp - scroll) / 144dp, 0). That gives 1 at
                            // the top, 0.5 at 72dp, and 0 from 144dp on, where the header is fully
                            // collapsed.
                            float scale = Math.max(
                                    (float)(-MIN_HEADER_TRANSLATION-scroll) / -MIN_HEADER_TRANSLATION,
                                    0f
                            );

                            // The header moves up one pixel for each pixel scrolled, until its
                            // clamp.
                            setHeaderTranslationY(scroll);
                            setProfileImageScale(scale);
                            setNameColour(scale);
                            setNameScale(scale);
                        }

                    }
                }
        );
    }

    private void setNameScale(float scale)
    {
        // t = 1 - scale runs from 0 (expanded) to 1 (collapsed), and the result runs from 1 to
        // 0.7. At scale 0.5 it is 1 - 0.3 * 0.0156, about 0.995. At scale 0 it is 0.7.
        float fontScale = floatEvaluator.evaluate(
                interpolator.getInterpolation(1 - scale),
                1f,
                0.7f
        );

        name.setScaleX(fontScale);
        name.setScaleY(fontScale);
    }

    private void setHeaderTranslationY(int translation)
    {
        // The translation stops at -144dp, so once collapsed, a 56dp strip of the header stays on
        // screen while content scrolls beneath it.
        header.setTranslationY(
                Math.max(-translation, MIN_HEADER_TRANSLATION)
        );
    }

    private void setProfileImageScale(float scale)
    {
        // The photo shrinks linearly with scale and disappears at 0, which is reached at a 144dp
        // scroll.
        image.setScaleX(scale);
        image.setScaleY(scale);
    }

    private void setNameColour(float scale)
    {
        // Uses the same curve as the name size: pink at scale 1, opaque black at scale 0, with
        // nearly all of the change near the end of the collapse.
        int colour = (int)colourEvaluator.evaluate(
                interpolator.getInterpolation(1 - scale),
                pink,
                0xFF000000
        );

        name.setTextColor(colour);
    }

    @Override
    public void showEditSuccessToast()
    {
        Toast.makeText(this, R.string.profile_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEditErrorToast()
    {
        Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showEditMode()
    {
        setEditViewEnabled(true);
    }

    @Override
    public void showNormalMode()
    {
        setEditViewEnabled(false);
    }

    private void setEditViewEnabled(final boolean enabled)
    {
        // The enabled states swap first, so the button that is about to fade out is disabled at
        // once.
        editButton.setEnabled(!enabled);
        editConfirmButton.setEnabled(enabled);

        final int visibleInEditMode = enabled ? View.VISIBLE : View.GONE;
        final int goneInEditMode = !enabled ? View.VISIBLE : View.GONE;

        // The name and the edit title take turns in the header, as do the two buttons. The
        // outgoing pair fades out now, and the incoming pair fades in after the scroll ends.
        Animations.fadeOut(enabled ? name : editTitle);
        Animations.fadeOut(enabled ? editButton : editConfirmButton);

        if (!enabled)
        {
            // Leaving edit mode: restore the expanded top padding, then jump to the 144dp offset.
            // That offset matches the collapsed header edit mode left behind, so the smooth scroll
            // to 0 expands the header from where it was.
            setScrollContainerPadding(HEADER_HEIGHT_EXPANDED + PADDING_UNDER_HEADER);
            scrollView.setScrollY(Utils.dipToPx(144));
        }

        // Turned on before the smooth scroll, so the header, photo and name follow it in both
        // directions.
        scrollListenerActive = true;

        scrollView.smoothScroll(
                enabled ? Utils.dipToPx(144) : 0,
                SMOOTH_SCROLL_DURATION,
                new LockableScrollView.SmoothScrollFinishedListener() {
                    @Override
                    public void onScrollFinished()
                    {
                        Animations.fadeIn(enabled ? editTitle : name);
                        Animations.fadeIn(enabled ? editConfirmButton : editButton);

                        if (enabled)
                        {
                            // Entering edit mode ends here. With the listener off, the smaller top
                            // padding and the scroll back to 0 put the form just under the
                            // collapsed header, and the header does not expand again.
                            scrollListenerActive = false;
                            setScrollContainerPadding(HEADER_HEIGHT_COLLAPSED + PADDING_UNDER_HEADER);
                            scrollView.setScrollY(0);
                        }
                    }
                }
        );

        // Read-only views and edit views have opposite visibilities. GONE removes them from
        // layout, so the scroll range changes with the mode.
        cardsCard.setVisibility(goneInEditMode);
        prefsCard.setVisibility(goneInEditMode);
        textViews.setVisibility(goneInEditMode);

        imageCard.setVisibility(visibleInEditMode);
        editTexts.setVisibility(visibleInEditMode);

        // The icon shows an X in edit mode and a burger in normal mode.
        burgerButton.animateState(enabled ? MaterialMenuDrawable.IconState.X : MaterialMenuDrawable.IconState.BURGER);
    }

    private void setScrollContainerPadding(int paddingTop)
    {
        // The sides (10dp) and bottom (200dp) stay fixed. Only the top varies: 220dp in normal
        // mode and 76dp in edit mode.
        scrollContainer.setPadding(Utils.dipToPx(10), paddingTop, Utils.dipToPx(10), Utils.dipToPx(200));
    }


    private CustomerUpdate getCustomerForUpdate()
    {
        CustomerUpdate update = new CustomerUpdate();

        update.setFirstName(firstNameEdit.getText().toString());
        update.setLastName(lastNameEdit.getText().toString());
        update.setMobile(mobileEdit.getText().toString());
        update.setEmail(emailEdit.getText().toString());

        return update;
    }

    @Override
    public void setPaymentCards(List<PaymentCard> paymentCards)
    {
        // Builds a new adapter on every call, replacing the whole list, as happens when
        // onActivityResult reloads the cards.
        ProfileCardsAdapter adapter = new ProfileCardsAdapter(this, paymentCards);
        cardList.setAdapter(adapter);
    }

    @Override
    public void setCvvSwitch(boolean show)
    {
        // No guard flag is set, so if the value differs, the checked-change listener calls
        // onCvvSwitchChanged and thus presenter.promptCvvChanged.
        switchCvv.setChecked(show);
    }

    @Override
    public void setCustomerName(Customer customer)
    {
        // The header shows the full name, while the edit fields take the two parts separately.
        name.setText(customer.getFullName());
        firstNameEdit.setText(customer.getFirstName());
        lastNameEdit.setText(customer.getLastName());
    }

    @Override
    public void setCustomerContactEmail(Customer customer)
    {
        email.setText(customer.getContactEmail());
        emailEdit.setText(customer.getContactEmail());
    }

    @Override
    public void setCustomerMobile(Customer customer)
    {
        mobile.setText(customer.getContactPhone());
        mobileEdit.setText(customer.getContactPhone());
    }

    @Override
    public void setCustomerDob(DateOfBirthHelper dobHelper)
    {
        dob.setText(dobHelper.getLongVersion());
        dobEdit.setText(dobHelper.getLongVersion());
    }

    @Override
    public void setCustomerGender(Gender gender)
    {
        genderText.setText(gender.getDisplayText());
        genderEdit.setText(gender.getDisplayText());
    }

    @Override
    public void unsetCustomerImage()
    {
        // The cast selects the Uri overload for the null argument. Both the header photo and the
        // edit-form photo are cleared.
        image.setImageURI((Uri) null);
        imageEdit.setImageURI((Uri) null);
    }

    @Override
    public void setCustomerImage(Customer customer)
    {
        image.setImageURI(customer.getProfilePictureUri());
        imageEdit.setImageURI(customer.getProfilePictureUri());
    }

    @Override
    public void setCustomerImage(String absoluteFilePath)
    {
        File imageFile = new File(absoluteFilePath);

        Uri imageUri = Uri.fromFile(imageFile);

        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        // Fresco caches images by URI, and a new photo can be written to the same path. Evicting
        // first keeps the previous picture from showing again.
        imagePipeline.evictFromCache(imageUri);

        image.setImageURI(imageUri);
        imageEdit.setImageURI(imageUri);
    }

    @Override
    public void setSwitches(Customer customer)
    {
        // The flag spans both setChecked calls, so neither change reaches
        // presenter.spamOptionsChanged.
        updatingSwitches = true;
        switchNortato.setChecked(customer.isAllowCommsNortato());
        switchVenue.setChecked(customer.isAllowCommsVenue());
        updatingSwitches = false;
    }

    @Override
    public void setFirstNameError()
    {
        firstNameLayout.setError(getString(R.string.profile_error_first_name));
    }

    @Override
    public void setLastNameError()
    {
        lastNameLayout.setError(getString(R.string.profile_error_last_name));
    }

    @Override
    public void setEmailError()
    {
        emailLayout.setError(getString(R.string.profile_error_email));
    }

    @Override
    public void showContactEmail(boolean show)
    {
        // The four email-related views, including the separator line under gender, are shown or
        // hidden together.
        email.setVisibility(show ? View.VISIBLE : View.GONE);
        emailLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        emailLabel.setVisibility(show ? View.VISIBLE : View.GONE);
        genderLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results are only logged with their request code. A successful card add or edit
        // reloads the cards through the presenter.
        if (resultCode == RESULT_OK) {

            if (requestCode == CARD_ADD_OR_EDIT) {
                presenter.setupPaymentCards();
            }

            super.onActivityResult(requestCode, resultCode, data);
        } else {
            NortatoLog.i(ProfileActivity.class, "result not ok, request:" + requestCode);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with unregister in onPause, so bus events are received only while the screen is
        // in the foreground.
        bus.register(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // This runs on every start, so the first launch calls setupCustomer both here and in
        // onCreate. Returning from another activity reloads the customer.
        presenter.setupCustomer();
    }

    @Override
    protected void onDestroy()
    {
        // The presenter drops this view before the activity is torn down.
        presenter.unbindView(this);
        super.onDestroy();
    }

    @Override
    public Class<?> setSlidingMenu()
    {
        return SlidingMenuBuilderConcrete.class;
    }

}
