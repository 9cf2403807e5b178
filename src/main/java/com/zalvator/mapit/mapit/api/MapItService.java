/*
 * Builds a single Retrofit client against MapIt.BASEURL with Gson conversion, and exposes its API
 * proxy as interface constants that are created once and shared by every caller.
 */
package com.zalvator.mapit.mapit.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public interface MapItService {
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(MapIt.BASEURL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    MapIt.MapItService service = retrofit.create(MapIt.MapItService.class);
}
