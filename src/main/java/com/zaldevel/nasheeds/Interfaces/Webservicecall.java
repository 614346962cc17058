/*
 * Retrofit declarations of the server's audio endpoints. The three paged list calls differ only in
 * the fixed i_category_id and take the pagination flag and page number as query strings;
 * searchAudio adds a keyword to category 1, and getAudioViews puts ids into the URL path.
 */
package com.zaldevel.nasheeds.Interfaces;

import com.zaldevel.nasheeds.Models.GetAudio;
import com.zaldevel.nasheeds.Models.GetViewsAudio;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Webservicecall {
    @GET("api/v1.0/audio_data?i_category_id=1")
    Call<GetAudio> getAudioArabic(@Query("e_is_pagination") String isPagination ,@Query("i_page_no") String pageNo);

    @GET("api/v1.0/audio_data?i_category_id=2")
    Call<GetAudio> getAudioEnglish(@Query("e_is_pagination") String isPagination ,@Query("i_page_no") String pageNo);

    @GET("api/v1.0/audio_data?i_category_id=3")
    Call<GetAudio> getAudioUrdu(@Query("e_is_pagination") String isPagination ,@Query("i_page_no") String pageNo);

    @GET("api/v1.0/audio_data?i_category_id=1")
    Call<GetViewsAudio> searchAudio(@Query("v_search_keyword") String search);

    @GET("api/v1.0/audio_view/{ids}")
    Call<GetViewsAudio> getAudioViews(@Path("ids") String ids);

}
