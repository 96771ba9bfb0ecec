/*
 * Groups a user's pictures under one product with its name, id and experience date, and passes
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the same four values in the same order, since a Parcel carries no field names.
 */
package com.pririvex.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的图片分类
 * @FileName: MyPictureBean.java
 */
public class MyPictureBean implements Parcelable{

	private static final long serialVersionUID = 2166539518414051872L;
	private String ProductName;
	private String expericeDate; //体验日期
	private String ProductID;
	private List<PictureBean> pictureList; //图片集
	
	public String getProductName() {
		if (ProductName == null)
			return "";
		return ProductName;
	}

	public void setProductName(String ProductName) {
		this.ProductName = ProductName;
	}

	public String getExpericeDate() {
		if (expericeDate == null)
			return "";
		return expericeDate;
	}

	public void setExpericeDate(String expericeDate) {
		this.expericeDate = expericeDate;
	}

	public String getProductID() {
		if (ProductID == null)
			return "";
		return ProductID;
	}

	public void setProductID(String ProductID) {
		this.ProductID = ProductID;
	}


	/**
	 * Creates and stores an empty list on first read, so additions through the returned list
	 * persist on this object.
	 */
	public List<PictureBean> getPictureList() {
		if (pictureList == null) {
			pictureList = new ArrayList<PictureBean>();
		}
		return pictureList;
	}

	public void setPictureList(List<PictureBean> pictureList) {
		this.pictureList = pictureList;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is ProductName, expericeDate, ProductID, then the picture list; a change
		// on one side alone shifts every later read.
		dest.writeString(this.ProductName);
		dest.writeString(this.expericeDate);
		dest.writeString(this.ProductID);
		dest.writeTypedList(this.pictureList);
	}

	public MyPictureBean() {
	}

	protected MyPictureBean(Parcel in) {
		this.ProductName = in.readString();
		this.expericeDate = in.readString();
		this.ProductID = in.readString();
		// Rebuilds the list with PictureBean.CREATOR. A list written as null comes back null, and
		// getPictureList then swaps in an empty list.
		this.pictureList = in.createTypedArrayList(PictureBean.CREATOR);
	}

	public static final Parcelable.Creator<MyPictureBean> CREATOR = new Parcelable.Creator<MyPictureBean>() {
		@Override
		public MyPictureBean createFromParcel(Parcel source) {
			return new MyPictureBean(source);
		}

		@Override
		public MyPictureBean[] newArray(int size) {
			return new MyPictureBean[size];
		}
	};
}
