package me.nortato.library.other.helpers;

import java.util.Calendar;

import me.nortato.library.entities.customer.BillingAddress;
import me.nortato.library.entities.payment.EncryptionKey;
import me.nortato.library.entities.payment.PaymentMethod;
import me.nortato.library.entities.payment.SecurePaymentMethod;

/**
 * The card form's values and their checks, and the card as the server takes it: the number and
 * CVV encrypted with the server's forward key for a new card, the rest as they are for an edit.
 */
public class PaymentCardHolder {
    private String cardNumber = "";
    private String expiryMonth = "";
    private String expiryYear = "";
    private String cvv = "";
    private String firstName = "";
    private String lastName = "";
    private String street = "";
    private String city = "";
    private String postCode = "";
    private String countryCode;

    public void setCardNumber(String cardNumber) {
        // Only digits are kept, so spaces from the formatted field don't count toward the length.
        this.cardNumber = cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
    }

    /** "MM/YYYY" (or "MM/YY"); anything else leaves the expiry invalid. */
    public void setExpiry(String expiry) {
        // For example, "12/2027" gives month "12" and year "2027". "1227" has no slash, so both
        // parts stay empty.
        String[] parts = expiry == null ? new String[0] : expiry.split("/");
        expiryMonth = parts.length == 2 ? parts[0].trim() : "";
        expiryYear = parts.length == 2 ? parts[1].trim() : "";
    }

    public void setCvv(String cvv) {
        this.cvv = cvv == null ? "" : cvv.trim();
    }

    /** The first word is the first name, the rest the last name. */
    public void setName(String name) {
        // For example, "Ann Marie Smith" gives "Ann" and "Marie Smith". A single word leaves the
        // last name empty, which fails isNameValid.
        String trimmed = name == null ? "" : name.trim();
        int space = trimmed.indexOf(' ');
        firstName = space < 0 ? trimmed : trimmed.substring(0, space);
        lastName = space < 0 ? "" : trimmed.substring(space + 1).trim();
    }

    public void setStreet(String street) { this.street = street == null ? "" : street.trim(); }
    public void setCity(String city) { this.city = city == null ? "" : city.trim(); }
    public void setPostCode(String postCode) { this.postCode = postCode == null ? "" : postCode.trim(); }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    private boolean isAmex() {
        // Amex numbers start with 34 or 37 and are 15 digits long. Every other card here must be
        // 16.
        return cardNumber.startsWith("34") || cardNumber.startsWith("37");
    }

    public boolean isFullCardLength() {
        return cardNumber.length() == (isAmex() ? 15 : 16);
    }

    /** Full length and a valid Luhn check digit. */
    public boolean isCardNumberValid() {
        if (!isFullCardLength()) return false;
        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {
            int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
            // Every second digit from the right is doubled, with 9 taken off when the result is
            // over 9. For example, "4111111111111111" sums to 30, which is valid.
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A month 1 to 12 and a year, this month or later. */
    public boolean isExpiryValid() {
        try {
            int month = Integer.parseInt(expiryMonth);
            int year = Integer.parseInt(expiryYear);
            // A two-digit year is read as 20xx, so "27" means 2027.
            if (year < 100) year += 2000;
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the + 1. A card is still valid during its expiry
            // month.
            int thisYear = now.get(Calendar.YEAR), thisMonth = now.get(Calendar.MONTH) + 1;
            return month >= 1 && month <= 12 && (year > thisYear || (year == thisYear && month >= thisMonth));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Three digits, or four for an Amex card. */
    public boolean isFullCvvLength() {
        return cvv.matches("[0-9]+") && cvv.length() == (isAmex() ? 4 : 3);
    }

    public boolean isNameValid() {
        return !firstName.isEmpty() && !lastName.isEmpty();
    }

    public boolean isStreetValid() { return !street.isEmpty(); }
    public boolean isCityValid() { return !city.isEmpty(); }
    public boolean isPostCodeValid() { return !postCode.isEmpty(); }

    /** The number in groups of four, "4111 1111 1111 1111". */
    public String getFormattedCardNumber() {
        // The lookahead adds a space only when a digit follows, so there is no trailing space. A
        // 15-digit Amex number ends with a group of three.
        return cardNumber.replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    /** Only the last four digits shown, "•••• 1111". */
    public String getTruncatedCardNumber() {
        // A number shorter than four digits is shown as it is.
        return cardNumber.length() < 4 ? cardNumber : "\u2022\u2022\u2022\u2022 " + cardNumber.substring(cardNumber.length() - 4);
    }

    private <T extends PaymentMethod> T fill(T method) {
        BillingAddress address = new BillingAddress();
        address.setStreet(street);
        address.setCity(city);
        address.setPostcode(postCode);
        // The country code has no default, so it stays null until it is set.
        address.setCountryCode(countryCode);
        method.setBillingAddress(address);
        method.setFirstName(firstName);
        method.setLastName(lastName);
        method.setExpiryMonth(expiryMonth);
        method.setExpiryYear(expiryYear);
        return method;
    }

    /** For an edit: the name, expiry and address; the number stays as the server has it. */
    public PaymentMethod getPaymentMethod() {
        return fill(new PaymentMethod());
    }

    /** For a new card: the number and CVV encrypted with the key, which is named in it. */
    public SecurePaymentMethod getSecurePaymentMethod(EncryptionKey key) {
        // Encryption failure becomes unchecked, so callers get no card with a plain number in it.
        SecurePaymentMethod method = fill(new SecurePaymentMethod());
        try {
            method.setCardNumber(key.encryptString(cardNumber));
            method.setCvv(key.encryptString(cvv));
        } catch (Exception e) {
            throw new IllegalStateException("Can't encrypt the card", e);
        }
        // The key id tells the server which private key opens the number and CVV.
        method.setForwardEncryptionKeyId(key.getId());
        // The brand comes from the first digits: 34 or 37 is AMEX, 4 is VISA, 5 is MASTERCARD, and
        // anything else is CARD.
        method.setBrand(isAmex() ? "AMEX" : cardNumber.startsWith("4") ? "VISA" : cardNumber.startsWith("5") ? "MASTERCARD" : "CARD");
        return method;
    }
}
