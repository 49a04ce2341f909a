/*
 * Runs a four-page sign-up flow in a ViewPager: email, name, password, then gender and date of
 * birth. Each page is inflated from the same layout and added to the adapter in that order. Text
 * watchers copy input into a Login and a Customer as it is typed, and leaving a page re-validates
 * that page and shows or clears its error. The start button appears only on the last page; it
 * rechecks the first three pages, posts the new user, optionally uploads a picked photo, saves the
 * customer locally, and then opens the card screen or closes. A photo comes back from
 * AddPhotoActivity through onActivityResult and is shown in the name field.
 */
package me.nortato.library.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.android.volley.Response;
import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.database.customer.CustomerDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.customer.Genderize;
import me.nortato.library.entities.login.CustomerLogin;
import me.nortato.library.entities.login.Login;
import me.nortato.library.fragments.modals.ImageUploadFailedModalFragment;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.http.customer.CustomerHttp;
import me.nortato.library.notifications.MessageReceivingService;
import me.nortato.library.other.Auth;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.ImageUtils;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.AutoResizeTextView;
import me.nortato.library.other.ui.NortatoPagerAdapter;
import me.nortato.library.other.ui.DatePickerFragment;

public class CreateAccountActivity extends BaseActivity {

    /**
     * Error string ids handed to updateInputValidity. The name page chooses between NAME_ERROR and
     * SURNAME_ERROR depending on whether a first name is set.
     */
    private static final int EMAIL_ERROR = R.string.email_error;
    private static final int PASSWORD_ERROR = R.string.password_error;
    private static final int NAME_ERROR = R.string.name_error;
    private static final int SURNAME_ERROR = R.string.surname_error;
    /**
     * Request code for AddPhotoActivity, matched again in onActivityResult.
     */
    private static final int ADD_PHOTO = 5;

    /**
     * Filled by ButterKnife from the gender page. onMaleSelected, onFemaleSelected and setGenderUI
     * dereference both, so they need the second bind in setUpGenderAndCard to have run.
     */
    @Nullable @Bind(R.id.signup_gender_male)           LinearLayout maleLayout;
    @Nullable @Bind(R.id.signup_gender_female)         LinearLayout femaleLayout;

    /**
     * Built up field by field while typing. mCustomer is replaced by the server's copy once
     * creation succeeds, and mCustomerLogin only pairs it with mLogin just before posting.
     */
    private Customer mCustomer;
    private CustomerLogin mCustomerLogin;
    private Login mLogin;
    /**
     * Holds the last gender guess received; each guessGender response replaces it.
     */
    private Genderize mGender;

    EditText email, name, password;
    AutoResizeTextView emailError, nameError, passwordError, dobError;
    TextView dob;

    /**
     * Set only by the start button; after a successful save it decides whether the card screen
     * opens.
     */
    private boolean shouldAddCard;

    /**
     * Last picked date, with the month 0-based as the picker gives it. All three stay 0 until a
     * date is picked, and those zeros are what the first dialog is opened with.
     */
    private int day;
    private int month;
    private int year;

    /**
     * Local path of the cropped photo from AddPhotoActivity. mSelectedImage holds its decoded
     * bitmap and only becomes non-null after this path has been set.
     */
    private String mCroppedPhotoPath;

    MaterialRippleLayout createUserButton;

    ViewPager viewPager;
    /**
     * Page selected last. onPageChange reads it as the page being left before overwriting it, and
     * the hide animation checks it.
     */
    private int currentPagerPosition = 0;
    private NortatoPagerAdapter mPagerAdapter;

    private Bitmap mSelectedImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_create_account_activity);
        // Binds the activity's own layout first; the gender layouts are bound again later from the
        // inflated gender page.
        ButterKnife.bind(this);

        createUserButton = (MaterialRippleLayout) findViewById(R.id.signup_start_using_nortato);

        // The adapter must be on the pager before setUpViews adds the pages and calls
        // notifyDataSetChanged.
        mPagerAdapter = new NortatoPagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.dev_pager);
        viewPager.setAdapter(mPagerAdapter);

        mCustomerLogin = new CustomerLogin();
        mCustomer = new Customer();
        mLogin = new Login();
        mGender = new Genderize();

        // Pages are added as 0 email, 1 name, 2 password, 3 gender and date; onPageChange and
        // checkAllFields rely on these indices.
        setUpViews();
        Utils.showSoftKeyboard(this);
    }

    @Nullable @OnPageChange(R.id.dev_pager)
    void onPageChange(int position) {
        // Switches on the page being left, not the new position, so an error appears only after
        // moving away. For example, swiping from page 2 to 3 with a 7-character password marks the
        // password field invalid.
        switch (currentPagerPosition) {
            case 0: updateInputValidity(mLogin.isValidEmail(),
                    email, emailError, EMAIL_ERROR); break;
            // When a first name is set but the name still fails, the message asks for a surname
            // instead.
            case 1: boolean valid = mCustomer.isValidName();
                updateInputValidity(valid, name, nameError, mCustomer.hasFirstName() ? SURNAME_ERROR : NAME_ERROR);
                // A valid name starts a gender lookup each time page 1 is left. When its answer
                // arrives, it can override a gender chosen by hand.
                if (valid) guessGender(mCustomer.getFirstName()); break;
            // The password must be 8 to 32 characters of any kind: 8 passes, while 7 or 33 fail.
            case 2: updateInputValidity(password.getText().toString().matches("^.{8,32}$"),
                    password, passwordError, PASSWORD_ERROR); break;
            default: break;
        }
        currentPagerPosition = position;
        // Page 3 is the last page and the only one that shows the start button.
        if (position == 3) {
            Utils.hideKeyboard(this);
            animateButtonIntoView();
        } else animateButtonOutOfView();
    }

    private void animateButtonIntoView() {
        // Places the button one measured height below its spot, then slides it up to 0 over 300
        // ms.
        createUserButton.setTranslationY(createUserButton.getMeasuredHeight());
        createUserButton.setVisibility(View.VISIBLE);
        createUserButton.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator());
    }

    private void animateButtonOutOfView() {
        // Only a visible button is animated away, so moving among pages 0 to 2 does nothing here.
        if (createUserButton.getVisibility() == View.VISIBLE) {
            createUserButton.animate().translationY(createUserButton.getMeasuredHeight())
                    .setDuration(300).setInterpolator(new DecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) {}
                        @Override public void onAnimationEnd(Animator animation) {
                            // Page 3 may be selected again while the button slides out; hiding is
                            // skipped then so the button stays usable.
                            if (currentPagerPosition != 3)
                                createUserButton.setVisibility(View.INVISIBLE);}
                        @Override public void onAnimationCancel(Animator animation) {}
                        @Override public void onAnimationRepeat(Animator animation) {}
                    });
        }
    }

    private void setUpViews() {
        setUpEmail();
        setUpName();
        setUpPassword();
        setUpGenderAndCard();
        // Refreshes the pager once, after all four pages have been added.
        mPagerAdapter.notifyDataSetChanged();
    }

    @Nullable @OnClick(R.id.signup_exit)
    void onExitClick() {
        closeActivity();
    }

    private void setUpGenderAndCard() {
        // Inflated with no parent; the pager adapter attaches the page itself.
        FrameLayout genderView = (FrameLayout) getLayoutInflater().inflate(
                R.layout.signup_view, null);
        // Re-runs the ViewBinder with this page as the source, which assigns maleLayout and
        // femaleLayout from it; onMaleSelected below needs them set.
        ButterKnife.bind(this, genderView);
        genderView.findViewById(R.id.signup_gender_layout).setVisibility(View.VISIBLE);
        ((TextView) genderView.findViewById(R.id.signup_position)).setText("4/4");
        // The text field is hidden on this page, and its error view is reused for date-of-birth
        // errors.
        genderView.findViewById(R.id.signup_edit).setVisibility(View.GONE);
        dobError = (AutoResizeTextView) genderView.findViewById(R.id.signup_error);

        dob = (TextView) genderView.findViewById(R.id.signup_date_text);
        dob.setVisibility(View.VISIBLE);
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        // Male is the starting gender until the user taps female or a guess arrives.
        onMaleSelected();
        genderView.findViewById(R.id.signup_secondary).setVisibility(View.INVISIBLE);
        mPagerAdapter.addView(genderView);
    }

    @Nullable @OnClick(R.id.signup_start_using_nortato)
    void onStartUsingNortatoClick() {
        // Marks that the card screen should open once the save succeeds.
        shouldAddCard = true;
        createNewUser();
    }

    @Nullable @OnClick(R.id.signup_gender_male)
    void onMaleSelected() {
        maleLayout.setAlpha(1);
        femaleLayout.setAlpha(0.35f);
        // Gender is stored as M or F, and the unselected option is dimmed to 35 percent opacity.
        mCustomer.setGender("M");
    }

    @Nullable @OnClick(R.id.signup_gender_female)
    void onFemaleSelected() {
        femaleLayout.setAlpha(1);
        maleLayout.setAlpha(0.35f);
        mCustomer.setGender("F");
    }

    /**
     * Does the same as the two click handlers, for a gender that comes from guessGender rather
     * than a tap.
     */
    private void setGenderUI(boolean isMale) {
        if (isMale) {
            maleLayout.setAlpha(1);
            femaleLayout.setAlpha(0.35f);
            mCustomer.setGender("M");
        } else {
            femaleLayout.setAlpha(1);
            maleLayout.setAlpha(0.35f);
            mCustomer.setGender("F");
        }
    }

    private void setUpPassword() {
        FrameLayout passwordView = (FrameLayout) getLayoutInflater().inflate(
                R.layout.signup_view, null);

        ((TextView) passwordView.findViewById(R.id.signup_position)).setText("3/4");
        passwordError = (AutoResizeTextView) passwordView.findViewById(R.id.signup_error);
        password = (EditText) passwordView.findViewById(R.id.signup_edit);
        password.setHint(R.string.password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The typeface is set after the input type so the masked field keeps the default face.
        password.setTypeface(Typeface.DEFAULT);
        password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        password.setTransformationMethod(new PasswordTransformationMethod());
        Drawable d = getResources().getDrawable(R.drawable.signup_password_icn);
        // Bounds must be set because setCompoundDrawables uses the drawable's own bounds, unlike
        // the WithIntrinsicBounds variant.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        password.setCompoundDrawables(d, null, null, null);
        passwordView.findViewById(R.id.signup_image).setVisibility(View.GONE);

        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only text of 8 to 32 characters is hashed into mLogin and clears the error.
                // Other text changes nothing here, and checkAllFields later rechecks the field
                // text itself.
                if (s.toString().matches("^.{8,32}$")) {
                    updateInputValidity(true, password, passwordError, 0);
                    mLogin.setPassword(Auth.getPasswordHash(s.toString()));
                }
            }
        });

        password.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next or Done moves on only when the field is valid; otherwise the error shows at
                // once, without waiting for a page change.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (password.getText().toString().matches("^.{8,32}$")) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } else {
                        updateInputValidity(false, password, passwordError, PASSWORD_ERROR);
                    }
                }
                // Returning false lets the editor's default action handling still run.
                return false;
            }
        });

        TextView secondary = (TextView) passwordView.findViewById(R.id.signup_secondary);
        secondary.setText(Html.fromHtml(getString(R.string.make_it)));
        mPagerAdapter.addView(passwordView);
    }

    private void setUpName() {
        FrameLayout nameLayout = (FrameLayout) getLayoutInflater().inflate(
                R.layout.signup_view, null);

        ((TextView) nameLayout.findViewById(R.id.signup_position)).setText("2/4");
        nameError = (AutoResizeTextView) nameLayout.findViewById(R.id.signup_error);
        name = (EditText) nameLayout.findViewById(R.id.signup_edit);
        name.setHint(R.string.first_and_last);
        name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        Drawable d = getResources().getDrawable(R.drawable.signup_profile_icn);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        name.setCompoundDrawables(d, null, null, null);
        nameLayout.findViewById(R.id.signup_image).setVisibility(View.VISIBLE);

        name.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mCustomer.isValidName()) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } else {
                        updateInputValidity(false, name, nameError, mCustomer.hasFirstName() ? SURNAME_ERROR : NAME_ERROR);
                    }
                }
                return false;
            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String name = CreateAccountActivity.this.name.getText().toString();
                String firstName = null;
                String lastName = null;
                // split at the first space into first and last name
                if (name != null) {
                    // Splits at the first space: "Ana Maria Lopez" gives first name Ana and last
                    // name "Maria Lopez". With no space, the last name is null. A leading space
                    // (index 0) keeps the whole text as the first name.
                    int spacePos = name.indexOf(" ");
                    if (spacePos > 0) {
                        firstName = name.substring(0, spacePos);
                        lastName = name.substring(spacePos + 1);
                    }
                    else {
                        firstName = name;
                    }
                }
                mCustomer.setFirstName(firstName);
                mCustomer.setLastName(lastName);

                // Only a valid name clears the error here; an invalid one waits for Next or a page
                // change to show its message.
                if (mCustomer.isValidName()) updateInputValidity(true, CreateAccountActivity.this.name, nameError, NAME_ERROR);
            }
        });

        TextView secondary = (TextView) nameLayout.findViewById(R.id.signup_secondary);
        secondary.setText(Html.fromHtml(getString(R.string.add_a_profile_pic)));
        secondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back in onActivityResult under ADD_PHOTO.
                startActivityForResult(
                        new Intent(getApplicationContext(), AddPhotoActivity.class), ADD_PHOTO);
                overridePendingTransition(R.anim.bottom_slide_in, R.anim.fade_none);
            }
        });
        mPagerAdapter.addView(nameLayout);
    }

    private void guessGender(String firstName) {
        // Runs asynchronously; the response may arrive after the user has picked a gender by hand,
        // and it then replaces that choice.
        CustomerHttp.getGender(firstName, new Response.Listener<Genderize>() {
            @Override
            public void onResponse(Genderize response) {
                mGender = response;
                setGenderUI(mGender.isMale());
            }
        });
    }

    private void setUpEmail() {
        FrameLayout emailLayout = (FrameLayout) getLayoutInflater().inflate(
                R.layout.signup_view, null);

        emailError = (AutoResizeTextView) emailLayout.findViewById(R.id.signup_error);
        email = (EditText) emailLayout.findViewById(R.id.signup_edit);
        email.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (email.getText().toString().matches("^[\\w-]+(?:\\.[\\w-]+)*@(?:[\\w-]+\\.)+[a-zA-Z]{2,7}$")) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } else {
                        updateInputValidity(false, email, emailError, EMAIL_ERROR);
                    }
                }
                return false;
            }
        });
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is stored on every edit, valid or not. mLogin.isValidEmail rechecks
                // it when the page is left or the start button is pressed.
                mLogin.setEmail_address(s.toString());
                if (s.toString().matches("^[\\w-]+(?:\\.[\\w-]+)*@(?:[\\w-]+\\.)+[a-zA-Z]{2,7}$")) {
                    updateInputValidity(true, email, emailError, EMAIL_ERROR);
                }
            }
        });

        ((TextView) emailLayout.findViewById(R.id.signup_position)).setText("1/4");
        TextView secondary = (TextView) emailLayout.findViewById(R.id.signup_secondary);
        secondary.setText(Html.fromHtml(getString(R.string.already_have_account)));
        secondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),
                        LoginActivity.class));
                overridePendingTransition(R.anim.bottom_slide_in, R.anim.fade_none);
                // Going to the login screen ends this sign-up screen.
                finish();
            }
        });
        mPagerAdapter.addView(emailLayout);
    }

    public void updateInputValidity(boolean valid, EditText editView,
                                    AutoResizeTextView errorView, int errorResId) {
        // Keeps the left icon, or a photo set in onActivityResult, and swaps only the right side:
        // a green tick when valid, nothing when invalid.
        Drawable left = editView.getCompoundDrawables()[0];
        Drawable right = null;
        if (valid) {
            editView.setBackgroundResource(R.drawable.black_stoke_signup);
            errorView.setVisibility(View.INVISIBLE);
            // errorResId is read only in the invalid branch, so callers pass 0 when marking a
            // field valid.
            errorView.setText("");
            right = getResources().getDrawable(R.drawable.circle_tick_green);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        } else {
            editView.setBackgroundResource(R.drawable.error_stroke_signup);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(Html.fromHtml(getResources().getString(errorResId)));
        }
        editView.setCompoundDrawables(left, null, right, null);
    }

    @SuppressLint("SimpleDateFormat")
    private void showDateDialog() {
        DatePickerFragment.DateDialogFragmentListener listener =
                new DatePickerFragment.DateDialogFragmentListener() {
                    @Override
                    public void updateChangedDate(int y, int m, int d) {
                        // m is 0-based, hence month + 1 below. Picking 5 January 1990 gives m = 0
                        // and parses "5/1/1990". The field then shows a short month name with the
                        // day and year, and the date is stored as year-month-day through
                        // Utils.minTwoDigits.
                        year = y;
                        month = m;
                        day = d;
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Date date;
                        try {
                            date = formatter.parse(day + "/" + (month + 1) + "/" + year);
                            // LLL gives the standalone month abbreviation in the default locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("LLL dd yyyy");
                            String sdate = sdf.format(date);
                            dob.setText(sdate);
                            mCustomer.setDateOfBirth(year + "-" + Utils.minTwoDigits(month + 1)
                                    + "-" + Utils.minTwoDigits(day));
                            // A picked date clears the date error and restores the normal outline.
                            dobError.setVisibility(View.INVISIBLE);
                            dob.setBackgroundResource(R.drawable.black_stoke_signup);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                };
        // The dialog opens on the last picked date, or on the fields' starting zeros before any
        // pick.
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(
                this, year, month, day, listener);
        datePickerFragment.show(getSupportFragmentManager(), "DateDialogFragment");
    }

    private void createNewUser() {
        Utils.hideKeyboard(this);
        // If a check fails, checkAllFields has already moved the pager to the first bad page, and
        // nothing is sent.
        if (checkAllFields()) {
            // Both communication opt-ins are set to true for every new account.
            mCustomer.setAllowCommsVenue(true);
            mCustomer.setAllowCommsNortato(true);
            mCustomerLogin.setCustomer(mCustomer);
            mCustomerLogin.setLogin(mLogin);

            // The push token and app version are attached to the customer just before the request.
            mCustomer.setPushToken(MessageReceivingService.getToken());
            mCustomer.setAppVersion(NortatoApplication.getAppVersion());

            CustomerHttp.postCreateUser(mCustomerLogin, new Response.Listener<Customer>() {
                @Override
                public void onResponse(Customer response) {
                    // A null response stops the flow here; nothing is saved, the screen stays
                    // open and the customer being filled in is kept.
                    if (response != null) {
                        mCustomer = response;
                        addPhotoAndFinish();
                    }
                }
            });
        }
    }

    /**
     * Checks email, name, then password in page order, stopping at the first failure and scrolling
     * to its page. Gender and date of birth are not checked here.
     */
    private boolean checkAllFields() {
        boolean valid = false;
        if (!mLogin.isValidEmail()) {
            viewPager.setCurrentItem(0, true);
        }
        else if (!mCustomer.isValidName()) {
            viewPager.setCurrentItem(1, true);
        }
        else if (!password.getText().toString().matches("^.{8,32}$")) {
            viewPager.setCurrentItem(2, true);
        }
        else
            valid = true;

        return valid;
    }

    private void addPhotoAndFinish() {
        // Three outcomes: with no photo, the customer is saved at once; with a photo but no path,
        // the upload-failed modal is shown and the flow stops; otherwise the photo is uploaded and
        // the customer is saved whether the upload works or not.
        if (mSelectedImage == null) {
            saveCustomerToDatabase();
        } else {
            if (mCroppedPhotoPath == null) {
                ImageUploadFailedModalFragment fragment = new ImageUploadFailedModalFragment();
                fragment.show(getSupportFragmentManager());
            } else {
                // The returned customer is given the typed email before the upload uses it.
                mCustomer.setEmailAddress(email.getText().toString());
                CustomerHttp.putCustomerImage(mCroppedPhotoPath, mCustomer,
                        new com.squareup.okhttp.Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                NortatoLog.e(CreateAccountActivity.class, "Error Putting New User Photo");
                                e.printStackTrace();
                                saveCustomerToDatabase();
                            }
                            @Override
                            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                                // The body is closed first, since only the status code is used.
                                response.body().close();
                                if (!response.isSuccessful()) {
                                    // A refused upload takes the same path as a network failure,
                                    // so it is logged and the customer is still saved.
                                    onFailure(response.request(), new IOException("Photo upload refused: " + response.code()));
                                    return;
                                }
                                // Records the local cropped file path as the image URL.
                                mCustomer.setImageUrl(mCroppedPhotoPath);
                                saveCustomerToDatabase();
                            }
                        });
            }
        }
    }

    private void saveCustomerToDatabase() {
        // Reached after server creation or after the photo step; by then mCustomer is the server's
        // copy.
        if (mCustomer == null) {
            NortatoLog.e(getClass(), "Customer Object Null");
        } else {
            mCustomer.setEmailAddress(email.getText().toString());
            CustomerDb.saveCustomerToDbWithoutCards(mCustomer).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    // When the save fails, the error is only logged and the screen stays open.
                    if (task.isFaulted()) {
                        NortatoLog.e(CreateAccountActivity.class, "Error Saving Customer to DB");
                        task.getError().printStackTrace();
                    }
                    else {
                        NortatoSession nortatoSession = new NortatoSession();
                        nortatoSession.retrieve();
                        // With shouldAddCard set, the card screen opens with its skip option, and
                        // closeActivity still runs afterwards.
                        if (shouldAddCard) {
                            Intent intent = new Intent(CreateAccountActivity.this, CreditCardActivity.class);
                            intent.putExtra("showSkip", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.bottom_slide_in,
                                    R.anim.top_slide_out);
                            finish();
                        }
                        closeActivity();
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    private void closeActivity() {
        // Hides the keyboard before finishing; the screen then leaves by sliding down.
        Utils.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.fade_none,
                R.anim.bottom_slide_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PHOTO) {

            if (resultCode == Activity.RESULT_OK) {

                // Without a path extra, nothing changes and only a warning is logged.
                if (data != null && data.hasExtra("path")) {
                    try {
                        mCroppedPhotoPath = data.getStringExtra("path");
                        // The path is stored before decoding, so if decoding throws
                        // FileNotFoundException the path stays set while mSelectedImage keeps its
                        // earlier value.
                        mSelectedImage = ImageUtils.decodeUri(getApplicationContext(), Uri.parse(new File(mCroppedPhotoPath).toURI().toString()), true, 160);
                        Drawable circle = new BitmapDrawable(getResources(), ImageUtils.getCircleBitmap(mSelectedImage));
                        // Drawn at a fixed 125 by 125 pixels in place of the name field's left
                        // icon, which updateInputValidity then keeps.
                        circle.setBounds(0, 0, 125, 125);
                        name.setCompoundDrawables(circle, null, null, null);
                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    NortatoLog.w(getClass(), "No path found");
                }
            }
        }
    }
}
