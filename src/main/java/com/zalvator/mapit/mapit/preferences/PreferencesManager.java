/*
 * Saves app state as key-value pairs in one private SharedPreferences file, with a matching setter
 * and getter for each key. Every setter writes through a single Editor created in the constructor
 * and calls commit() straight away, so the value is on disk before the setter returns. Every
 * getter reads directly from the SharedPreferences object and falls back to a fixed default, which
 * differs from key to key. Callers therefore need to know which default means a value was never
 * set. Separate instances read and write the same stored values because they open the same file.
 */
package com.zalvator.mapit.mapit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    /**
     * The string values, not the constant names, are the keys on disk; changing a value strands
     * anything already stored under the old key.
     */
    private static final String MENU_ITEM = "MENU_ITEM";
    private static final String SAVED_THROUGH = "SAVED_THROUGH";
    private static final String USER_NAME = "USER_NAME";
    private static final String MAPIT_LOGIN_STATUS = "MAPIT_LOGIN_STATUS";
    private static final String APPLICAITONS_PATH = "APPLICAITONS_PATH";
    private static final String STYLE_SELECTED = "STYLE_SELECTED";
    private static final String PIC_UPLOADED = "PIC_UPLOADED";
    private static final String USER_ID = "USER_ID";
    private static final String HISTORY_LIST = "HISTORY_LIST";
    private static final String PLACE_ID_START_LOCATION = "PLACE_ID_START_LOCATION";
    private static final String ROUTE_TITLE = "ROUTE_TITLE";
    private static final String REMOVED_IDS = "REMOVED_IDS";
    private static final String DISTANCE_UNIT = "DISTANCE_UNIT";
    private static final String DISTANCE_MODE = "DISTANCE_MODE";
    private static final String SAVED_FAVS_LIST = "SAVED_FAVS_LIST";
    private static final String SAVED_LISTINGS_LIST = "SAVED_LISTINGS_LIST";
    private static final String CURRENT_ROUTE_ID = "CURRENT_ROUTE_ID";
    private static final String CURRENT_COORDINATES = "CURRENT_COORDINATES";
    private static final String BILLING_PURCHASED_STATUS = "BILLING_PURCHASED_STATUS";
    private static final String SUBSCRIBERS_TOKEN = "SUBSCRIBERS_TOKEN";
    private static final String COUNT_ROUTES_ALL = "COUNT_ROUTES_ALL";
    private static final String MAP_CREATOR_FILE_PATH = "MAP_CREATOR_FILE_PATH";
    private static final String PRESSED_STYLE_BTN = "PRESSED_STYLE_BTN";
    private static final String USER_PICTURE_PATH = "USER_PICTURE_PATH";
    private static final String ROUTE_SHARED = "ROUTE_SHARED";
    /**
     * Name of the preferences file that every accessor here reads and writes; MODE_PRIVATE limits
     * access to this app.
     */
    private static final String SHARED_PREF = "MAPIT_PREFERENCES";
    private static final String QUERY_LIST_SUBSCRIPTION = "QUERY_LIST_SUBSCRIPTION";
    private static final String AUTO_NIGHT = "AUTO_NIGHT";
    private static final String CACHE_ROUTE = "CACHE_ROUTE";

    /**
     * The key stored on disk is HISTORY_POSITION, which differs from this constant's name, so
     * search by the value when inspecting the file.
     */
    private static final String CURRENT_HISOTRY_POSITION = "HISTORY_POSITION";
    private static final String FROM_POSITON = "FROM_POSITON";
    private static final String TO_POSITON = "TO_POSITON";
    private static final String CONTEXT_FROM_FORGOT_PASSWORD = "CONTEXT_FROM_FORGOT_PASSWORD";
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Shared by all setters; each setter commits right after its single put, so no staged change
     * from one setter is left behind for another setter's commit.
     */
    private SharedPreferences.Editor editor;


    public PreferencesManager(Context context) {
        this.context = context;
        // The file is opened here, so a manager must be built from a live Context before any
        // getter or setter is used.
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setCacheRoute(String cache) {
        editor.putString(CACHE_ROUTE, cache);
        // commit() writes synchronously and returns a boolean telling whether the write succeeded;
        // that result is not used here. Every setter below follows the same put-then-commit
        // pattern.
        editor.commit();
    }

    public String getCacheRoute() {
        // Returns an empty string, not null, when nothing is cached; most string getters below use
        // the same default.
        return sharedPreferences.getString(CACHE_ROUTE, "");
    }
    public void setautoNightMode(boolean ifnight) {
        editor.putBoolean(AUTO_NIGHT, ifnight);
        editor.commit();
    }

    public boolean getautoNightMode() {
        // Defaults to false, so auto night mode stays off until a caller enables it.
        return sharedPreferences.getBoolean(AUTO_NIGHT, false);
    }
    public void setSavedListingsList(String stirngs) {
        // Takes the whole list already encoded as one string; this class stores it as given and
        // does no parsing.
        editor.putString(SAVED_LISTINGS_LIST, stirngs);
        editor.commit();
    }

    public String getSavedListingsList() {
        return sharedPreferences.getString(SAVED_LISTINGS_LIST, "");
    }

    public void setSavedFavsList(String stirngs) {
        editor.putString(SAVED_FAVS_LIST, stirngs);
        editor.commit();
    }

    public String getSavedFavsList() {
        return sharedPreferences.getString(SAVED_FAVS_LIST, "");
    }

    public void setPicIfSavedThroughNotesListing(boolean savedThroughNotesListing) {
        editor.putBoolean(SAVED_THROUGH, savedThroughNotesListing);
        editor.commit();
    }

    public boolean getPicIfSavedThroughNotesListing() {
        // Unlike the other boolean getters, this one defaults to true, so a flag that was never
        // set reads as true.
        return sharedPreferences.getBoolean(SAVED_THROUGH, true);
    }

    public void setRouteShared(boolean shared) {
        editor.putBoolean(ROUTE_SHARED, shared);
        editor.commit();
    }

    public boolean getRouteShared() {
        return sharedPreferences.getBoolean(ROUTE_SHARED, false);
    }

    public void setPressedStyleButton(boolean pressed) {
        editor.putBoolean(PRESSED_STYLE_BTN, pressed);
        editor.commit();
    }

    public boolean getPressedStyleButton() {
        return sharedPreferences.getBoolean(PRESSED_STYLE_BTN, false);
    }

    public void setMapCreatorFilePath(String stirngs) {
        editor.putString(MAP_CREATOR_FILE_PATH, stirngs);
        editor.commit();
    }

    public String getMapCreatorFilePath() {
        return sharedPreferences.getString(MAP_CREATOR_FILE_PATH, "");
    }

    public void setAllCounts(String setOfStirngs) {
        editor.putString(COUNT_ROUTES_ALL, setOfStirngs);
        editor.commit();
    }

    public String getAllCounts() {
        // This is the only getter that returns null when its key is absent, so callers must
        // null-check the result before using it.
        return sharedPreferences.getString(COUNT_ROUTES_ALL, null);
    }

    public void setSubscribersToken(String token) {
        editor.putString(SUBSCRIBERS_TOKEN, token);
        editor.commit();
    }

    public String getSubscribersToken() {
        return sharedPreferences.getString(SUBSCRIBERS_TOKEN, "");
    }

    public void setQueryListSubscription(String queryList) {
        editor.putString(QUERY_LIST_SUBSCRIPTION, queryList);
        editor.commit();
    }

    public String getQueryListSubscription() {
        return sharedPreferences.getString(QUERY_LIST_SUBSCRIPTION, "");
    }

    public void setBillingStaus(boolean billed) {
        editor.putBoolean(BILLING_PURCHASED_STATUS, billed);
        editor.commit();
    }

    public boolean getBillingStaus() {
        return sharedPreferences.getBoolean(BILLING_PURCHASED_STATUS, false);
    }

    public void setCurrentCoordinates(String coordinatesJson) {
        // Stored as an opaque string; the class does not validate or parse the coordinates.
        editor.putString(CURRENT_COORDINATES, coordinatesJson);
        editor.commit();
    }

    public String getCurrentCoordinates() {
        return sharedPreferences.getString(CURRENT_COORDINATES, "");
    }

    /**
     * The Integer is unboxed for putInt, so passing null throws NullPointerException before
     * anything is written.
     */
    public void setCurrentPositionRouteHistory(Integer position) {
        editor.putInt(CURRENT_HISOTRY_POSITION, position);
        editor.commit();
    }

    public Integer getCurrentPositionRouteHistory() {
        // Boxes the stored int, so the result is never null. It returns -1 when nothing is stored,
        // and callers cannot tell that apart from a stored -1.
        return sharedPreferences.getInt(CURRENT_HISOTRY_POSITION, -1);
    }

    public void setfromPosition(int fromPosition) {
        editor.putInt(FROM_POSITON, fromPosition);
        editor.commit();
    }

    public int getfromPosition() {
        // Uses the same -1 default as the history position; gettoPosition below does as well.
        return sharedPreferences.getInt(FROM_POSITON, -1);
    }

    public void settoPosition(int toPosition) {
        editor.putInt(TO_POSITON, toPosition);
        editor.commit();
    }

    public int gettoPosition() {
        return sharedPreferences.getInt(TO_POSITON, -1);
    }

    /**
     * The parameter is a String that shadows the Context field; only the string is stored.
     */
    public void setContextFromForgotPassword(String context) {
        editor.putString(CONTEXT_FROM_FORGOT_PASSWORD, context);
        editor.commit();
    }

    public String getContextFromForgotPassword() {
        return sharedPreferences.getString(CONTEXT_FROM_FORGOT_PASSWORD, "");
    }

    public void setDistanceUnit(String unit) {
        editor.putString(DISTANCE_UNIT, unit);
        editor.commit();
    }

    public String getDistanceUnit() {
        return sharedPreferences.getString(DISTANCE_UNIT, "");
    }

    public void setCurrentRouteId(String routeId) {
        editor.putString(CURRENT_ROUTE_ID, routeId);
        editor.commit();
    }

    public String getCurrentRouteId() {
        return sharedPreferences.getString(CURRENT_ROUTE_ID, "");
    }

    public void setDistanceMode(String mode) {
        editor.putString(DISTANCE_MODE, mode);
        editor.commit();
    }

    public String getDistanceMode() {
        // Defaults to "2" rather than an empty string, so an unset mode still yields that value.
        return sharedPreferences.getString(DISTANCE_MODE, "2");
    }


    public void setRemovedIds(boolean removedIds) {
        editor.putBoolean(REMOVED_IDS, removedIds);
        editor.commit();
    }

    public boolean getRemovedIds() {
        return sharedPreferences.getBoolean(REMOVED_IDS, false);
    }

    public void setRouteTitle(String routeTitle) {
        editor.putString(ROUTE_TITLE, routeTitle);
        editor.commit();
    }

    public String getRouteTitle() {
        return sharedPreferences.getString(ROUTE_TITLE, "");
    }

    public void setPlaceIdStartLocation(String placeId) {
        editor.putString(PLACE_ID_START_LOCATION, placeId);
        editor.commit();
    }

    public String getPlaceIdStartLocation() {
        return sharedPreferences.getString(PLACE_ID_START_LOCATION, "");
    }

    public void setHistoryList(String historyList) {
        // Like the other list setters, this stores one pre-encoded string and replaces any earlier
        // value as a whole.
        editor.putString(HISTORY_LIST, historyList);
        editor.commit();
    }

    public String getHistoryList() {
        return sharedPreferences.getString(HISTORY_LIST, "");
    }

    public void setUserId(String userId) {
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public String getUserId() {
        // An absent id comes back as an empty string, never null.
        return sharedPreferences.getString(USER_ID, "");
    }


    public void setUserPicUploaded(boolean uploaded) {
        editor.putBoolean(PIC_UPLOADED, uploaded);
        editor.commit();
    }

    public boolean getUserPicUploaded() {
        return sharedPreferences.getBoolean(PIC_UPLOADED, false);
    }


    public void setStyleSelected(String style) {
        editor.putString(STYLE_SELECTED, style);
        editor.commit();
    }

    public String getStyleSelected() {
        // Returns an empty string when no style has been stored.
        return sharedPreferences.getString(STYLE_SELECTED, "");
    }


    public void setApplicationsPath(String path) {
        editor.putString(APPLICAITONS_PATH, path);
        editor.commit();
    }

    public String getApplicationsPath() {
        return sharedPreferences.getString(APPLICAITONS_PATH, "");
    }

    public void setMapItLoginStatus(boolean loginStatus) {
        editor.putBoolean(MAPIT_LOGIN_STATUS, loginStatus);
        editor.commit();
    }

    public boolean getMapItLoginStatus() {
        // Reads false until setMapItLoginStatus(true) has committed.
        return sharedPreferences.getBoolean(MAPIT_LOGIN_STATUS, false);
    }

    // The history flag is kept under the USER_PICTURE_PATH key
    public void setHistoryReferenceInPreference(boolean historyReference) {
        editor.putBoolean(USER_PICTURE_PATH, historyReference);
        editor.commit();
    }

    /**
     * Because USER_PICTURE_PATH holds a boolean, every reader must use getBoolean;
     * SharedPreferences throws ClassCastException when the stored type differs from the getter's
     * type.
     */
    public boolean getHistoryReferenceInPreference() {
        return sharedPreferences.getBoolean(USER_PICTURE_PATH, false);
    }

    public void setUserName(String name) {
        editor.putString(USER_NAME, name);
        editor.commit();
    }

    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, "");
    }

    public void setSelectedMenuItem(String item) {
        editor.putString(MENU_ITEM, item);
        editor.commit();
    }

    public String getSelectedMenuItem() {
        // Returns an empty string until a menu item has been stored.
        return sharedPreferences.getString(MENU_ITEM, "");
    }

}
