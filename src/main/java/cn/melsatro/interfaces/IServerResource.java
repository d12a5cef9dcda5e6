/*
 * Declares the Retrofit endpoints behind the service marketplace: agencies and their services,
 * qualifications and cases, demands and tenders, favourites, messages, orders with their status
 * and reviews, and site search. Each method turns its arguments into one HTTP request. Reads use
 * GET with query parameters, writes use form-encoded POST or PUT, and removals use DELETE with
 * query or path parameters. Several methods share one path and differ only in one parameter or in
 * the model the reply is bound to, so the method chosen decides both the request and how the reply
 * is parsed.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.ImsCollect;
import cn.melsatro.model.ImsNewsWeb;
import cn.melsatro.model.InvestOrg;
import cn.melsatro.model.JRCP;
import cn.melsatro.model.JRCPDetail;
import cn.melsatro.model.RCDemand;
import cn.melsatro.model.RCDemandDetail;
import cn.melsatro.model.ServerCaseListEntity;
import cn.melsatro.model.ServerEvaluationListsEntity;
import cn.melsatro.model.ServerListEntity;
import cn.melsatro.model.ServerOrgEntity;
import cn.melsatro.model.ServerOrgZizhiEntity;
import cn.melsatro.model.ServerTypeListEntity;
import cn.melsatro.model.ToDoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Null String arguments are left out of queries and forms. With a null category, DeleteCollectAll
 * and DeleteAllFavorite therefore send the same request, and FetchFwtOrgService matches
 * FetchFwtOrgServiceMy with a null time. Primitive int and long arguments are always sent.
 * SearchService marks keyword as already encoded, so Retrofit writes it into the body unchanged
 * and the caller must percent-encode it first. PutStatus and DeleteFavorite put their id in the
 * path, where a null throws as the request is built.
 */
public interface IServerResource {

    //获取服务机构列表信息
    //参数：startrow 起始行，rowcount 每页最多行，order 排序方式，province 省，city 市，area 区，kind 类别，key 关键字
    @GET("v1/fwagency")
    Call<List<ServerOrgEntity>> FetchFwtagency(
            @Query("startrow") int startrow,         //开始行
            @Query("rowcount") int rowcount,        //查询行数 0 表示所有
            @Query("order") String order,               //排序方式
            @Query("province") String province,             //省
            @Query("city") String city,                     //市
            @Query("area") String area,                     //区
            @Query("kind") String kind,                     //类别
            @Query("key") String key                        //关键字
    );

    //获取单个服务机构的基本信息
    //参数：id:机构id,ssid:用户id
    @GET("v1/fwagency/{id}")
    Call<ServerOrgEntity> FetchFwtOrgDetail(@Path("id") String id, @Query("ssid") String ssid);

    //获取机构的服务列表
    @GET("v3/fwtagency/service/{id}")
    Call<Object> FetchFwtOrgService(
            @Path("id") String id,
            @Query("order") String order,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("publishtype") String publishtype
    );

    //获取机构的服务列表（带时间条件）
    @GET("v3/fwtagency/service/{id}")
    Call<Object> FetchFwtOrgServiceMy(
            @Path("id") String id,
            @Query("order") String order,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("time") String time,
            @Query("publishtype") String publishtype
    );

    //用户收藏的服务列表
    //参数：ssid:用户id,startrow:开始行,rowcount:获取行数,category:收藏的类型
    @GET("v1/sysFavorite")
    Call<List<ServerListEntity>> FetchFwtfavorite(
            @Query("ssid") String ssid,                                                                //用户id
            @Query("startrow") int startrow,                                                          //起始行
            @Query("rowcount") int rowcount,                                                          //查询行数 0表示所有
            @Query("category") String category                                                        //收藏的类型
    );

    //用户收藏的服务机构列表
    @GET("v1/sysFavorite")
    Call<List<ServerOrgEntity>> FetchOrgfavorite(
            @Query("ssid") String ssid,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("category") String category
    );

    //用户的收藏列表
    @GET("v1/sysFavorite/list")
    Call<List<ImsCollect>> FetchCollect(
            @Query("startrow") long startrow,
            @Query("rowcount") long rowcount,
            @Query("ssid") String ssid
    );

    //服务机构资质
    //参数：agencyid 服务机构id
    @GET("v1/fwqualication")
    Call<List<ServerOrgZizhiEntity>> FetchFwtQualification(@Query("agencyid") String agencyid);

    //服务机构案例
    //参数：agencyid 服务机构id
    @GET("v1/fwcase")
    Call<List<ServerCaseListEntity>> FetchFwtCase(@Query("agencyid") String agencyid);

    //获取服务列表信息
    //参数：startrow：起始行，rowcount:每页查询行数（ 0 表示所有），order:排序，province 省，city：市，area:区，kind1：服务大类，kind2：服务小类，key:关键词
    @GET("v1/fwservice")
    Call<List<ServerListEntity>> FetchFwtservice(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("order")    String order,
            @Query("province") String province,
            @Query("city")     String city,
            @Query("area")     String area,
            @Query("kind1")    String kind1,
            @Query("kind2")    String kind2,
            @Query("key")      String key,
            @Query("agencyid") String agencyid,
            @Query("status")   String status
    );

    //获取指定用户的服务列表信息
    @GET("v1/fwservice")
    Call<List<ServerListEntity>> FetchMyFwtservice(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("order")    String order,
            @Query("province") String province,
            @Query("city")     String city,
            @Query("area")     String area,
            @Query("kind1")    String kind1,
            @Query("kind2")    String kind2,
            @Query("key")      String key,
            @Query("agencyid") String agencyid,
            @Query("status") String status,
            @Query("userid") long userid
    );

    //获取单个服务
    @GET("v1/fwservice/{id}")
    Call<ServerListEntity> FetchFwtserviceId(@Path("id") String id, @Query("ssid") String ssid);

    /**
     * Takes a long id in the path, unlike FetchFwtserviceId, which takes a String and adds ssid.
     * It targets the v2 fwtservice path and returns an untyped body. Retrofit turns the long into
     * text with toString, so 42 becomes v2/fwtservice/42.
     */
    @GET("v2/fwtservice/{id}")
    Call<Object> FetchFwtIsService(@Path("id") long id);

    //获取金融产品列表
    //参数：startrow:开始行,rowcount:获取行数,type:产品类型
    @GET("v1/jrproduct")
    Call<List<JRCP>> FetchJrProduct(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("type") String type
    );

    //获取金融产品详情
    //参数：baseid, ssid
    @GET("v1/jrproduct/{baseid}")
    Call<JRCPDetail> FetchJrProductDetail(
            @Path("baseid")  String baseid,
            @Query("ssid") String ssid  //用户id
    );

    //投资机构列表
    @GET("v1/investOrg")
    Call<List<InvestOrg>> FetchInvestOrg(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("industry") String industry,
            @Query("investMode") String investMode,
            @Query("investType") String investType,
            @Query("investScale") String investScale,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district
    );

    //金融机构详情
    @GET("v1/investOrg/detail")
    Call<InvestOrg> FetchInvestOrgDetail(
            @Query("id") String id,
            @Query("ssid") String ssid  //用户id
    );

    //人才需求列表
    //startrow:开始行,rowcount:获取行数,positionType:职位类型, workNature:工作性质
    @GET("v1/rc/RCDemands")
    Call<List<RCDemand>> FetchRCDemands(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("positionType") String positionType,  //过滤条件 0,1,2,3,4,5
            @Query("workNature") String workNature //过滤条件 0,1,2,3,4
    );

    //人才需求详情
    //id由需求列表接口获取，ssid浏览用户id
    @GET("v1/rc/RCDemandDetails")
    Call<RCDemandDetail> FetchRCDemandDetail(
            @Query("id") String id,
            @Query("ssid") String ssid //用户id
    );

    //需求列表
    //参数：startrow,rowcount,order,city,kind1,kind2,key
    @GET("v3/fwtdemand")
    Call<Object> FetchFwtdemand(
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("order")    String order,
            @Query("city")     String city,
            @Query("kind1")    String kind1,
            @Query("kind2")    String kind2,
            @Query("key")      String key
    );

    //获取用户的需求订单
    //参数：ssid:用户id,startrow:开始行,rowcount:每页数量,status:状态,type:类型
    @GET("v3/fwtorderDemand")
    Call<Object> FetchDemand(
            @Query("ssid") String ssid,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("status")    String status,
            @Query("type")     String type
    );

    //获取我发布的需求
    @GET("v3/fwtdemand/mydemand")
    Call<Object> FetchMydemand(
            @Query("ssid") String ssid,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("publishtype") String publishtype
    );

    //删除我发布的需求
    @DELETE("v3/fwtdemand/mydemand")
    Call<Object> DeleteMydemand(
            @Query("ssid") String ssid,
            @Query("demandid") String demandid
    );

    //删除我发布的服务
    @DELETE("v1/fwservice")
    Call<Object> DeleteMyservice(
            @Query("ssid") String ssid,
            @Query("uid") String uid
    );

    /**
     * Reads from the same path that EvaluateOrder posts to, so only the HTTP method separates
     * reading a comment from creating one. The reply is bound to ServerListEntity, so the comment
     * data must fit that model. Both arguments are Strings, so a null orderId is left out of the
     * query instead of failing locally.
     */
    @GET("v1/sysOrderComment")
    Call<ServerListEntity> FetchEvaluationDetail(
            @Query("orderId") String orderId,  //订单id
            @Query("ssid")    String ssid);  //用户id

    //评价订单
    @FormUrlEncoded
    @POST("v1/sysOrderComment")
    Call<Object> EvaluateOrder(
            @Field("ssid") String ssid,
            @Field("orderId") String orderId,
            @Field("rank1") String rank1,
            @Field("rank2") String rank2,
            @Field("note") String note,
            @Field("platRank") String platRank,
            @Field("platNote") String platNote
    );

    //首页推荐服务
    @GET("v3/fwtservice/top")
    Call<Object> FetchFwtserviceTop(
            @Query("province") String province,
            @Query("city") String city
    );


    //获取分类代码列表
    //参数：codeId
    @GET("v1/syscode")
    Call<List<ServerTypeListEntity>> FetchFwtservicekind(@Query("codeId") String codeId);

    //需求的投标机构列表
    //参数：demandid
    @GET("v2/fwttender")
    Call<Object> FetchFwttender(
            @Query("demandid") String demandid,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount
    );

    //获取需求详情
    @GET("v2/fwtdemand/detail")
    Call<Object> FetchFwtdemandId(
            @Query("demandid") String demandid,
            @Query("ssid") String ssid  //用户id
    );

    //获取个人（企业）消息列表
    //参数：ssid：用户id,ids:消息id,startrow:开始行,rowcount:获取行数
    @GET("v1/bulletin/list")
    Call<List<ToDoModel>> FetchMsgList(
            @Query("ssid") String ssid,
            @Query("ids") String ids,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount
    );

    //获取个人（企业）已发消息列表
    //参数：ssid：用户id
    @GET("v1/bulletin/sendmsg")
    Call<List<ToDoModel>> FetchSendMsg(
            @Query("ssid") String ssid
    );

    //发送消息
    //参数：ssid：用户id，touserid：消息接收者ID，title：消息标题，message：消息内容，mobile：接收者手机号码，name:消息接收者
    @FormUrlEncoded
    @POST("v1/bulletin")
    Call<Object> Sendmsg(
            @Field("ssid") String ssid,
            @Field("touserid") String touserid,
            @Field("title") String title,
            @Field("message") String message,
            @Field("mobile") String mobile,
            @Field("name") String name
    );

    //添加收藏
    @FormUrlEncoded
    @POST("v1/sysFavorite")
    Call<Object> AddFavorite(
            @Field("relId") String id,
            @Field("category") String category,
            @Field("ssid") String ssid
    );

    //取消收藏
    @DELETE("v1/sysFavorite/{relId}")
    Call<Object> DeleteFavorite(
            @Path("relId") String id,
            @Query("ssid") String ssid
    );

    //删除多个收藏
    @DELETE("v1/sysFavorite/del")
    Call<Object> DeleteCollect(
            @Query("ids") String ids,
            @Query("ssid") String ssid
    );

    //清除所有收藏
    @DELETE("v1/sysFavorite/alldel")
    Call<Object> DeleteCollectAll(
            @Query("ssid") String ssid
    );

    //按类别清除所有收藏
    @DELETE("v1/sysFavorite/alldel")
    Call<Object> DeleteAllFavorite(
            @Query("category") String category,
            @Query("ssid") String ssid
    );

    //发布需求
    @FormUrlEncoded
    @POST("v3/fwtdemand")
    Call<Object> AddDemand(
            @Field("id") String id,
            @Field("ssid") String ssid,
            @Field("title") String title,
            @Field("province") String province,
            @Field("city") String city,
            @Field("email") String email,
            @Field("content") String content,
            @Field("kind1") String kind1,
            @Field("kind2") String kind2,
            @Field("price") String price,
            @Field("tell") String tell,
            @Field("mobile") String mobile,
            @Field("enterprisename") String enterprisename,
            @Field("closetime") String closetime,
            @Field("isurgent") String isurgent,
            @Field("publishtype") String publishtype
    );

    /**
     * Sends eleven form fields to v1/fwservice. The same path serves FetchFwtservice via GET,
     * UpdateService via PUT and DeleteMyservice via DELETE, so the HTTP method picks the
     * operation. image travels as a String form field, not as a multipart file. Null arguments are
     * dropped from the body; for example, a null id leaves id out of the form.
     */
    @FormUrlEncoded
    @POST("v1/fwservice")
    Call<Object> AddService(
            @Field("id") String id,
            @Field("ssid") String ssid,
            @Field("name") String name,
            @Field("province") String province,
            @Field("city") String city,
            @Field("content") String content,
            @Field("kind1") String kind1,
            @Field("kind2") String kind2,
            @Field("price") String price,
            @Field("image") String image,
            @Field("publishtype") String publishtype
    );

    //修改需求发布状态
    @PUT("v3/fwtdemand")
    @FormUrlEncoded
    Call<Object> UpdateDemand(
            @Field("ssid") String ssid,
            @Field("id") String id,
            @Field("publishtype") String publishtype
    );
    //修改服务发布状态
    @PUT("v1/fwservice")
    @FormUrlEncoded
    Call<Object> UpdateService(
            @Field("ssid") String ssid,
            @Field("id") String id,
            @Field("publishtype") String publishtype
    );

    //获取订单状态
    @GET("v2/fwtorder/status")
    Call<Object> GetOrderStatus(
            @Query("ssid") String ssid,
            @Query("orderid") String orderid
    );



    //服务下单
    //参数：ssid：用户id，agencyid：服务机构id，serviceid:服务id
    @FormUrlEncoded
    @POST("v2/fwtorder")
    Call<Object> FetchFwtorder(
            @Field("ssid") String ssid,
            @Field("agencyid") String agencyid,
            @Field("serviceid") String serviceid,
            @Field("content") String content,
            @Field("message") String message
    );

    //提交订单
    @FormUrlEncoded
    @POST("v1/sysOrder")
    Call<Object> FetchOrder(
            @Field("ssid") String ssid,
            @Field("linkName") String linkName,
            @Field("linkMobile") String linkMobile,
            @Field("productId") String productId,
            @Field("productName") String productName,
            @Field("productPic") String productPic,
            @Field("note") String note,
            @Field("agencyUserId") long agencyUserId,
            @Field("authenticationId") String authenticationId,
            @Field("moduleType") String moduleType,
            @Field("price") long price,
            @Field("quantity") int quantity,
            @Field("platform") String platform
    );


    //更新需求订单状态
    @FormUrlEncoded
    @PUT("v3/fwtorderDemand")
    Call<Object> UpdateDemandOrder(
            @Field("id") String id,
            @Field("ssid") String ssid,
            @Field("status") String status
    );

    //添加需求订单
    @FormUrlEncoded
    @POST("v3/fwtorderDemand")
    Call<Object> AddDemandOrder(
            @Field("ssid") String ssid,
            @Field("demanduserid") String demanduserid,
            @Field("demandid") String demandid
    );

    //添加服务评价
    @FormUrlEncoded
    @POST("v2/fwtevaluation/")
    Call<Object> AddFwtEvaluation(
            @Field("ssid") String ssid,
            @Field("orderid") String orderid,
            @Field("serviceid") String serviceid,
            @Field("merit") String merit,
            @Field("attitude") String attitude,
            @Field("quality") String quality,
            @Field("content") String content
    );

    //获取服务的评价数量
    @GET("v2/fwtevaluation/evaluationcount")
    Call<Object> FetchFwtEvaluationCount(
            @Query("serviceid") String serviceid
    );


    //获取服务的评价列表
    @GET("v1/sysOrderComment/getCommentsBySeviceId")
    Call<ServerEvaluationListsEntity> FetchFwtEvaluation(
            @Query("serviceId") String serviceId,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount
    );

    //获取我的订单
    //参数：ssid:用户id,startrow:起始行,rowcount:每页,key:关键字,orderStatus:订单状态,payStatus:支付状态,commentStatus:评论状态
    @GET("v1/sysOrder/myOrder")
    Call<List<ServerListEntity>> FetchOrderService(
            @Query("ssid") String ssid,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("key") String key,
            @Query("orderStatus") String orderStatus,
            @Query("payStatus") String payStatus,
            @Query("commentStatus") String commentStatus
    );

    //获取个人（企业）服务订单
    //参数：productName：订单名称，orderNo：订单号，moduleType：类型
    //orderStatus：订单状态：0 未确认; 1 已确认无效; 2 已确认有效; 3 取消; 4 完成; 5已退回; 6退货中; 7已退货
    //payStatus：支付状态:0未支付，1已支付; commentStatus：评论状态：0未评论,1已评论，2评论中, username：购买用户/服务提供者
    @GET("v1/sysOrder/myServiceOrder")
    Call<List<ServerListEntity>> FetchReceiveService(
            @Query("ssid") String ssid,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount,
            @Query("productName") String productName,
            @Query("orderNo")    String orderNo,
            @Query("moduleType")    String moduleType,
            @Query("orderStatus")    String orderStatus,
            @Query("payStatus")    String payStatus,
            @Query("commentStatus")      String commentStatus,
            @Query("username")    String username

    );


    //更新订单状态
    //参数：id：订单id,orderStatus: 订单状态：0 未确认; 1 已确认无效; 2 已确认有效; 3 取消; 4 完成; 5已退回; 6退货中，7已退货
    //payStatus：支付状态:0未支付，1已支付;commentStatus：评论状态：0未评论,1已评论，2评论中,ssid ：用户信息编码
    @PUT("v1/sysOrder/{id}")
    @FormUrlEncoded
    Call<Object> PutStatus(
            @Path("id") String id,
            @Field("orderStatus") String orderStatus,
            @Field("payStatus") String payStatus,
            @Field("commentStatus") String commentStatus,
            @Field("ssid") String ssid
    );
    //站内搜索
    @FormUrlEncoded
    @POST("Search/SearchService")
    Call<ImsNewsWeb> SearchService(
            @Field("type") String type,//搜索类型
            @Field("field") String field,//搜索字段
            @Field(value = "keyword",encoded = true) String keyword,//关键字
            @Field("highlightTag") String highlightTag,//搜索关键词高亮标识
            @Field("index") int index,//起始索引
            @Field("size") int size//搜索结果数量
    );


}
