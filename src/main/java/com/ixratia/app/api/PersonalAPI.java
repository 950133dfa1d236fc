/*
 * Declares the personal-centre endpoints as Retrofit methods returning RxJava Observables wrapped
 * in ApiResponse. ApiFactory.getPersonalAPI() turns the interface into a live service. Paged lists
 * take the last seen b_id plus per_page. Note and follow changes address their item through an id
 * path segment. Form-encoded methods send their arguments as form fields.
 */
package com.ixratia.app.api;

import com.ixratia.app.entity.NewPatchVersioinMsg;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.Note;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.entity.detail.UserDetail;
import com.ixratia.app.entity.user.Articles;
import com.ixratia.app.entity.user.Dynamics;
import com.ixratia.app.entity.user.Fans;
import com.ixratia.app.entity.user.Reads;
import com.ixratia.login.entity.Status;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/** 个人中心: 用户主页信息、设备日志、补丁检查、笔记 (headers and envelope: see {@link LoginNetAPI}) */
public interface PersonalAPI {

    /**
     * Retrofit substitutes userId into the {id} path segment, URL-encoding it as a path segment by
     * default.
     */
    @GET("lapi/user/{id}")
    Observable<ApiResponse<UserDetail>> userDetail(@Path("id") String userId);

    /** 上传设备信息, extensions 为 JSON */
    @FormUrlEncoded
    @POST("lapi/device-log")
    Observable<ApiResponse<Object>> log(@Field("type") int type, @Field("user_id") String userId, @Field("extensions") String extensions);

    /**
     * The three values travel as query parameters. Retrofit omits a query parameter whose value is
     * null, so a missing patch version or channel drops that parameter from the URL.
     */
    @GET("lapi/patch")
    Observable<ApiResponse<NewPatchVersioinMsg>> checkPatchVersionUpdate(@Query("version") String versionName,
            @Query("patch_version") String patchVersion, @Query("channel") String channel);

    /** 删除笔记 (需要 token) */
    @DELETE("lapi/note/{id}")
    Observable<ApiResponse<Object>> deleteNote(@Path("id") String noteId);

    /** 关注的作者、专栏的推送开关 (id 为关注的 id, 需要 token) */
    @FormUrlEncoded
    @PUT("lapi/follow/{id}/push")
    Observable<ApiResponse<Status>> pushSwitch(@Path("id") String followId, @Field("switch_status") int switchStatus);

    /** 用户的动态 (发表、关注、评论), 按 b_id 翻页 */
    @GET("lapi/user/{id}/dynamics")
    Observable<ApiResponse<Dynamics>> dynamics(@Path("id") String userId, @Query("b_id") String bId, @Query("per_page") int perPage);

    /** 作者的文章 (type "post") 或视频 ("video") */
    @GET("lapi/user/{id}/articles")
    Observable<ApiResponse<Articles>> articles(@Path("id") String userId, @Query("type") String type,
            @Query("b_id") String bId, @Query("per_page") int perPage);

    /** 用户的粉丝 */
    @GET("lapi/user/{id}/fans")
    Observable<ApiResponse<Fans>> fans(@Path("id") String userId, @Query("b_id") String bId, @Query("per_page") int perPage);

    /** 我的笔记 (需要 token), 按 b_id 翻页 */
    @GET("lapi/note")
    Observable<ApiResponse<DataList<Note>>> notes(@Query("b_id") String bId, @Query("per_page") int perPage);

    /** 修改笔记的想法 (需要 token) */
    @FormUrlEncoded
    @PUT("lapi/note/{id}")
    Observable<ApiResponse<Note>> editNote(@Path("id") String noteId, @Field("noteContent") String noteContent);

    /** 我发表的评论 (需要 token), 按 b_id 翻页 */
    @GET("lapi/my-comments")
    Observable<ApiResponse<DataList<Comment2>>> myComments(@Query("b_id") String bId, @Query("per_page") int perPage);

    /** 本机读过的文章 (ids 以逗号分隔, 按给出的顺序) 的标题与类型 */
    @GET("lapi/read-history")
    Observable<ApiResponse<Reads>> readHistory(@Query("ids") String ids);
}
