/*
 * Retrofit declaration of the live-stream list request, answered untyped as Object.
 */
package cn.melsatro.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ILivePlaying {

    //直播列表
    @GET("v1/live/list")
    Call<Object> FetchLiveList(
            @Query("ssid") String ssid
    );
}
