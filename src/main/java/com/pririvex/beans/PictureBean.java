/*
 * Describes one picture with its three image URLs, an id, a collect flag, pixel size and format,
 * and can move between Android components both as a Parcel and through Java serialization. The
 * Parcel path is hand-written: writeToParcel writes the fields in a fixed order, and the protected
 * constructor reads them back in the same order. CREATOR is what Android calls to rebuild objects
 * from a Parcel. Getters return fields as stored, null included.
 */
package com.pririvex.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBean implements Parcelable, java.io.Serializable {

    /**
     * Keeps the Java serialization stream id stable; it has no effect on the Parcel path.
     */
    private static final long serialVersionUID = 4337208367671916453L;

    private String mini_img_url;
    private String mid_img_url;
    private String original_img_url;
    private String id;
    /**
     * Kept as an int and written with writeInt, so it is the only non-String slot in the Parcel
     * layout.
     */
    private int isCollect;
    private String piccode;
    /**
     * Width and height are Strings, so any size maths must parse them first.
     */
    private String pixelw;
    private String pixelh;
    private String format;
    private String ProductName;
    private String expericeDate;

    public String getMini_img_url() {
        return mini_img_url;
    }

    public void setMini_img_url(String mini_img_url) {
        this.mini_img_url = mini_img_url;
    }

    public String getMid_img_url() {
        return mid_img_url;
    }

    public void setMid_img_url(String mid_img_url) {
        this.mid_img_url = mid_img_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getOriginal_img_url() {
        return original_img_url;
    }

    public void setOriginal_img_url(String original_img_url) {
        this.original_img_url = original_img_url;
    }

    public String getPiccode() {
        return piccode;
    }

    public void setPiccode(String piccode) {
        this.piccode = piccode;
    }

    public String getPixelw() {
        return pixelw;
    }

    public void setPixelw(String pixelw) {
        this.pixelw = pixelw;
    }

    public String getPixelh() {
        return pixelh;
    }

    public void setPixelh(String pixelh) {
        this.pixelh = pixelh;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setExpericeDate(String expericeDate) {
        this.expericeDate = expericeDate;
    }

    public String getExpericeDate() {
        return expericeDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: ten strings, with one int in
        // fifth place. Adding or moving a field means changing both methods alike; otherwise every
        // later field reads the wrong value.
        dest.writeString(this.mini_img_url);
        dest.writeString(this.mid_img_url);
        dest.writeString(this.original_img_url);
        dest.writeString(this.id);
        dest.writeInt(this.isCollect);
        dest.writeString(this.piccode);
        dest.writeString(this.pixelw);
        dest.writeString(this.pixelh);
        dest.writeString(this.format);
        dest.writeString(this.ProductName);
        dest.writeString(this.expericeDate);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument one.
     */
    public PictureBean() {
    }

    protected PictureBean(Parcel in) {
        this.mini_img_url = in.readString();
        this.mid_img_url = in.readString();
        this.original_img_url = in.readString();
        this.id = in.readString();
        this.isCollect = in.readInt();
        this.piccode = in.readString();
        this.pixelw = in.readString();
        this.pixelh = in.readString();
        this.format = in.readString();
        this.ProductName = in.readString();
        this.expericeDate = in.readString();
    }

    public static final Parcelable.Creator<PictureBean> CREATOR = new Parcelable.Creator<PictureBean>() {
        public PictureBean createFromParcel(Parcel source) {
            return new PictureBean(source);
        }

        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
