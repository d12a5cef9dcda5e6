/*
 * Retrofit declaration of the group-list request; the Call sends ssid as a query value and yields
 * groups.
 */
package cn.melsatro.interfaces;

import cn.melsatro.model.ImsGroupInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IGroupResource {

    //用户所在的群组
    @GET("v1/group/list")
    Call<List<ImsGroupInfo>> FetchGroupList(
            @Query("ssid") String ssid
    );
}
