/*
 * Maps a customer to the ORMLite table customers and to JSON through Gson, where @Expose marks the
 * fields a Gson with exposure filtering will handle. The database generates the local key id,
 * which is separate from customerid, the value getRealCustomerID returns. Cards and orders load as
 * foreign collections of child rows, and paymentMethod has no database column. Besides accessors,
 * the class validates names, turns the profile image into a Uri and builds a debug summary.
 */
package me.nortato.library.entities.customer;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.Collection;
import java.util.Locale;

import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.payment.PaymentMethod;

@DatabaseTable(tableName = "customers")
public class Customer {

	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * Customer number, distinct from the generated id. It has no setter, so it is filled only by
	 * reflection-based loading.
	 */
	@DatabaseField
	private int customerid;

	@Expose @SerializedName("contact_email") @DatabaseField @Nullable
	private String contactEmail;

	@Expose @SerializedName("contact_phone") @DatabaseField @Nullable
	private String contactPhone;

	@Expose @SerializedName("allow_comms_nortato") @DatabaseField
	private boolean allowCommsNortato;

	@Expose @SerializedName("allow_comms_venue") @DatabaseField
	private boolean allowCommsVenue;

	@SerializedName("public_key") @DatabaseField
	private String publicKey;

	@Expose @SerializedName("first_name") @DatabaseField
	private String firstName;

	@Expose @SerializedName("last_name") @DatabaseField
	private String lastName;

	@Expose @SerializedName("email_address") @DatabaseField
	private String emailAddress;

	@Expose @SerializedName("date_of_birth") @DatabaseField
	private String dateOfBirth;

	@Expose @SerializedName("image_thumb_url") @DatabaseField
	private String imageUrl;

	@Expose @DatabaseField
	private String gender;

	@Expose @DatabaseField
	private String locale;

	@DatabaseField
	private String passwordHash;

	@Expose @DatabaseField
	private String app_version;

	@Expose
	private String push_token; // do not save this

	@DatabaseField(defaultValue = "0")
	private int defaultTip;

	/**
	 * ORMLite fills this with card rows whose foreign key points at this customer. A hand-built
	 * customer may hold null here, which hasCards and toString allow for.
	 */
	@SerializedName("payment_methods") @ForeignCollectionField
	private Collection<PaymentCard> cards;

	@ForeignCollectionField
	private Collection<Order> orders;

	@SerializedName("payment_method")
	private PaymentMethod paymentMethod;

	public int getId() {
		return id;
	}

	public int getRealCustomerID() {
		return customerid;
	}

	public int getDefaultTip() {
		return defaultTip;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return gender;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	/**
	 * String concatenation turns a null part into the text "null", so a missing last name gives
	 * "Ann null".
	 */
	public String getFullName() {
		return firstName + " " + lastName;
	}


	@Nullable
	public String getContactEmail() {
		return contactEmail;
	}

	@Nullable
	public String getContactPhone() {
		return contactPhone;
	}

	public boolean isAllowCommsNortato() {
		return allowCommsNortato;
	}

	public boolean isAllowCommsVenue() {
		return allowCommsVenue;
	}



	public Collection<PaymentCard> getCards() {
		return cards;
	}


	public PaymentMethod getPaymentMethod() {
		return paymentMethod;
	}



	/**
	 * Lower-cases with the device's default locale. A null argument throws NullPointerException,
	 * so callers must pass an address.
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress.toLowerCase(Locale.getDefault());
	}


	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public void setCards(Collection<PaymentCard> cards) {
		this.cards = cards;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }

	public void setAppVersion(String version) { this.app_version = version; }

	public void setContactEmail(@Nullable String contactEmail) { this.contactEmail = contactEmail; }

	public void setContactPhone(@Nullable String contactPhone) { this.contactPhone = contactPhone; }

	public void setPushToken(String push_token) { this.push_token = push_token; }

	public void setAllowCommsNortato(boolean allowCommsNortato) {
		this.allowCommsNortato = allowCommsNortato;
	}

	public void setAllowCommsVenue(boolean allowCommsVenue) {
		this.allowCommsVenue = allowCommsVenue;
	}

	public boolean hasCards() {
		return this.cards != null && !this.cards.isEmpty();
	}

	/**
	 * The first name must be 2 to 35 characters drawn from ASCII letters, letters in U+00C0 to
	 * U+01FF, apostrophes and hyphens, so "Mary Ann" fails on its space. The last name is checked
	 * after all whitespace is removed, may also hold digits, and must be 1 to 35 characters: "van
	 * Dyk" becomes "vanDyk" and passes.
	 */
	public boolean isValidName() {
		if (this.firstName == null || this.firstName.isEmpty() ||
				this.lastName == null || this.lastName.isEmpty()) {
			return false;
		}
		// This local copy shadows the field, so the stored last name keeps its spaces.
		String lastName = this.lastName.replaceAll("\\s","");
		if (!firstName.matches("^([\\u00c0-\\u01ffa-zA-Z'\\-]){2,35}$") ||
				!lastName.matches("^([\\u00c0-\\u01ffa-zA-Z0-9'\\-]){1,35}$")) {
			return false;
		}
		return true;
	}

	public boolean hasFirstName() {
		return (this.firstName != null) && (!this.firstName.isEmpty());
	}


	/**
	 * A value starting with "/" is taken as a local file path and becomes a file Uri. Anything
	 * else is parsed as given, and a null value gives null.
	 */
	public Uri getProfilePictureUri() {
		if (this.imageUrl == null) {
			return null;
		} else if (this.imageUrl.startsWith("/")) { // file direct path
			return Uri.fromFile(new File(this.imageUrl));
		} else { // must be url
			return Uri.parse(this.imageUrl);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID: ").append(this.id).append(" (generated), ").append(this.customerid).append(" (id) \n");
		sb.append("PK: ").append(this.publicKey).append("\n");
		sb.append("FN: ").append(this.firstName).append("\n");
		sb.append("LN: ").append(this.lastName).append("\n");
		sb.append("GENDER: ").append(this.gender).append("\n");
		sb.append("EMAIL: ").append(this.emailAddress).append("\n");
		// The contact email falls back to the login email when unset, and a null card collection
		// counts as zero cards.
		sb.append("CONTACT EMAIL: ").append(this.contactEmail == null ? this.emailAddress : this.contactEmail).append("\n");
		sb.append("IMG: ").append(this.imageUrl == null ? "none" : this.imageUrl).append("\n");
		sb.append("CARDS: (").append(this.cards == null ? 0 : this.cards.size()).append(")\n");
		if (this.cards != null) {
			for (PaymentCard c : this.cards) {
				sb.append("\t CARD ").append(c.getId()).append(" - ").append(c.getMaskedCardNumber()).append("\n");
			}
		}

		return sb.toString();
	}
}
