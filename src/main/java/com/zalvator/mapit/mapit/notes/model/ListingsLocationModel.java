/*
 * Holds a saved location's picture id and file name. Gson fills it from the img_id and name keys,
 * and it can be passed between screens as a Parcelable.
 */
package com.zalvator.mapit.mapit.notes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of a saved location: the server's image id and the file name, which is appended to
 * the thumbnail base path to load it.
 */
public class ListingsLocationModel implements Parcelable {

    @SerializedName("img_id")
    @Expose
    private String imageId;
    @SerializedName("name")
    @Expose
    private String imageName;

    public ListingsLocationModel(String imageId, String imageName) {
        this.imageId = imageId;
        this.imageName = imageName;
    }

    /**
     * Fields are read in the same order writeToParcel writes them, id then name. Changing one
     * order without the other swaps the values.
     */
    protected ListingsLocationModel(Parcel in) {
        imageId = in.readString();
        imageName = in.readString();
    }

    public static final Creator<ListingsLocationModel> CREATOR = new Creator<ListingsLocationModel>() {
        @Override
        public ListingsLocationModel createFromParcel(Parcel in) {
            return new ListingsLocationModel(in);
        }

        @Override
        public ListingsLocationModel[] newArray(int size) {
            return new ListingsLocationModel[size];
        }
    };

    public String getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }

    @Override
    public int describeContents() {
        // This is zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imageName);
    }
}
