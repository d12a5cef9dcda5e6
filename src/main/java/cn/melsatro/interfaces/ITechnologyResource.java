/*
 * Retrofit declarations for technology matching: lists and details of technology demands and
 * supplies, lists and details of experts, favorites for each, and the science mailbox. Favorites
 * come in pairs. Adding one is a form POST carrying ssid and the related id, and removing one is a
 * DELETE with that id in the path and ssid in the query. Experts use a long id, while demands and
 * supplies use a String id with a category field. Each Call sends its request only when executed
 * or enqueued, and the favorite and send answers are untyped Object.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.ImsEmailEntity;
import cn.melsatro.model.ImsExpertInfo;
import cn.melsatro.model.ImsTechnologyInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * List filters go out under model-style parameter names such as m_szType, m_strProfessionalTitle
 * and m_strField1. Retrofit drops a null String query, which leaves that filter out, while the int
 * paging values are always sent. A path id must not be null, because Retrofit rejects a null path
 * value; it is URL-encoded before being placed in the path. FetchEmial declares ArrayList instead
 * of List as its answer type. sendEmail carries no ssid, unlike the favorite requests.
 */
public interface ITechnologyResource {

    //技术需求列表（产学研）：按类型（技术/服务/专利；不传为全部）筛选
    @GET("v1/technology/demand")
    Call<List<ImsTechnologyInfo>> FetchTechnologyRequrieList(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("m_szType") String type
    );

    //技术供应列表（产学研）
    @GET("v1/technology/supply")
    Call<List<ImsTechnologyInfo>> FetchTechnologySupplyList(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("m_szType") String type
    );

    //技术需求详情
    @GET("v1/technology/demand/{id}")
    Call<ImsTechnologyInfo> FetchTechnologyRequrieInfo(
            @Path("id") String id,
            @Query("ssid") String ssid
    );

    //技术成果详情
    @GET("v1/technology/supply/{id}")
    Call<ImsTechnologyInfo> FetchTechnologySupplyInfo(
            @Path("id") String id,
            @Query("ssid") String ssid
    );

    //收藏技术需求
    @FormUrlEncoded
    @POST("v1/technology/demand/favorite")
    Call<Object> AddFavoriteTechnology(
            @Field("ssid") String ssid,
            @Field("relId") String id,
            @Field("category") String category   //xq
    );

    //收藏技术成果
    @FormUrlEncoded
    @POST("v1/technology/supply/favorite")
    Call<Object> AddFavoriteTechnologySupply(
            @Field("ssid") String ssid,
            @Field("relId") String id,
            @Field("category") String category   //cg
    );

    //取消收藏技术需求
    @DELETE("v1/technology/demand/favorite/{relId}")
    Call<Object> DeleteFavoriteTechnology(
            @Path("relId") String id,
            @Query("ssid") String ssid
    );

    //取消收藏技术成果
    @DELETE("v1/technology/supply/favorite/{relId}")
    Call<Object> DeleteFavoriteTechnologySupply(
            @Path("relId") String id,
            @Query("ssid") String ssid
    );

    //专家详情
    @GET("v1/expert/{id}")
    Call<ImsExpertInfo> FetchExpertInfo(
            @Path("id") String id,
            @Query("ssid") String ssid
    );

    //专家库列表（科技人才）：按职称、领域筛选
    @GET("v1/expert")
    Call<List<ImsExpertInfo>> FetchExpertList(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("m_strProfessionalTitle") String title,  //职称
            @Query("m_strField1") String field             //领域
    );

    //收藏专家
    @FormUrlEncoded
    @POST("v1/expert/favorite")
    Call<Object> AddFavoriteExpert(
            @Field("ssid") String ssid,
            @Field("relId") long id
    );

    //取消收藏专家
    @DELETE("v1/expert/favorite/{relId}")
    Call<Object> DeleteFavoriteExpert(
            @Path("relId") long id,
            @Query("ssid") String ssid
    );

    //科技信箱列表
    @GET("v1/email")
    Call<ArrayList<ImsEmailEntity>> FetchEmial(
            @Query("type") String type,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount
    );

    //科技信箱详情
    @GET("v1/email/{id}")
    Call<ImsEmailEntity> FetchEmialDetail(
            @Path("id") String id
    );

    //发送科技信箱（type 1 意见建议，2 科技提问）
    @FormUrlEncoded
    @POST("v1/email")
    Call<Object> sendEmail(
            @Field("askMan") String askMan,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("title") String title,
            @Field("type") String type,
            @Field("content") String content
    );
}
