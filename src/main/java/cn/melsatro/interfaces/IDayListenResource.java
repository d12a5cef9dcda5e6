/*
 * Retrofit declaration of the daily-listen list request. Each filter goes out as a query value,
 * and Retrofit leaves out a null String, so null drops that filter; the two long paging values are
 * always sent.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.ImsEverydayListen;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IDayListenResource {

    //每日一听列表
    @GET("v1/dayListen")
    Call<List<ImsEverydayListen>> FetchDayListen(
            @Query("startrow") long startrow,  //开始行
            @Query("rowcount") long rowcount,  //获取行数  0表示获取所有
            @Query("type") String type,
            @Query("category") String category,
            @Query("key") String key,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("ssid") String ssid
    );
}
