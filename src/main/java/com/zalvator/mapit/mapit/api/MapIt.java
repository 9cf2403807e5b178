package com.zalvator.mapit.mapit.api;

import com.zalvator.mapit.mapit.api.addLocationModel.SavePicModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MapIt {

    /**
     * Base URL every call below resolves against. Retrofit requires it to end with a slash so the
     * relative paths append to it. The system property mapit.baseurl points it at another server.
     */
    public static final String BASEURL = System.getProperty("mapit.baseurl", "https://mapit.example/");

    public interface MapItService {

        @POST("backend/www/api?part=snippet&methodname=addlocationimage&token=YOUR_API_TOKEN")
        @FormUrlEncoded
        Call<SavePicModel> listAddLocationImageSeparately(@Query("loc_id") String loc_id,
                                                          @Field("location_image") String location_image
        );

        /**
         * Same form-encoded upload, but addressed by img_id and img_name instead of a location id.
         */
        @POST("backend/www/api?part=snippet&methodname=updateroutelocationimage&token=YOUR_API_TOKEN")
        @FormUrlEncoded
        Call<SavePicModel> listUpdateLocationImageSeparately(@Query("img_id") String img_id,
                                                             @Query("img_name") String img_name,
                                                             @Field("location_image") String location_image
        );
    }

}
