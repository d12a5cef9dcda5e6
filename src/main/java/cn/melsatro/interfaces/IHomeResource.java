package cn.melsatro.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IHomeResource {

    //首页轮播广告：数组，每项 strType, strImage, strPacket, strTarget, mapParameters{}
    @GET("v1/home/ad")
    Call<Object> HomeAdModelResource();

    //最新版本：versionCode, versionName, url（安装包地址）, content（更新说明）
    @GET("v1/app/version")
    Call<Object> FetchLatestVersion();
}
