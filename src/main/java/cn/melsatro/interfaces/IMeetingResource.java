/*
 * Retrofit declarations for meeting requests: filtered lists, keyword search, lists related to a
 * user, one detail and the home-page set. Each returns a Call that sends its GET only when
 * executed or enqueued.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.ImsMeeting;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit leaves out null filter strings, so null means no filter, while the int paging values
 * are always sent. The detail id travels as a query value, not as a path segment.
 */
public interface IMeetingResource {

    //会议列表
    @GET("v1/meeting")
    Call<List<ImsMeeting>> FetchMeeting(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("type") String type,
            @Query("time") String time,
            @Query("price") String price,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district
    );

    //按关键字搜索会议
    @GET("v1/meeting/search")
    Call<List<ImsMeeting>> FetchSearchMeeting(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("key") String key
    );

    //与我相关的会议
    @GET("v1/meeting/related")
    Call<List<ImsMeeting>> FetchMeetingRelated(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("ssid") String ssid,
            @Query("type") String type,
            @Query("time") String time,
            @Query("price") String price
    );

    //会议详情
    //参数：id 会议id（base_Id）
    @GET("v1/meeting/detail")
    Call<ImsMeeting> FetchMeetingDetail(@Query("id") String id);

    //首页会议
    @GET("v1/meeting/home")
    Call<List<ImsMeeting>> FetchMeetinghome();
}
