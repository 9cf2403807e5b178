/*
 * Stores profile image records in one SQLite table through SQLiteOpenHelper, which creates the
 * table on first open and rebuilds it on a version change. addImage writes one row, getAllImages
 * reads every row ordered by id, and deleteAllImages empties the table; each opens and closes its
 * own database handle.
 */
package com.zalvator.mapit.mapit.databaseconector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the profile picture: rows of id, name and image (the picture's Uri as text).
 */
public class DataBaseHandler extends SQLiteOpenHelper {
    private static final String DBName = "image_database.db";
    /**
     * Table and column names are shared by the SQL in every method; onCreate only runs for a new
     * database, so a change here needs a version bump to reach existing installs.
     */
    private String TABLE_IMAGES = "user_image",
            KEY_ID = "id",
            NAME = "name",
            IMAGE = "image";

    public DataBaseHandler(Context applicationcontext) {
        // Version 1; raising it triggers onUpgrade, which drops all stored rows.
        super(applicationcontext, DBName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_IMAGES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + NAME + " TEXT," + IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old table and its data are discarded before the empty schema is created again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
        onCreate(db);
    }

    public void addImage(ImageModel image) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is inserted explicitly; a second image with the same id breaks the primary key,
        // and insert then returns -1 without adding a row instead of throwing.
        values.put(KEY_ID, image.getID());
        values.put(NAME, image.getName());
        values.put(IMAGE, image.getImage());

        db.insert(TABLE_IMAGES, null, values);
        db.close();
    }

    public List<ImageModel> getAllImages() {
        List<ImageModel> imageList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordered by id ascending; an empty table gives an empty list, not null.
        Cursor cursor = db.query(TABLE_IMAGES, new String[]{KEY_ID, NAME, IMAGE}, null, null, null, null, KEY_ID);

        if (cursor.moveToFirst()) {
            do {
                // Column indexes follow the projection above: 0 id, 1 name, 2 image.
                imageList.add(new ImageModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imageList;
    }

    public void deleteAllImages() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_IMAGES, null, null);
        db.close();
    }
}
