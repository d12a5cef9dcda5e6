/*
 * Declares the Retrofit endpoints for the red packet (pingpay) feature. They list packets and
 * their claim records, check a user's sending limit, create payment charges, claim a packet and
 * record a payment. Each method only builds a Call, and nothing is sent until the caller runs
 * execute or enqueue. A single Call can run only once, so a retry needs clone. Relative paths
 * resolve against the base URL given to the Retrofit instance, while GetMoneyCharge carries an
 * absolute URL and goes to another host.
 */
package cn.melsatro.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IRedbagResource {

    /**
     * Paging arguments are primitive ints, so both are always in the query. For example,
     * FetchRedList(0, 0) builds v1/pingpay?startrow=0&rowcount=0.
     */
    @GET("v1/pingpay")
    Call<Object> FetchRedList(
            @Query("startrow") int startrow,  //开始行
            @Query("rowcount") int rowcount);  //获取行数  0表示获取所有

    @GET("v1/pingpay/count/{id}")
    Call<Object> FetchRedCount(@Path("id") int id);

    /**
     * Mixes a path id with paging queries. FetchRedUserList(5, 10, 20) builds
     * v1/pingpay/5?startrow=10&rowcount=20.
     */
    @GET("v1/pingpay/{id}")
    Call<Object> FetchRedUserList(@Path("id") int id,  //红包id
                         @Query("startrow") int startrow,  //开始行
                         @Query("rowcount") int rowcount);  //获取行数  0表示获取所有

    @GET("v1/pingpay/limit")
    Call<Object> GetLimit(
            @Query("ssid") String ssid  //用户id
    );

    /**
     * Uses the same path as GetLimit but sends a POST form body, so only the HTTP method separates
     * the two operations. A null ssid is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("v1/pingpay/limit")
    Call<Object> JudgeLimit(
            @Field("ssid") String ssid,  //用户id
            @Field("money") int money,  //单个红包金额
            @Field("count") int count   //红包个数
    );

    /**
     * Fields are written into the form in parameter order. friendid and groupid are primitive
     * longs, so both are always present, and the caller must pass some value for each whatever
     * state is chosen.
     */
    @FormUrlEncoded
    @POST("v1/pingpay/pay")
    Call<Object> GetPayCharge(
            @Field("money") int money,  //单个红包金额
            @Field("ssid") String ssid,  //用户id
            @Field("title") String title,  //输入的金额
            @Field("state") int state,  //0表示群红包，1表示个人红包
            @Field("orderid") String orderid,  //订单号
            @Field("content") String content,  //选填，红包描述
            @Field("channel") String channel,  //通道名
            @Field("remark") String remark,  //用户备注
            @Field("count") int count,  //个数
            @Field("friendid") long friendid,  //好友id
            @Field("groupid") long groupid,  //群组id
            @Field("nickname") String nickname  //红包名称
    );

    /**
     * An absolute URL in the annotation replaces the configured base URL, so this request goes to
     * a different host from every other method here.
     */
    @FormUrlEncoded
    @POST("https://www.pay-gateway.example/Payment/OrderPayPingxxAPP")
    Call<Object> GetMoneyCharge(
            @Field("orderid") String orderid,  //订单id
            @Field("type") String type,  //支付宝/微信
            @Field("source") String source  //安卓/ios
    );

    /**
     * Differs from GetPayCharge by the extra ip field, its field order and the pingpay/charge
     * path. Calling one in place of the other reaches a different endpoint with a different form.
     */
    @FormUrlEncoded
    @POST("v1/pingpay/charge")
    Call<Object> GetCharge(
            @Field("money") int money,  //红包金额
            @Field("ssid") String ssid,  //用户id
            @Field("title") String title, //拆红包消息的标题
            @Field("state") int state,  //0是群红包，1是个人红包
            @Field("orderid") String orderid,  //订单id
            @Field("content") String content,  //红包描述 选填
            @Field("channel") String channel,  //通道名
            @Field("ip") String ip,  //用户ip
            @Field("friendid") long friendid,  //好友id
            @Field("groupid") long groupid,  //群组id
            @Field("count") int count,  //被拆红包的个数
            @Field("remark") String remark,  //备注
            @Field("nickname") String nickname  //红包名称

    );

    /**
     * The reply is untyped, so its shape depends on the converter installed on the Retrofit
     * instance, and callers must inspect it at runtime.
     */
    @FormUrlEncoded
    @POST("v1/pingpay/red")
    Call<Object> CatchRedbag(
            @Field("ssid") String ssid,  //用户id
            @Field("nickname") String nickname,  //用户昵称
            @Field("id") long id,  //红包id
            @Field("friendid") long friendid,  //好友id
            @Field("groupid") long groupid  //群组id
    );

    /**
     * Posts to the same path that FetchRedList reads with GET.
     */
    @FormUrlEncoded
    @POST("v1/pingpay")
    Call<Object> AddPayment(
            @Field("title") String title,  //输入的金额
            @Field("ssid") String ssid,  //用户id
            @Field("count") int count,  //个数
            @Field("friendid") long friendid,  //好友id
            @Field("groupid") long groupid,  //群组id
            @Field("money") int money  //实际钱数

    );


}
