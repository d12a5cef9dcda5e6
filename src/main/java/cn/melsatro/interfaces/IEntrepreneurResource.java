/*
 * Retrofit declarations for the entrepreneurship section: favorites, list and detail requests for
 * startup spaces, financing projects and equipment, plus category lookups and
 * investment-organization menus. Each method only describes a request. Executing or enqueuing the
 * returned Call sends it, and the Retrofit instance's converter turns the body into the declared
 * type. Favorites are added with a form-encoded POST whose relId, category and ssid travel as
 * fields. They are removed with a DELETE that puts the related id in the path and ssid in the
 * query, because that request has no form body.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.EntrepreneurAreaListEntity;
import cn.melsatro.model.EntrepreneurFinanceListEntity;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.model.EquipmentEntity;
import cn.melsatro.model.InvestOrgMenu;
import cn.melsatro.model.KindType;
import cn.melsatro.model.XMFinancing;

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
 * Retrofit omits a null String query or field, so passing null to a filter such as province,
 * industryId or equipState leaves it out of the request. The int startrow and rowcount values are
 * always sent. A path id must not be null, since Retrofit rejects a null path value, and it is
 * URL-encoded before being placed in the path. Every relative path has no leading slash, so it is
 * appended to the base URL's path. The favorite calls answer as untyped Object.
 */
public interface IEntrepreneurResource {

    //添加收藏（项目、金融产品、创业空间）
    @FormUrlEncoded
    @POST("v1/entrepreneur/favorite")
    Call<Object> AddFavorite(
            @Field("relId") String id,
            @Field("category") String category,
            @Field("ssid") String ssid
    );

    //取消收藏
    @DELETE("v1/entrepreneur/favorite/{relId}")
    Call<Object> DelFavorite(
            @Path("relId") String id,
            @Query("ssid") String ssid
    );

    //创业空间列表
    @GET("v1/entrepreneur/space")
    Call<List<EntrepreneurAreaListEntity>> FetchEntrepreneurAreaList(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("spaceTypeId") String spaceType,        //空间类型 (CB)
            @Query("spaceSizeId") String spaceSize,        //空间面积 (CE)
            @Query("baseServiceId") String baseService,    //基础服务 (CC)
            @Query("addServiceId") String addService       //增值服务 (CD)
    );

    //融资项目列表
    @GET("v1/entrepreneur/project")
    Call<List<EntrepreneurFinanceListEntity>> FetchEntrepreneurFinanceList(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("industryId") String industry,          //行业领域 (HL)
            @Query("scaleId") String scale,                //项目规模 (XG)
            @Query("financeTypeId") String investType,     //融资类型 (RF)
            @Query("financeStepId") String investMode,     //融资阶段 (RJ)
            @Query("key") String key
    );

    //融资项目详情
    @GET("v1/entrepreneur/project/{id}")
    Call<XMFinancing> FetchEntrepreneurFinance(
            @Path("id") String id,
            @Query("ssid") String ssid
    );

    //创业空间详情
    @GET("v1/entrepreneur/space/{id}")
    Call<EntrepreneurAreaListEntity> FetchEntrepreneurArea(
            @Path("id") String id,
            @Query("ssid") String ssid
    );

    //按类别代码获取分类列表
    @GET("v1/entrepreneur/kindType")
    Call<List<EntrepreneurTypeListEntity>> FetchEntrepreneurKindType(
            @Query("code") String code
    );

    //设备详情
    @GET("v1/equipment/{id}")
    Call<EquipmentEntity> FetchEquipmentDetail(
            @Path("id") String id
    );

    //设备列表
    @GET("v1/equipment")
    Call<List<EquipmentEntity>> FetchEquipmentList(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("equipmentTypeId") String equipmentType,        //设备类型 (JSYQFL)
            @Query("equipmentSituationId") String equipmentSituation,  //设备状况 (JSYQXZ)
            @Query("equipState") String equipState,              //0 未出租，1 已出租
            @Query("serviceFieldId") String districtId           //服务领域 (JSFWLY)
    );

    //投资机构筛选菜单（投资类型、投资方式）
    @GET("v1/investOrg/menu")
    Call<List<InvestOrgMenu>> FetchInvestOrgMenu(
            @Query("type") String type
    );

    //类别列表
    @GET("v1/kindType")
    Call<List<KindType>> FetchKindType(
            @Query("type") String type,
            @Query("parentId") String parentId,
            @Query("key") String key
    );
}
