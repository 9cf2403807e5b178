/*
 * Gson fills the annotated fields from one listing of a listings page, and the object is passed
 * between screens as a Parcelable. Only favId, the two flag fields and the two lists start with
 * values; the other String fields stay null when their key is missing. locationThumbnailPath and
 * checkifLstingsOrFavourite have no @SerializedName and are set through their setters. The Parcel
 * constructor and writeToParcel must keep one shared field order.
 */
package com.zalvator.mapit.mapit.listingsModule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvator.mapit.mapit.notes.model.ListingsLocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One saved listing as the backend sends it in a page of listings. It travels to
 * NotesListingActivity as a Parcelable extra.
 */
public class ListingsModel implements Parcelable {

    @SerializedName("location_id")
    private String locationId;
    @SerializedName("listing_id")
    private String listingsId;
    /**
     * Id of the favourite made from this listing, "" when there is none.
     */
    @SerializedName("fav_id")
    private String favId = "";
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("address")
    private String address;
    @SerializedName("title")
    private String locationTitle;
    @SerializedName("notes")
    private String description;
    @SerializedName("place_id")
    private String placeId;
    /**
     * "1" when the listing is also a favourite, else "".
     */
    @SerializedName("is_favourite")
    private String ifLstingsOrFavourite = "";
    /**
     * Row state set through setCheckifLstingsOrFavourite; it has no reply key and starts as "".
     */
    private String checkifLstingsOrFavourite = "";
    /**
     * Base path of the pictures, set from the page reply; image URL = path + image name.
     */
    private String locationThumbnailPath;
    /**
     * price through noOfBaths keep the reply's text with no number parsing, so a missing key
     * leaves null rather than 0.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("house_type")
    private String houseType;
    @SerializedName("presentedby")
    private String presenter;
    @SerializedName("sq_ft")
    private String sqFeets;
    @SerializedName("sq_ft_lot")
    private String sqFeetsLots;
    @SerializedName("beds")
    private String noOfBeds;
    @SerializedName("baths")
    private String noOfBaths;
    /**
     * Starts empty so a reply without "images" still gives a list; a present key replaces it with
     * the list Gson builds.
     */
    @SerializedName("images")
    private List<ListingsLocationModel> locationImage = new ArrayList<>();
    /**
     * Each keypoints entry becomes one string, e.g. ["Garden","Garage"] gives two items.
     */
    @SerializedName("keypoints")
    private List<String> bulletPointList = new ArrayList<>();

    public ListingsModel() {
    }

    /**
     * Field initializers run before this body, so locationImage and bulletPointList are the empty
     * lists that readList and readStringList fill; the reads must follow the order of the writes
     * in writeToParcel.
     */
    protected ListingsModel(Parcel in) {
        locationId = in.readString();
        listingsId = in.readString();
        favId = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        address = in.readString();
        locationTitle = in.readString();
        description = in.readString();
        placeId = in.readString();
        ifLstingsOrFavourite = in.readString();
        checkifLstingsOrFavourite = in.readString();
        locationThumbnailPath = in.readString();
        price = in.readString();
        houseType = in.readString();
        presenter = in.readString();
        sqFeets = in.readString();
        sqFeetsLots = in.readString();
        noOfBeds = in.readString();
        noOfBaths = in.readString();
        // readList needs ListingsLocationModel's class loader to rebuild the elements that
        // writeList stored with their class names.
        in.readList(locationImage, ListingsLocationModel.class.getClassLoader());
        // Fills the existing list from what writeStringList wrote.
        in.readStringList(bulletPointList);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationId);
        dest.writeString(listingsId);
        dest.writeString(favId);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(address);
        dest.writeString(locationTitle);
        dest.writeString(description);
        dest.writeString(placeId);
        dest.writeString(ifLstingsOrFavourite);
        dest.writeString(checkifLstingsOrFavourite);
        dest.writeString(locationThumbnailPath);
        dest.writeString(price);
        dest.writeString(houseType);
        dest.writeString(presenter);
        dest.writeString(sqFeets);
        dest.writeString(sqFeetsLots);
        dest.writeString(noOfBeds);
        dest.writeString(noOfBaths);
        // writeList stores each image together with its type so readList can recreate it;
        // writeStringList stores the key points as plain strings.
        dest.writeList(locationImage);
        dest.writeStringList(bulletPointList);
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so 0.
        return 0;
    }

    public static final Creator<ListingsModel> CREATOR = new Creator<ListingsModel>() {
        @Override
        public ListingsModel createFromParcel(Parcel in) {
            return new ListingsModel(in);
        }

        @Override
        public ListingsModel[] newArray(int size) {
            return new ListingsModel[size];
        }
    };

    public String getLocationId() {
        return locationId;
    }

    public String getListingsId() {
        return listingsId;
    }

    public String getFavId() {
        return favId;
    }

    /**
     * Changes only favId; the favourite flags are changed separately through
     * setCheckifLstingsOrFavourite.
     */
    public void setFavId(String favId) {
        this.favId = favId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getIfLstingsOrFavourite() {
        return ifLstingsOrFavourite;
    }

    public String getCheckifLstingsOrFavourite() {
        return checkifLstingsOrFavourite;
    }

    /**
     * Writes both flag fields, e.g. passing "1" makes getIfLstingsOrFavourite() return "1" and
     * replaces the parsed is_favourite value.
     */
    public void setCheckifLstingsOrFavourite(String checkifLstingsOrFavourite) {
        this.checkifLstingsOrFavourite = checkifLstingsOrFavourite;
        // The row binds from ifLstingsOrFavourite, so a toggle must survive the row's next bind.
        this.ifLstingsOrFavourite = checkifLstingsOrFavourite;
    }

    public String getLocationThumbnailPath() {
        return locationThumbnailPath;
    }

    public void setLocationThumbnailPath(String locationThumbnailPath) {
        this.locationThumbnailPath = locationThumbnailPath;
    }

    public String getPrice() {
        return price;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getPresenter() {
        return presenter;
    }

    public String getSqFeets() {
        return sqFeets;
    }

    public String getSqFeetsLots() {
        return sqFeetsLots;
    }

    public String getNoOfBeds() {
        return noOfBeds;
    }

    public String getNoOfBaths() {
        return noOfBaths;
    }

    /**
     * Returns the stored list itself, so a change made by the caller is also in the model and in
     * the next Parcel.
     */
    public List<ListingsLocationModel> getLocationImage() {
        return locationImage;
    }

    public List<String> getBulletPointList() {
        return bulletPointList;
    }
}
