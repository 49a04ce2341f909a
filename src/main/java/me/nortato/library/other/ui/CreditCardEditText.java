/*
 * An EditText for card numbers that shows a brand icon at its start and regroups the digits as the
 * user types. A TextWatcher strips spaces, picks the icon, passes the bare digits to the change
 * listener and writes the grouped text back. isCodeChangingText stops that setText from
 * re-entering the watcher. Once setFocusChangedListener has been called, losing focus replaces the
 * text with its last four characters and regaining focus restores the saved number. setCardNumber
 * writes text with the watcher bypassed.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.card.payment.CardType;

import me.nortato.library.R;
import me.nortato.library.other.Utils;

public class CreditCardEditText extends EditText {

    private boolean isShowingFullCardNumber;
    /**
     * Text saved at the last focus loss, group spaces included; null until focus has been lost
     * once.
     */
    private String fullCardNumber;
    // true if the code is changing the text, false otherwise
    private boolean isCodeChangingText;
    @Nullable
    private OnCardNumberChangedListener listener;
    @Nullable
    private OnCardNumberFocusChangedListener focusChangedListener;

    public CreditCardEditText(Context context) {
        super(context);
        init();
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnCardNumberChangedListener(OnCardNumberChangedListener listener) {
        this.listener = listener;
    }

    public void setFocusChangedListener(@Nullable OnCardNumberFocusChangedListener focusChangedListener) {
        this.focusChangedListener = focusChangedListener;
        // The focus listener, and with it the truncation to four characters, exists only after
        // this call.
        setFocusListener();
    }

    private void init() {
        // Leaves an 8 dp gap between the icon and the text.
        setCompoundDrawablePadding(Utils.dipToPx(8));
        // Sets the icon for an empty number before the watcher is attached, so this call triggers
        // no listener.
        setCardIcon("");
        setTextWatcher();
    }

    private void setTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isCodeChangingText) {
                    // "4111 11" becomes "411111", so the icon lookup, the listener and the
                    // formatter all see digits only.
                    String cardNumberWithNoSpaces = s.toString().replace(" ", "");
                    setCardIcon(cardNumberWithNoSpaces);
                    if (listener != null) listener.onCardNumberChanged(cardNumberWithNoSpaces);
                    // only allow this code to change the text, otherwise infinite loop
                    isCodeChangingText = true;
                    // set the text with formatting in it
                    setText(getFormattedCardString(cardNumberWithNoSpaces));
                    // move the cursor to the end of the string
                    setSelection(getText().length());
                    // Cleared so the next user edit runs the watcher again.
                    isCodeChangingText = false;
                }
            }
        });
    }

    private void setFocusListener() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Both setText calls in this listener run with isCodeChangingText false, so
                    // the watcher also reformats the new text, updates the icon and reports it to
                    // the change listener.
                    setText(fullCardNumber);
                    isShowingFullCardNumber = true;
                } else {
                    // Read from the shown text, so it keeps the spaces the watcher added.
                    fullCardNumber = getText().toString();
                    setText(getTruncatedCardNumber());
                    isShowingFullCardNumber = false;
                }
                if (focusChangedListener != null)
                    focusChangedListener.onCardNumberFocusChanged(hasFocus);
            }
        });
    }

    private String getTruncatedCardNumber() {
        if (fullCardNumber == null)
            return "";

        // The length test trims, but the cut uses the untrimmed string: "1234 5678 9012 3456"
        // gives "3456", while a four-character value such as "12 3" is returned whole.
        if (fullCardNumber.trim().length() > 4)
            return fullCardNumber.substring(fullCardNumber.length() - 4, fullCardNumber.length());
        else
            return fullCardNumber;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private void setCardIcon(String cardNumber) {
        Drawable cardIcon;
        // check the first numbers for the card icon, show the default icon if not known
        switch (CardType.fromCardNumber(cardNumber)) {
            case VISA:
                cardIcon = getContext().getResources().getDrawable(R.drawable.card_visa);
                break;
            case MASTERCARD:
                cardIcon = getContext().getResources().getDrawable(R.drawable.card_master);
                break;
            case AMEX:
                cardIcon = getContext().getResources().getDrawable(R.drawable.amex);
                break;
            default:
                cardIcon = getContext().getResources().getDrawable(R.drawable.signup_add_card);
                break;
        }
        if (cardIcon != null) {
            // setCompoundDrawables draws at the bounds it is given rather than the intrinsic size,
            // so the icon is fixed at 26 × 20 dp here.
            cardIcon.setBounds(0, 0, Utils.dipToPx(26), Utils.dipToPx(20));
            setCompoundDrawables(cardIcon, null, null, null);
        }
    }

    private String getFormattedCardString(String rawCardNumber) {
        // check here how long the card number should be from the start of the string
        CardType cardType = CardType.fromCardNumber(rawCardNumber);
        int cardNumberLength = cardType.numberLength();
        // Numbers of three digits or fewer stay as typed, and so do types whose expected length is
        // neither 15 nor 16.
        if (rawCardNumber.length() > 3) {
            if (cardNumberLength == 16) {
                rawCardNumber = formatSixteenString(rawCardNumber);
            } else if (cardNumberLength == 15) {
                rawCardNumber = formatFifteenString(rawCardNumber);
            }
        }
        return rawCardNumber;
    }

    // splits into groups of 4 6 5
    private String formatFifteenString(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before indexes 4 and 10, so "123456789012345" becomes "1234 567890 12345";
            // digits past 15 get no further spaces.
            if (i == 4 || i == 10) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    // groups of four digits, splits into 4 4 4 4
    private String formatSixteenString(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every multiple of four after zero, so "1234567890123456" becomes
            // "1234 5678 9012 3456"; longer input keeps grouping in fours.
            if (i != 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public interface OnCardNumberChangedListener {
        void onCardNumberChanged(String cardNumber);
    }

    public interface OnCardNumberFocusChangedListener {
        void onCardNumberFocusChanged(boolean hasFocus);
    }

    public void setCardNumber(String cardNumber) {
        // The flag is held so the watcher skips this text: it is not regrouped, the icon stays
        // unchanged and the listener is not called.
        isCodeChangingText = true;
        setText(cardNumber);
        isCodeChangingText = false;
    }
}
