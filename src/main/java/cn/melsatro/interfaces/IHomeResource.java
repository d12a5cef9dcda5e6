package cn.melsatro.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IHomeResource {

    //首页轮播广告：数组，每项 strType, strImage, strPacket, strTarget, mapParameters{}
    @GET("v1/home/ad")
    Call<Object> HomeAdModelResource();
}
