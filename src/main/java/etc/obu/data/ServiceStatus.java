/*
 * Carries a service code, an info string and a message between Android components as a Parcelable.
 * The code stays -1 until something sets it.
 */
package etc.obu.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceStatus implements Parcelable { 
	private int serviceCode = -1;
	private String serviceInfo;
	private String message;

	public int getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(int serviceCode) {
		this.serviceCode = serviceCode;
	}
	
	public String getServiceInfo() {
		return serviceInfo;
	}

	public void setServiceInfo(String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ServiceStatus() {
		this.serviceCode = -1;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() { 
		return 0; 
	} 
 
	/**
	 * Writes an int, then a string, then a string. readFromParcel must read in this exact order,
	 * or the values shift into the wrong fields.
	 */
	public void writeToParcel(Parcel parcel, int flags) { 
		parcel.writeInt(this.serviceCode);
		parcel.writeString(this.serviceInfo);
		parcel.writeString(this.message);
	} 

	/**
	 * Android uses this static CREATOR to rebuild instances from a parcel through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ServiceStatus> CREATOR = new Parcelable.Creator<ServiceStatus>() { 
		public ServiceStatus createFromParcel(Parcel parcel) { 
			return new ServiceStatus(parcel); 
		} 

		public ServiceStatus[] newArray(int size) { 
			return new ServiceStatus[size]; 
		} 
	}; 
 
	public ServiceStatus(Parcel parcel) { 
		readFromParcel(parcel); 
	} 

	public void readFromParcel(Parcel parcel) { 
		this.serviceCode = parcel.readInt();
		this.serviceInfo = parcel.readString();
		this.message = parcel.readString();
	}
}
