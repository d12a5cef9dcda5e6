/*
 * Retrofit declaration of the policy calendar request: the returned Call sends one GET with both
 * time bounds as query values and yields a list of notices.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.ImsPolicyNotify;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ICalendar {

    //政策日历：时间段内的政策通知
    //参数：starttime 开始时间，endtime 结束时间（秒）
    @GET("v1/calendar/policyNotify")
    Call<List<ImsPolicyNotify>> FetchPolicyNotifyList(
            @Query("starttime") long starttime,
            @Query("endtime") long endtime
    );
}
