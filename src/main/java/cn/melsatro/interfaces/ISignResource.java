/*
 * Declares Retrofit endpoints for sign-in records: listing records, submitting a sign-in with its
 * address, coordinates and an image URL, and querying a user's admin rights.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.SignModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * FetchSignList and FetchMySignList hit the same v1/oa/list path, and the second only lacks name.
 * status is a primitive int and is always sent. A null name is dropped, which makes the two
 * requests identical.
 */
public interface ISignResource {

    //获取签到列表
    //输入参数：ssid:用户ID,startrow:起始行,rowcount:每页行数,status:状态,name:姓名
    @GET("v1/oa/list")
    Call<List<SignModel>> FetchSignList(
            @Query("ssid") String ssid,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("status") int status,
            @Query("name") String name
    );

    //获取我的签到列表
    //输入参数：ssid:用户ID,startrow:起始行,rowcount:每页行数,status:状态
    @GET("v1/oa/list")
    Call<List<SignModel>> FetchMySignList(
            @Query("ssid") String ssid,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("status") int status
    );

    //签到提交
    @FormUrlEncoded
    @POST("v1/oa/signin")
    Call<Object> Sign(
            @Field("ssid") String ssid,
            @Field("address") String address,
            @Field("remark") String remark,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("imageurl") String imageUrl,
            @Field("status") int status
    );

    //查询用户的管理权限
    @GET("v1/oa/admin")
    Call<Object> FetchAuth(
            @Query("ssid") String ssid
    );


}
