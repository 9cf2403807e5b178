/*
 * Gson fills the annotated fields from one favourite in the getfavourites reply, and the object
 * moves between screens as a Parcelable. Every String field starts as "" and the image list starts
 * empty, so keys absent from the reply keep those defaults because Gson uses the public
 * no-argument constructor. locationThumbnailPath is not in each item;
 * FavouritesRetrieveLocationWebService copies the page's base path into it after parsing. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.zalvator.mapit.mapit.favouritesModule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvator.mapit.mapit.notes.model.ListingsLocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One saved favourite as the server lists it. ifLstingsOrFavourite is "1" when the location is
 * also in the user's listings, with listingsId its listing entry. checkifLstingsOrFavourite is the
 * state the list row shows; it travels with the model to NotesActivity.
 */
public class FavouritesModel implements Parcelable {

    @SerializedName("location_id")
    @Expose
    private String locationId = "";
    @SerializedName("fav_id")
    @Expose
    private String favouriteId = "";
    @SerializedName("listing_id")
    @Expose
    private String listingsId = "";
    @SerializedName("is_listing")
    @Expose
    private String ifLstingsOrFavourite = "";
    private String checkifLstingsOrFavourite = "";
    @SerializedName("title")
    @Expose
    private String locationTitle = "";
    @SerializedName("address")
    @Expose
    private String address = "";
    @SerializedName("latitude")
    @Expose
    private String latitude = "";
    @SerializedName("longitude")
    @Expose
    private String longitude = "";
    @SerializedName("place_id")
    @Expose
    private String placeId = "";
    @SerializedName("notes")
    @Expose
    private String description = "";
    /**
     * The "images" array is parsed into ListingsLocationModel items; getLocationImage returns this
     * same list, not a copy.
     */
    @SerializedName("images")
    @Expose
    private List<ListingsLocationModel> locationImage = new ArrayList<>();
    private String locationThumbnailPath = "";

    public FavouritesModel() {
    }

    /**
     * Reads follow writeToParcel's order; a new field must go at the same position in both
     * methods, or every later value shifts into the wrong field.
     */
    protected FavouritesModel(Parcel in) {
        locationId = in.readString();
        favouriteId = in.readString();
        listingsId = in.readString();
        ifLstingsOrFavourite = in.readString();
        checkifLstingsOrFavourite = in.readString();
        locationTitle = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        placeId = in.readString();
        description = in.readString();
        // createTypedArrayList builds a new list with ListingsLocationModel.CREATOR, matching
        // writeTypedList below.
        locationImage = in.createTypedArrayList(ListingsLocationModel.CREATOR);
        locationThumbnailPath = in.readString();
    }

    public static final Creator<FavouritesModel> CREATOR = new Creator<FavouritesModel>() {
        @Override
        public FavouritesModel createFromParcel(Parcel in) {
            return new FavouritesModel(in);
        }

        @Override
        public FavouritesModel[] newArray(int size) {
            return new FavouritesModel[size];
        }
    };

    public String getLocationId() {
        return locationId;
    }

    public String getFavouriteId() {
        return favouriteId;
    }

    public String getListingsId() {
        return listingsId;
    }

    public void setListingsId(String listingsId) {
        this.listingsId = listingsId;
    }

    public String getIfLstingsOrFavourite() {
        return ifLstingsOrFavourite;
    }

    public String getCheckifLstingsOrFavourite() {
        return checkifLstingsOrFavourite;
    }

    /**
     * Both fields end equal, e.g. passing "1" makes getIfLstingsOrFavourite() return "1" too and
     * replaces the parsed is_listing value.
     */
    public void setCheckifLstingsOrFavourite(String checkifLstingsOrFavourite) {
        this.checkifLstingsOrFavourite = checkifLstingsOrFavourite;
        // The row binds from ifLstingsOrFavourite, so a toggle must survive the row's next bind.
        this.ifLstingsOrFavourite = checkifLstingsOrFavourite;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getDescription() {
        return description;
    }

    public List<ListingsLocationModel> getLocationImage() {
        return locationImage;
    }

    public String getLocationThumbnailPath() {
        return locationThumbnailPath;
    }

    public void setLocationThumbnailPath(String locationThumbnailPath) {
        this.locationThumbnailPath = locationThumbnailPath;
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationId);
        dest.writeString(favouriteId);
        dest.writeString(listingsId);
        dest.writeString(ifLstingsOrFavourite);
        dest.writeString(checkifLstingsOrFavourite);
        dest.writeString(locationTitle);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(placeId);
        dest.writeString(description);
        // The image list goes second to last, before locationThumbnailPath, as the Parcel
        // constructor expects.
        dest.writeTypedList(locationImage);
        dest.writeString(locationThumbnailPath);
    }
}
