/*
 * Holds update-related strings (latest version, download URL, new-feature text, file MD5, size,
 * icon URL, status and update type) and passes them between Android components as a Parcelable.
 * writeToParcel writes the eight fields in a fixed order and CREATOR reads them back in that same
 * order, so the two lists must change together.
 */
package com.nortero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreConfig implements Parcelable {

	private String lastesversion;
	private String downloadurl;
	private String newfeature;
	private String filemd5;
	private String size;
	private String iconurl;
	private String status;
	private String updatetype;

	public StoreConfig() {

	}

	/**
	 * The parameter order differs from the field order: status and updatetype come before size and
	 * iconurl.
	 */
	public StoreConfig(String lastesversion, String downloadurl,
			String newfeature, String filemd5, String status, String updatetype,String size , String iconurl) {
		this.lastesversion = lastesversion;
		this.downloadurl = downloadurl;
		this.newfeature = newfeature;
		this.filemd5 = filemd5;
		this.status = status;
		setUpdatetype(updatetype);
		this.size = size;
		this.iconurl = iconurl;
	}

	public String getLastesversion() {
		return lastesversion;
	}

	public void setLastesversion(String lastesversion) {
		this.lastesversion = lastesversion;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getNewfeature() {
		return newfeature;
	}

	public void setNewfeature(String newfeature) {
		this.newfeature = newfeature;
	}

	public String getFilemd5() {
		return filemd5;
	}

	public void setFilemd5(String filemd5) {
		this.filemd5 = filemd5;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdatetype() {
		return updatetype;
	}

	public void setUpdatetype(String updatetype) {
		this.updatetype = updatetype;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<StoreConfig> CREATOR = new Parcelable.Creator<StoreConfig>() {

		@Override
		public StoreConfig[] newArray(int size) {
			return new StoreConfig[size];
		}

		@Override
		public StoreConfig createFromParcel(Parcel source) {
			// Fields are assigned directly, in the order writeToParcel wrote them; reading them in
			// any other order would put each string in the wrong field.
			StoreConfig storeconfig = new StoreConfig();
			storeconfig.lastesversion = source.readString();
			storeconfig.downloadurl = source.readString();
			storeconfig.newfeature = source.readString();
			storeconfig.filemd5 = source.readString();
			storeconfig.status = source.readString();
			storeconfig.updatetype = source.readString();
			storeconfig.size = source.readString();
			storeconfig.iconurl = source.readString();
			return storeconfig;
		}
	};

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order, with status and updatetype written before size and iconurl, is the one
		// createFromParcel relies on.
		dest.writeString(lastesversion);
		dest.writeString(downloadurl);
		dest.writeString(newfeature);
		dest.writeString(filemd5);
		dest.writeString(status);
		dest.writeString(updatetype);
		dest.writeString(size);
		dest.writeString(iconurl);
	}
}
