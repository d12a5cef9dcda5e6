/*
 * Retrofit declarations for the news section: typed and topic lists, a detail by id, keyword
 * search, site search and the user's policy subscriptions. Adding a subscription is a form POST
 * whose answer is a list of ImsNewsAlert, the same shape as FetchNewsAlert. Either answer
 * therefore fits IMCImpl.SetNewsAlerts, which takes that list type and rebuilds the local marks
 * from it.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.ImsNews;
import cn.melsatro.model.ImsNewsAlert;
import cn.melsatro.model.ImsNewsWeb;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two searches differ. SearchTypeNews is a GET under v1 that answers as untyped Object.
 * SearchTypeNewses is a form POST to a path outside v1 that answers as ImsNewsWeb. Retrofit drops
 * null String queries and fields, but the int paging values, index and size are always sent.
 * AddNewsAlert names the region field area, while the list request calls it place.
 */
public interface INewsResource {

    //按类型获取新闻列表
    @GET("v1/news")
    Call<List<ImsNews>> FetchTypeNews(
            @Query("type") String type,            //新闻类型，如 政策快讯
            @Query("category") String category,
            @Query("place") String place,          //适用区域
            @Query("dept") String dept,            //发布部门
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("ssid") String ssid,
            @Query("region") String region
    );

    //知识产权等专题新闻
    @GET("v1/news/knowledge")
    Call<List<ImsNews>> FetchCYTKnowledge(
            @Query("category") String category,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount
    );

    //新闻详情
    //参数：id 新闻id（m_szNewsID），ssid 用户id（判断是否已收藏）
    @GET("v1/news/detail")
    Call<ImsNews> FetchNewsDetail(
            @Query("id") String id,
            @Query("ssid") String ssid
    );

    //添加政策订阅，返回该用户的订阅
    @FormUrlEncoded
    @POST("v1/newsAlert")
    Call<List<ImsNewsAlert>> AddNewsAlert(
            @Field("ssid") String ssid,
            @Field("dept") String dept,
            @Field("area") String area,
            @Field("category") String category,
            @Field("province") String province,
            @Field("city") String city,
            @Field("district") String district
    );

    //用户的政策订阅
    @GET("v1/newsAlert")
    Call<List<ImsNewsAlert>> FetchNewsAlert(
            @Query("ssid") String ssid
    );

    //搜索新闻
    @GET("v1/news/search")
    Call<Object> SearchTypeNews(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("key") String key,
            @Query("type") String type
    );

    //站内搜索
    @FormUrlEncoded
    @POST("Search/SearchService")
    Call<ImsNewsWeb> SearchTypeNewses(
            @Field("type") String type,                 //搜索类型
            @Field("field") String field,               //搜索字段
            @Field("keyword") String keyword,           //关键字
            @Field("highlightTag") String highlightTag, //搜索关键词高亮标识
            @Field("index") int index,                  //起始索引
            @Field("size") int size                     //搜索结果数量
    );
}
