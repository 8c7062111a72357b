package com.LorriLor.VideoSlideshow;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Plain-text lookups over HTTP.
 */
public interface ApiService {

    /**
     * Returns the two-letter country code that the given service reports for this device.
     */
    @GET
    Call<String> getLocalISO(@Url String url);
}
