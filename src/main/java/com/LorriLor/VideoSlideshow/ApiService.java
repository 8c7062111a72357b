/*
 * A Retrofit GET to the URL passed in, returning the body as a String.
 */
package com.LorriLor.VideoSlideshow;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<String> getLocalISO(@Url String url);
}
