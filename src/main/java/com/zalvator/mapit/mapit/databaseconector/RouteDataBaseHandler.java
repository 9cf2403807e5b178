/*
 * Stores route places in one SQLite table with an integer id and five text columns, and maps its
 * rows to and from RouteDataBaseModel. An insert leaves the id out, so SQLite assigns it. Updates
 * and single lookups key on that id, while deletes can key on either the id or placeId. Most
 * methods open the database for the call and close it afterwards. A schema version change drops
 * the table and recreates it, which discards every stored place.
 */
package com.zalvator.mapit.mapit.databaseconector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class RouteDataBaseHandler extends SQLiteOpenHelper {
    private static final String DBRouteName = "route_database.db";
    /**
     * These hold column names. Their order in CREATE TABLE fixes the column indices 0 to 5 that
     * getAllPlaces reads from SELECT *.
     */
    private String TABLE_ROUTE = "route_map_it_realtor",//table name
            KEY_ID = "id",//columns
            LATITUDE = "latitude",
            LONGITUDE = "longitude",
            ADDRESS = "address",
            TITLE = "title",
            PLACE_ID = "placeId";



    public RouteDataBaseHandler(Context applicationcontext) {
        // The schema version is 1. Opening the database with a higher number runs onUpgrade.
        super(applicationcontext, DBRouteName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so a row inserted without an id
        // gets the next free number. Coordinates are kept as TEXT, exactly as the model's strings
        // hold them.
        String CREATE_ROUTE_TABLE = "CREATE TABLE " + TABLE_ROUTE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + LATITUDE + " TEXT," + LONGITUDE + " TEXT," + ADDRESS + " TEXT," + TITLE + " TEXT," + PLACE_ID + " TEXT)";

        db.execSQL(CREATE_ROUTE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate runs, so an upgrade keeps no old rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTE);

        onCreate(db);
    }

    public void addPlace(RouteDataBaseModel place) {
        SQLiteDatabase db = this.getWritableDatabase();



        ContentValues values = new ContentValues();

        values.put(LATITUDE, place.getDbLatitude());
        values.put(LONGITUDE, place.getDbLongitude());
        values.put(ADDRESS, place.getDbAddress());
        values.put(TITLE, place.getDbTitle());
        values.put(PLACE_ID, place.getPlaceId());

        // KEY_ID is not in values, so SQLite assigns it. Any dbId set on the model is ignored
        // here.
        db.insert(TABLE_ROUTE, null, values);
        db.close();
    }

    /**
     * Returns null when no row has this id. Otherwise the model's first constructor argument
     * receives the id column.
     */
    RouteDataBaseModel getPlacefromId(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_ROUTE,
                new String[]{KEY_ID, LATITUDE, LONGITUDE, ADDRESS, TITLE, PLACE_ID}, KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return null;
        }

        // Reads columns 0 to 5 in the order requested above. With no matching row null has
        // already been returned.
        RouteDataBaseModel place = new RouteDataBaseModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5));
        cursor.close();
        db.close();
        return place;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has the model's dbId. Every text
     * column is overwritten, including with null when a getter returns null.
     */
    public int updatePlace(RouteDataBaseModel place) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LATITUDE, place.getDbLatitude());
        values.put(LONGITUDE, place.getDbLongitude());
        values.put(ADDRESS, place.getDbAddress());
        values.put(TITLE, place.getDbTitle());
        values.put(PLACE_ID, place.getPlaceId());

        return db.update(TABLE_ROUTE, values, KEY_ID + " = ?",
                new String[]{String.valueOf(place.getDbId())});
    }

    public void deletePlace(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_ROUTE, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});

        db.close();
    }

    /**
     * placeId is not unique in the schema, so every row that shares the value is removed.
     */
    public void deletePlaceByPLaceId(String placeId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_ROUTE, PLACE_ID + " = ?",
                new String[]{String.valueOf(placeId)});

        db.close();
    }

    public ArrayList<RouteDataBaseModel> getAllPlaces() {
        ArrayList<RouteDataBaseModel> placesList = new ArrayList<>();
        // Any exception is printed and swallowed, and the caller gets whatever rows were gathered
        // before the failure, possibly none.
        try {
            // Select All Query
            placesList.clear();

            String selectQuery = "SELECT * FROM " + TABLE_ROUTE;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    RouteDataBaseModel place = new RouteDataBaseModel();

                    // The integer id is read back as a string. For example, a row with id 3 gives
                    // dbId "3".
                    place.setDbId(cursor.getString(0));
                    place.setDbLatitude(cursor.getString(1));
                    place.setDbLongitude(cursor.getString(2));
                    place.setDbAddress(cursor.getString(3));
                    place.setDbTitle(cursor.getString(4));
                    place.setPlaceId(cursor.getString(5));

                    // Adding place to list
                    placesList.add(place);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // return place list
        return placesList;
    }

    public void deleteAllPlaces() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table stays in place. Without AUTOINCREMENT, the next insert into the emptied table
        // reuses the lowest ids, starting again at 1.
        db.execSQL("delete from " + TABLE_ROUTE);
    }
}
