/*
 * Holds one location image record as three strings that Gson fills from the JSON keys locimgid,
 * locimgname and locimgpath. @Expose marks each field so that a Gson instance configured to handle
 * only exposed fields still reads and writes them.
 */
package com.zalvator.mapit.mapit.api.addLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocImgData {

    @SerializedName("locimgid")
    @Expose
    private String locimgid;
    @SerializedName("locimgname")
    @Expose
    private String locimgname;
    @SerializedName("locimgpath")
    @Expose
    private String locimgpath;

    public String getLocimgid() {
        return locimgid;
    }

    public void setLocimgid(String locimgid) {
        this.locimgid = locimgid;
    }

    public String getLocimgname() {
        return locimgname;
    }

    public void setLocimgname(String locimgname) {
        this.locimgname = locimgname;
    }

    public String getLocimgpath() {
        return locimgpath;
    }

    public void setLocimgpath(String locimgpath) {
        this.locimgpath = locimgpath;
    }

}
