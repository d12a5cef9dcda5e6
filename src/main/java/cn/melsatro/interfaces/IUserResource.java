package cn.melsatro.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IUserResource {

    //登录：返回 {"ret":"ok","ssid":"...","userid":"..."} 或 {"ret":"fail","msg":"..."}
    @FormUrlEncoded
    @POST("v1/login")
    Call<Object> Login(
            @Field("account") String account,
            @Field("password") String password
    );

    //好友列表：数组，每项是 ImsUserInfo 属性的 JSON 文本
    @GET("v1/user/friends")
    Call<Object> FetchFriendList(
            @Query("ssid") String ssid
    );

    //按关键字搜索同事：数组，每项是 ImsUserInfo 属性的 JSON 文本
    @GET("v1/user/departMembers")
    Call<Object> FetchDepartMemberList(
            @Query("ssid") String ssid,
            @Query("key") String key,
            @Query("startrow") int startrow,
            @Query("rowcount") int rowcount
    );

    //用户的聊天消息：数组，每项 conversationType（PRIVATE/GROUP）、targetId（私聊为收信人，群聊为群ID）、senderUserId、
    //objectName（RC:TxtMsg 文本 content / RC:FileMsg 文件 name / RC:ImgMsg 图片 thumUri）、sentTime（毫秒）
    @GET("v1/user/messages")
    Call<Object> FetchMessageList(
            @Query("ssid") String ssid
    );
}
