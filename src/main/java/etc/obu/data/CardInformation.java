/*
 * Carries one card's details between Android components as a Parcelable. writeToParcel writes
 * eleven strings and then two ints, and the Parcel constructor reads them back in the same order,
 * which is the only thing linking a value to its field; CREATOR is the hook Android calls to
 * rebuild instances and arrays. The balance is kept twice, as text and as an int, and the two are
 * set separately with no conversion between them. CardInfoString renders every field for logging.
 */
package etc.obu.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInformation implements Parcelable {

	/**
	 * Unlike the other record classes, these fields start as null, so CardInfoString prints "null"
	 * for anything never set.
	 */
	private String cardId;
	private String cardType;
	private String cardVersion;
	private String provider;
	private String signedDate;
	private String expiredDate;
	private String vehicleNumber;
	private String userType;
	private String plateColor;
	private String vehicleModel;
	private String balanceString;
	/**
	 * setBalance and getBalance use this int; setBalanceString and getBalanceString use the text
	 * form, and nothing keeps the two in step.
	 */
	private int balanceInt;
	private int cardStatus;
	
	public CardInformation() {}
	
	
	@Override
	public int describeContents() {
		// Zero tells Android that the parcel carries no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor exactly; adding a field means
		// inserting it at the same position in both, or every later value lands in the wrong
		// field.
		dest.writeString(this.cardId);
		dest.writeString(this.cardType);
		dest.writeString(this.cardVersion);
		dest.writeString(this.provider);
		dest.writeString(this.signedDate);
		dest.writeString(this.expiredDate);
		dest.writeString(this.vehicleNumber);
		dest.writeString(this.userType);
		dest.writeString(this.plateColor);
		dest.writeString(this.vehicleModel);
		dest.writeString(this.balanceString);
		dest.writeInt(this.balanceInt);
		dest.writeInt(this.cardStatus);
	}
	
	
	/**
	 * Android finds this object through the static field named CREATOR, so renaming it breaks
	 * unparcelling.
	 */
	public static final Parcelable.Creator<CardInformation> CREATOR = new Parcelable.Creator<CardInformation>() {
		@Override
		public CardInformation createFromParcel(Parcel in) {
			return new CardInformation(in);
		}

		@Override
		public CardInformation[] newArray(int size) {
			// Returns an array of nulls; Android fills its slots.
			return new CardInformation[size];
		}
	};
	
	/**
	 * Reads the eleven strings and then the two ints, mirroring writeToParcel.
	 */
	public CardInformation(Parcel source) {
		cardId = source.readString();
		cardType = source.readString();
		cardVersion = source.readString();
		provider = source.readString();
		signedDate = source.readString();
		expiredDate = source.readString();
		vehicleNumber = source.readString();
		userType = source.readString();
		plateColor = source.readString();
		vehicleModel = source.readString();
		balanceString = source.readString();
		balanceInt = source.readInt();
		cardStatus = source.readInt();
	}


	
	/**
	 * Prints balanceString under the label "balance" and the int separately as balanceInt.
	 */
	public String CardInfoString() {
		String info = "---cardinfo---";
		info += "\r\ncardId = "+cardId;
		info += "\r\ncardType = "+cardType;
		info += "\r\ncardVersion = "+cardVersion;
		info += "\r\nprovider = "+provider;
		info += "\r\nsignedDate = "+signedDate;
		info += "\r\nexpiredDate = "+expiredDate;
		info += "\r\nvehicleNumber = "+vehicleNumber;
		info += "\r\nuserType = "+userType;
		info += "\r\nplateColor = "+plateColor;
		info += "\r\nvehicleModel = " + vehicleModel;
		info += "\r\nbalance = "+balanceString;
		info += "\r\nbalanceInt = "+balanceInt;
		info += "\r\ncardStatus = "+cardStatus;
		return info;
	}
	


	/**
	 * Returns the int balance, not the text form.
	 */
	public int getBalance() {
		return balanceInt;
	}

	public String getBalanceString() {
		return balanceString;
	}

	public String getCardId() {
		return cardId;
	}

	public int getCardStatus() {
		return cardStatus;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardVersion() {
		return cardVersion;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public String getPlateColor() {
		return plateColor;
	}

	public String getProvider() {
		return provider;
	}

	public String getSignedDate() {
		return signedDate;
	}

	public String getUserType() {
		return userType;
	}

	public String getVehicleModel() {
		return vehicleModel;
	}

	public String getVehicleNumber() {
		return vehicleNumber;
	}

	public void setBalance(final int balance) {
		this.balanceInt = balance;
	}

	public void setBalanceString(final String balanceString) {
		this.balanceString = balanceString;
	}

	public void setCardId(final String cardId) {
		this.cardId = cardId;
	}

	public void setCardStatus(final int cardStatus) {
		this.cardStatus = cardStatus;
	}

	public void setCardType(final String cardType) {
		this.cardType = cardType;
	}

	public void setCardVersion(final String cardVersion) {
		this.cardVersion = cardVersion;
	}

	public void setExpiredDate(final String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public void setPlateColor(final String plateColor) {
		this.plateColor = plateColor;
	}

	public void setProvider(final String provider) {
		this.provider = provider;
	}

	public void setSignedDate(final String signedDate) {
		this.signedDate = signedDate;
	}

	public void setUserType(final String userType) {
		this.userType = userType;
	}

	public void setVehicleModel(final String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}

	public void setVehicleNumber(final String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}
	
	

}
