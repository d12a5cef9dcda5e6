/*
 * Declares typed Retrofit GET endpoints for browsing listings: financing projects, talent demands,
 * loan products, garlic news, companies, experts, notices and investment organisations, plus a
 * single isShow object. List methods take startrow and rowcount for paging and optional String
 * filters. The matching detail methods take an id and often the viewing user's ssid. Each response
 * is bound to a model class, so the Retrofit instance needs a converter able to build those types.
 * FetchJrProduct and JrProductDetail use absolute URLs and bypass the base URL.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.Company;
import cn.melsatro.model.CompanyDetail;
import cn.melsatro.model.ExpertDetails;
import cn.melsatro.model.GarlicDetails;
import cn.melsatro.model.GarlicExpert;
import cn.melsatro.model.Garlics;
import cn.melsatro.model.InvestOrg;
import cn.melsatro.model.JrProduct;
import cn.melsatro.model.Notice;
import cn.melsatro.model.NoticeDetail;
import cn.melsatro.model.RCDemand;
import cn.melsatro.model.RCDemandDetail;
import cn.melsatro.model.XMFinancing;
import cn.melsatro.model.isShow;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IResource {

    @GET("v1/jr/isShow")
    Call<isShow> FetchIsShow();

    /**
     * String filters are optional: Retrofit leaves a null value out of the query string, while the
     * int paging values are always sent. For example, FetchXMFinancing(0, 10, null, null, null,
     * null, "p", null, null) yields v1/XMFinancing?startrow=0&rowcount=10&province=p.
     */
    @GET("v1/XMFinancing")
    Call<List<XMFinancing>> FetchXMFinancing(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("industry") String industry,
            @Query("scale") String scale,
            @Query("financeType") String financeType,
            @Query("financeStep") String financeStep,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district
    );

    /**
     * Same path and parameters as IServerResource.FetchRCDemands, so both interfaces build the
     * same request if they share a base URL.
     */
    @GET("v1/rc/RCDemands")
    Call<List<RCDemand>> FetchRCDemands(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("positionType") String positionType,  //过滤条件 0,1,2,3,4,5
            @Query("workNature") String workNature //过滤条件 0,1,2,3,4
    );

    @GET("v1/rc/RCDemandDetails")
    Call<RCDemandDetail> FetchRCDemandDetail(
            @Query("id") String id,
            @Query("ssid") String ssid //用户id
    );

    /**
     * The absolute URL ignores the base URL, so this list and JrProductDetail reach a different
     * host from the rest of this interface. IServerResource has a method with the same name on the
     * relative v1/jrproduct path that returns a different model.
     */
    @GET("http://p.finance-host.example:8081/ZYREST/app/v1/JrProduct")
    Call<List<JrProduct>> FetchJrProduct(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("loanLimit") String loanLimit,  //贷款额度 -9#0,1,2,3,4 -9:不限 0:[0-10] 1:[10-50] 2:[50-100] 3:[100-500] 4:[500以上]
            @Query("loanTerm") String loanTerm, //贷款期限 -9#0,1,2,3,4 0:1个月以内 1:[1-3] 2:[3-6] 3:[6-12] 4:[12以上] 单位：个月
            @Query("nonGoveType") String nonGoveType, //渠道 0,1  0:政府渠道  1:非政府渠道
            @Query("repaymentMethod") String repaymentMethod//还款方式 0:按日，1：季度，2：等额本息，3：月，4：一次性还款
    );

    /**
     * baseId fills a path segment and Retrofit URL-encodes it. A null baseId makes Retrofit throw
     * IllegalArgumentException when the request is built, instead of sending a broken URL.
     */
    @GET("http://p.finance-host.example:8081/ZYREST/app/v1/JrProduct/{baseId}")
    Call<JrProduct> JrProductDetail(
            @Path("baseId") String baseId,  //信息id
            @Query("ssid") String ssid //用户id
    );

    /**
     * A null category drops the parameter from the request entirely.
     */
    @GET("v1/garlic/garlics")
    Call<List<Garlics>> FetchGarlics(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("category") String category  //新闻类型 0:新闻\政策\调研\工具，1-12：文献12个分类
    );

    @GET("v1/garlic/garlicDetails")
    Call<GarlicDetails> FetchGarlicDetails(
            @Query("id") String id
    );

    /**
     * Takes no arguments and reuses the GarlicDetails model, so the reply must fit the same fields
     * as a garlic detail.
     */
    @GET("v1/garlic/survey")
    Call<GarlicDetails> FetchSurvey();

    /**
     * A null isGarlic, field or garden is omitted, so the request then carries no such filter.
     */
    @GET("v1/garlic/companys")
    Call<List<Company>> Fetchcompanys(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("field") String field,  //领域
            @Query("garden") String garden,  //所在园区
            @Query("isGarlic") String isGarlic  //是否是大蒜相关企业 0外,1内
    );

    @GET("v1/garlic/companyDetails")
    Call<CompanyDetail> FetchCompanyDetail(
            @Query("id") String id,
            @Query("ssid") String ssid  //用户id
    );

    /**
     * Takes only paging arguments and applies no filters.
     */
    @GET("v1/garlic/experts")
    Call<List<GarlicExpert>> FetchExperts(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount  //获取行数  0表示获取所有
    );

    @GET("v1/garlic/expertDetails")
    Call<ExpertDetails> FetchExpertDetails(
            @Query("id") String id
    );

    @GET("v1/notice/notices")
    Call<List<Notice>> FetchNotices(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount  //获取行数  0表示获取所有
    );

    @GET("v1/notice/noticeDetails")
    Call<NoticeDetail> FetchNoticeDetails(
            @Query("id") String id
    );

    /**
     * Same path and parameters as IServerResource.FetchInvestOrg, so the two methods produce
     * identical requests when both interfaces share a base URL.
     */
    @GET("v1/investOrg")
    Call<List<InvestOrg>> FetchInvestOrg(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount,  //获取行数  0表示获取所有
            @Query("industry") String industry,  //行业领域
            @Query("investMode") String investMode,  //投资方式
            @Query("investType") String investType,  //投资阶段0:战略投资，1：一轮投资，2：二轮投资，3：A轮投资，4：B轮投资，5：C轮投资 ,6：Pre、IPO
            @Query("investScale") String investScale,  //投资规模 0:<50万，1:)>=50万&<100万，2:>=100万&<500万，3:>=500万&<1000万，4:>=1000万&<1亿，5:>1亿
            @Query("province") String province,  //省
            @Query("city") String city,  //市
            @Query("district") String district  //区
    );


}
