/*
 * Holds an image entry made of an int id, a name and an image string. Each constructor sets only
 * the values it takes, so fields that aren't given keep Java defaults: _id stays 0, and _name and
 * _image stay null.
 */
package com.zalvator.mapit.mapit.databaseconector;

public class ImageModel {

    private int _id;
    String _name;
    String _image;



    public ImageModel() {
    }

    public ImageModel(int keyId, String name, String image) {
        this._id = keyId;
        this._name = name;

        this._image = image;
    }

    /**
     * Leaves _id at 0.
     */
    public ImageModel(String name, String image) {
        this._name = name;
        this._image = image;
    }

    public ImageModel(int keyId) {
        this._id = keyId;
    }


    public int getID() {
        return this._id;
    }


    public void setID(int keyId) {
        this._id = keyId;
    }


    public String getName() {
        return this._name;
    }


    public void setName(String name) {
        this._name = name;
    }


    public String getImage() {
        return this._image;
    }


    public void setImage(String image) {
        this._image = image;
    }
}
