/*
 * Declares the app's HTTP API as a Retrofit service interface. Each method maps one endpoint,
 * relative to the client's base URL and mostly under lapi/, to an RxJava 1 Observable. Retrofit
 * builds the implementation from the annotations, and with its RxJava adapter the request runs
 * only when subscribed, with a new request for each subscriber. Most responses are wrapped in
 * ApiResponse, with lists as DataList or a plain List. A few return bare types such as Code,
 * Reward, GoodsDetail or WebAppWrapper. Several methods share one endpoint but decode different
 * result types, so callers choose a method by the response shape they need.
 */
package com.ixratia.app.api;

import android.support.annotation.IntRange;

import com.ixratia.app.entity.ABTest;
import com.ixratia.app.entity.ActivityCenter;
import com.ixratia.app.entity.Advertisement;
import com.ixratia.app.entity.ArticleDetail;
import com.ixratia.app.entity.AudioColumn;
import com.ixratia.app.entity.AuthorUser;
import com.ixratia.app.entity.Banner;
import com.ixratia.app.entity.BooleanStatus;
import com.ixratia.app.entity.Code;
import com.ixratia.app.entity.ColumnNewsList;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.Count;
import com.ixratia.app.entity.DataFound;
import com.ixratia.app.entity.DataFoundItem;
import com.ixratia.app.entity.Favorite;
import com.ixratia.app.entity.Feed;
import com.ixratia.app.entity.FocusHead;
import com.ixratia.app.entity.FocusItem;
import com.ixratia.app.entity.Follow;
import com.ixratia.app.entity.FoundData;
import com.ixratia.app.entity.FunctionSwitch;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.HistoricalArticleList;
import com.ixratia.app.entity.HomeFocus;
import com.ixratia.app.entity.HotAuthor;
import com.ixratia.app.entity.KeywordHot;
import com.ixratia.app.entity.Monographic;
import com.ixratia.app.entity.NewsCommentList;
import com.ixratia.app.entity.NewsEarlyCompanyList;
import com.ixratia.app.entity.NewsHomeList;
import com.ixratia.app.entity.NewsHomePager;
import com.ixratia.app.entity.NewsProjectTag;
import com.ixratia.app.entity.NewsUpdate;
import com.ixratia.app.entity.PushMessage;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.entity.ReferenceFilter;
import com.ixratia.app.entity.RelatedCompanyData;
import com.ixratia.app.entity.Reward;
import com.ixratia.app.entity.SearchList;
import com.ixratia.app.entity.SendComment;
import com.ixratia.app.entity.Sentence;
import com.ixratia.app.entity.Share;
import com.ixratia.app.entity.StartUp;
import com.ixratia.app.entity.Subscribe;
import com.ixratia.app.entity.SubscribeAlbumItem;
import com.ixratia.app.entity.SubscribeGoodsList;
import com.ixratia.app.entity.TagFav;
import com.ixratia.app.entity.TagHotList;
import com.ixratia.app.entity.Tags;
import com.ixratia.app.entity.TagsList;
import com.ixratia.app.entity.UserAccount;
import com.ixratia.app.entity.WXTransfer;
import com.ixratia.app.entity.WebAppWrapper;
import com.ixratia.app.entity.audio.AudioList;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.entity.base.DefaultValue;
import com.ixratia.app.entity.column.Column;
import com.ixratia.app.entity.column.ColumnDetail;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.entity.detail.VideoDetail;
import com.ixratia.app.entity.message.MessageStatus;
import com.ixratia.app.entity.message.Messages;
import com.ixratia.app.entity.reference.InvestReference;
import com.ixratia.app.entity.reference.ReferenceFavoriteList;
import com.ixratia.app.entity.reference.ReferenceInfo;
import com.ixratia.app.entity.search.Hots;
import com.ixratia.app.entity.search.Result;
import com.ixratia.app.entity.subscribe.GoodsDetail;
import com.ixratia.app.entity.subscribe.GoodsList;
import com.ixratia.app.entity.subscribe.GoodsRights;
import com.ixratia.app.entity.subscribe.PayParam;
import com.ixratia.app.entity.subscribe.TradeList;
import com.ixratia.app.entity.subscribe.TradeResult;
import com.ixratia.app.entity.subscribe.WXPayParam;
import com.ixratia.app.entity.tag.Tag;
import com.ixratia.app.entity.tag.TagDetail;
import com.ixratia.app.entity.user.Favorites;
import com.ixratia.app.entity.user.Reads;
import com.ixratia.login.entity.Like;
import com.ixratia.login.entity.Status;
import com.ixratia.login.entity.UploadFile;
import com.ixratia.login.entity.source.MyTagsList;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * <p>
 * ApiService汇总
 */
public interface ApiService {

    /**
     * The static Cache-Control header has an effect only when the client has an OkHttp cache. Then
     * max-age=10 lets a stored response up to 10 seconds old answer the call instead of the
     * network. Without a cache, the header simply goes to the server. The other max-age headers in
     * this interface work the same way.
     */
    @GET("lapi/recommend/focus")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<List<NewsHomePager>>> newsHead();

    /**
     * Because the path is marked encoded, its value is placed into the URL as given, slashes
     * included. A value of "a/b" yields lapi/a/b, so one method can reach several list endpoints.
     * A null bId is left out of the query string by Retrofit, while perPage, being an int, is
     * always sent.
     */
    @GET("lapi/{path}")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<DataList<HomeFocus>>> homeFocus(@Path(value = "path", encoded = true) String path,
                                                           @Query("per_page") int perPage, @Query("b_id") String bId);

    /**
     * Uses the same URL template and parameters as homeFocus but decodes items as RecommendData.
     * The caller must pass a path whose response really has that shape, because Gson fills fields
     * by name and leaves any fields that don't match at their defaults.
     */
    @GET("lapi/{path}")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<DataList<RecommendData>>> otherList(@Path(value = "path", encoded = true) String path,
                                                               @Query("per_page") int perPage, @Query("b_id") String bId);

    /**
     * Uses the same encoded-path template as homeFocus, but bId comes before perPage here. Callers
     * switching between these methods must reorder the arguments, because both are typed to match
     * and a swap would still compile for neither. Overloads newsflash(String) by arity.
     */
    @GET("lapi/{path}")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<DataList<NewsUpdate>>> newsflash(@Path(value = "path", encoded = true) String path, @Query("b_id") String bId,
                                                            @Query("per_page") int perPage);

    /**
     * Returns a single NewsHomeList object rather than a DataList, so paging fields are read from
     * that entity.
     */
    @GET("lapi/recommend")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<NewsHomeList>> newsRecommend(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * Has no per_page, so the page size is whatever the server returns for a bare b_id request. A
     * null bId drops the parameter entirely.
     */
    @GET("lapi/info-flow/channel_audio/audios")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<DataList<AudioDetail>>> latestAudios(@Query("b_id") String bId);

    /**
     * The is_chosen=1 filter is fixed in the relative URL, so every call sends it and no argument
     * can change it.
     */
    @GET("lapi/info-flow/channel_audio/audios?is_chosen=1")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<DataList<AudioDetail>>> choosenAudios();

    /**
     * Unlike the neighbouring audio calls, this one carries no Cache-Control header, so a
     * configured cache gets no max-age hint for it.
     */
    @GET("lapi/info-flow/selected_column/columns")
    Observable<ApiResponse<List<DataFoundItem>>> choosenColumns();

    /**
     * Returns a plain List of AudioColumn inside ApiResponse, with no paging parameters.
     */
    @GET("lapi/info-flow/channel_audio/columns")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<List<AudioColumn>>> audioColumns();

    /**
     * Has no cache header or parameters and returns the full banner list in one response.
     */
    @GET("lapi/goods/focus")
    Observable<ApiResponse<List<Banner>>> getBannerList();

    /**
     * Sends type as a query parameter. A null type is omitted from the URL rather than sent empty.
     */
    @GET("lapi/feed")
    Observable<ApiResponse<DataList<Feed>>> feed(@Query("type") String type);

    /**
     * The feed stream is paged by feed_id plus b_id and per_page. Each of the three goes to the
     * query string, and null Strings are dropped.
     */
    @GET("lapi/app-front/feed-stream")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<DataList<RecommendData>>> recommendList(
            @Query("feed_id") String feedId,
            @Query("per_page") int perPage,
            @Query("b_id") String bId);

    /**
     * Takes no arguments and returns the hot keyword list as a plain List.
     */
    @GET("lapi/search/keyword-hot")
    Observable<ApiResponse<List<KeywordHot>>> keyword_hot();

    /**
     * The keyword is a normal, non-encoded path segment, so Retrofit percent-encodes it. "a b"
     * becomes a%20b and "a/b" becomes a%2Fb, keeping the keyword to one segment. page and ts are
     * ints and are always sent, even as 0.
     */
    @GET("lapi/search/articles/{keyword}")
    Observable<ApiResponse<SearchList>> keyword(@Path("keyword") String keyword,
                                                @Query("page") int page,
                                                @Query("ts") int ts);

    /**
     * Uses the napi/ prefix instead of lapi/, resolved against the same base URL as every other
     * method.
     */
    @GET("napi/discover")
    Observable<ApiResponse<FoundData>> discover();

    /**
     * Is cached like the home lists, with a 10-second max-age hint, and returns one DataFound
     * object.
     */
    @GET("lapi/discover-index-latest")
    @Headers("Cache-Control: public, max-age=10")
    Observable<ApiResponse<DataFound>> foundList();

    /**
     * 提交个推 DeviceId 等信息
     *
     * @return
     */
    @POST("lapi/user-device")
    Observable<Code> userDeviceForGT(@Query("type") String type, @Query("device_id") String device_id, @Query("getui_client_id") String getui_client_id, @Query("old_device_id") String old_device_id);

    /**
     * 搜索页热词
     *
     * @return Observable
     */
    @GET("lapi/app-front/hot-word")
    Observable<ApiResponse<Hots>> getSearchHot();

    /**
     * 跨类型搜索
     *
     * @param keyword String
     * @return Observable
     */
    @GET("lapi/search/entity-aggregation")
    Observable<ApiResponse<Result>> getSearchResult(@Query("keyword") String keyword);

    /**
     * 搜索结果页面
     *
     * @param keyword String
     * @param page int
     * @param prePage int
     * @return Observable
     */
    @GET("lapi/search/entity-search")
    Observable<ApiResponse<Result.EntityList<Result.Post>>> getSearchPostResult(
            @Query("keyword") String keyword,
            @Query("entity_type") String entityType,
            @Query("page") int page,
            @Query("pre_page") int prePage);

    /**
     * Calls the same endpoint as getSearchPostResult; only the generic result type differs. Gson
     * decodes the list as Result.NewsFlash whatever entityType says, so the caller must pass the
     * entity type that matches this method.
     */
    @GET("lapi/search/entity-search")
    Observable<ApiResponse<Result.EntityList<Result.NewsFlash>>> getSearchNewsFlashResult(
            @Query("keyword") String keyword,
            @Query("entity_type") String entityType,
            @Query("page") int page,
            @Query("pre_page") int prePage);

    /**
     * Is the Result.Video variant of entity-search. The entityType argument must name video
     * content for the decoded fields to line up.
     */
    @GET("lapi/search/entity-search")
    Observable<ApiResponse<Result.EntityList<Result.Video>>> getSearchVideoResult(
            @Query("keyword") String keyword,
            @Query("entity_type") String entityType,
            @Query("page") int page,
            @Query("pre_page") int prePage);

    /**
     * Is the Result.User variant of entity-search. It is paged by page and pre_page exactly like
     * the other variants.
     */
    @GET("lapi/search/entity-search")
    Observable<ApiResponse<Result.EntityList<Result.User>>> getSearchUserResult(
            @Query("keyword") String keyword,
            @Query("entity_type") String entityType,
            @Query("page") int page,
            @Query("pre_page") int prePage);

    /**
     * Is the Result.Vote variant of entity-search. A mismatched entityType yields Vote objects
     * with default field values rather than an error.
     */
    @GET("lapi/search/entity-search")
    Observable<ApiResponse<Result.EntityList<Result.Vote>>> getSearchVoteResult(
            @Query("keyword") String keyword,
            @Query("entity_type") String entityType,
            @Query("page") int page,
            @Query("pre_page") int prePage);

    /**
     * Is the Result.Audio variant of entity-search. The keyword is a query value, so Retrofit
     * URL-encodes it as a query parameter.
     */
    @GET("lapi/search/entity-search")
    Observable<ApiResponse<Result.EntityList<Result.Audio>>> getSearchAudioResult(
            @Query("keyword") String keyword,
            @Query("entity_type") String entityType,
            @Query("page") int page,
            @Query("pre_page") int prePage);

    /**
     * Is the Result.Theme variant of entity-search and shares the same four query parameters.
     */
    @GET("lapi/search/entity-search")
    Observable<ApiResponse<Result.EntityList<Result.Theme>>> getSearchThemeResult(
            @Query("keyword") String keyword,
            @Query("entity_type") String entityType,
            @Query("page") int page,
            @Query("pre_page") int prePage);

    /**
     * Is the Result.Monographic variant of entity-search. It is the last of the typed search
     * methods that differ only in their return type.
     */
    @GET("lapi/search/entity-search")
    Observable<ApiResponse<Result.EntityList<Result.Monographic>>> getSearchMonographicResult(
            @Query("keyword") String keyword,
            @Query("entity_type") String entityType,
            @Query("page") int page,
            @Query("pre_page") int prePage);

    /**
     * 变现订阅列表详情
     *
     * @param id 变现订阅id
     * @return
     */
    @GET("lapi/goods/{id}")
    Observable<ApiResponse<GoodsDetail.DataBean>> subscribeDetail(@Path("id") String id);

    /*****************************************
     * 关注
     *****************************************/
    @GET("lapi/batch-follow-status")
    Observable<ApiResponse<Object>> batchFollowStatus(
            @Query("ftype") String ftype,
            @Query(value = "wrid_array", encoded = true) String wridArray);

    /********************************************************
     * 评论
     ********************************************************/
    @GET("lapi/comment")
    Observable<ApiResponse<NewsCommentList>> getCommentList(
            @Query("ctype") String ctype,
            @Query("cid") String cid,
            @Query("b_id") String bId,
            @Query("per_page") int perPage);

    /**
     * Sends every field as a URL query parameter even though it is a POST, so the comment text
     * travels in the query string. sendComment2 posts the same endpoint with a form body instead.
     * A null ancestry is omitted.
     */
    @POST("lapi/comment")
    Observable<ApiResponse<SendComment>> sendComment(
            @Query("ctype") String ctype,
            @Query("cid") String cid,
            @Query("content") String content,
            @Query("ancestry") String ancestry);

    /**
     * Takes int ids. The later String-id overload hits the same lapi/trade endpoint, and Java
     * picks one by the argument types at each call site.
     */
    @Deprecated
    @POST("lapi/trade")
    Observable<ApiResponse<TradeResult>> createGoodsOrder(@Query("goods_id") int goodsId, @Query("goods_price_id") int goodsPriceId, @Query("platform_type") int platformType);

    /**
     * Issues DELETE on the same lapi/comment/{id} path as deleteComment2 but decodes the reply as
     * SendComment.
     */
    @DELETE("lapi/comment/{id}")
    Observable<ApiResponse<SendComment>> deleteComment(@Path("id") String commentId);

    /**
     * Is paged with b_id and per_page like most list calls here. Its result type is shared with
     * getCommentList and newsMyReceivedComment.
     */
    @GET("lapi/my-comments")
    Observable<ApiResponse<NewsCommentList>> newsMySendComment(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * Returns the same NewsCommentList shape as newsMySendComment, so one adapter can show both
     * lists.
     */
    @GET("lapi/my-replies")
    Observable<ApiResponse<NewsCommentList>> newsMyReceivedComment(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * is_read is an int and is always sent. A null type is omitted from the query.
     */
    @GET("lapi/my-replies-count")
    Observable<ApiResponse<Count>> myCommentCount(@Query("ctype") String type, @Query("is_read") int is_read);

    /*****************************************
     * 消息
     *****************************************/
    /**
     * 推送消息
     *
     * @param bId
     * @param perPage
     * @return
     */
    @GET("lapi/push-message")
    Observable<ApiResponse<DataList<PushMessage>>> pushMessage(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * Returns a Messages object paged by b_id and per_page, separate from the push-message list
     * above.
     */
    @GET("lapi/message")
    Observable<ApiResponse<Messages>> messageList(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * Takes no arguments and returns the unread counts in a MessageStatus.
     */
    @GET("lapi/not-read-num")
    Observable<ApiResponse<MessageStatus>> messageStatus();

    /**
     * Has no b_id, so only the first per_page entries are requested.
     */
    @GET("lapi/my-favorite-tags")
    Observable<ApiResponse<MyTagsList>> my_favorite_tags(@Query("per_page") int perPage);

    /**
     * Is paged by page and ts instead of b_id. Both ints are always present in the URL.
     */
    @GET("lapi/my-favorite-tags/posts")
    Observable<ApiResponse<SearchList>> tag_news(@Query("page") int page, @Query("ts") int ts);

    /**
     * Returns a plain List of Tags with no paging.
     */
    @GET("lapi/tag-favorite-info")
    Observable<ApiResponse<List<Tags>>> tag_favorite();

    /**
     * Uses the same lapi/tag/{id} path as tagDetail but decodes the result as Tags.
     */
    @GET("lapi/tag/{id}")
    Observable<ApiResponse<Tags>> tag_info(@Path("id") String path);

    /**
     * The tag name is percent-encoded as a single path segment, like keyword, and results are
     * paged by page and ts.
     */
    @GET("lapi/tag/{tagname}/posts")
    Observable<ApiResponse<SearchList>> tag(@Path("tagname") String tagname, @Query("page") int page, @Query("ts") int ts);

    // 用于更新标签是否关注的状态
    @GET("lapi/favorite-info-batch")
    Observable<ApiResponse<Object>> tagsIsFollow(@Query("ftype") String ftype, @Query("fids") String fids);

    /**
     * The payment channel number is fixed in the path, with 9 here and 4 in requestPayParams. Each
     * decodes its own parameter type, and only trade_id and coupon_id vary.
     */
    @Deprecated
    @GET("lapi/payment/9/send-payment-request")
    Observable<ApiResponse<WXPayParam>> requestWXPayParams(@Query("trade_id") int tradeId, @Query("coupon_id") String couponId);

    /**
     * Shares its query parameters with requestWXPayParams and differs only in the fixed path
     * segment and the PayParam result type.
     */
    @Deprecated
    @GET("lapi/payment/4/send-payment-request")
    Observable<ApiResponse<PayParam>> requestPayParams(@Query("trade_id") int tradeId, @Query("coupon_id") String couponId);

    @FormUrlEncoded
    @POST("lapi/share")
    Observable<ApiResponse<Share>> createShare(@Field("entity_type") String entity_type, @Field("entity_id") String entity_id);


    /**
     * Is a POST with no parameters or body fields, so the server acts on the request's account
     * context alone.
     */
    @POST("lapi/user-transfer-account")
    Observable<ApiResponse<WXTransfer>> transferAccount();

    /**
     * Is the GET counterpart read under the pre- prefixed path and returns a UserAccount.
     */
    @GET("lapi/pre-user-transfer-account")
    Observable<ApiResponse<UserAccount>> userAccount();

    //获取用户的活动列表
    @GET("lapi/activity")
    Observable<ApiResponse<DataList<ActivityCenter>>> activityCenterList(@Query("b_id") String bId,
                                                                         @Query("per_page") int perPage);

    //查询现金结算时间
    @GET("lapi/my-balance")
    Observable<ApiResponse<String>> cashClock();

    /**
     * 我的阅读记录
     *
     * @param bId
     * @param perPage
     * @return
     */
    @GET("lapi/my-reads")
    Observable<ApiResponse<Reads>> getMyReads(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * 我的收藏
     *
     * @param bId
     * @param perPage
     * @return
     */
    @GET("lapi/my-favorites")
    Observable<ApiResponse<Favorites>> getMyFavorites(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * 获取当前订阅语句
     *
     * @return
     */
    @GET("lapi/almanac-goods-display")
    Observable<ApiResponse<Sentence>> getSentence();

    /**
     * 获取历史阅读记录
     *
     * @return
     */
    @GET("lapi/my-read-posts")
    Observable<ApiResponse<HistoricalArticleList>> articleHistorical(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * 搜索专栏
     *
     * @return
     */
    @GET("lapi/search-column/{id}")
    Observable<ApiResponse<Column>> searchColumn(@Path("id") String path, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * 搜索标签
     *
     * @return
     */
    @GET("lapi/search-tag/{id}")
    Observable<ApiResponse<Tag>> searchTag(@Path("id") String path, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * 收藏文章 / 取消收藏
     *
     * @return
     */
    @PUT("lapi/post/{id}/favorite")
    Observable<ApiResponse<Favorite>> newsAddFavorite(@Path("id") String id);

    // 文章点赞
    @PUT("lapi/post/{id}/like")
    Observable<ApiResponse<Like>> newsLike(@Path("id") String id);

    // 文章点赞信息
    @GET("lapi/post/{id}/like-info")
    Observable<ApiResponse<Like>> newsLikeCount(@Path("id") String id);

    /**
     * DELETE on lapi/follow with the same ftype and fid pair that follow posts and followStatus
     * queries, so one pair identifies the target across all three.
     */
    @DELETE("lapi/follow")
    Observable<ApiResponse<Status>> unfollow(@Query("ftype") String ftype, @Query("fid") String fid);

    /**
     * 变现订阅列表
     *
     * @return
     */
    @GET("lapi/goods")
    Observable<ApiResponse<DataList<Goods>>> subscribeGoodsList(@Query("b_id") String bId, @Query("per_page") int perPage, @Query("has_research") int has_research, @Query("has_free") String has_free, @Query("type") String type, @Query("direction") String direction);

    /**
     * 开课吧列表
     *
     * @return
     */
    @GET("lapi/goods")
    Observable<ApiResponse<DataList<Goods>>> kaikeContentList(@Query("classification") String classification, @Query("b_id") String bId);

    // 开课吧顶部显示内容列表
    @GET("lapi//app-front/goods-index")
    Observable<ApiResponse<DataList<Goods>>> kaikeList();

    // 新加开课吧顶部显示内容列表
    @GET("lapi/app-front/kr-goods-index")
    Observable<ApiResponse<DataList<Goods>>> kaikeListT();

    // 研究院顶部显示内容列表
    @GET("lapi/goods")
    Observable<ApiResponse<DataList<Goods>>> researchGoodsList(@Query("b_id") String bId, @Query("per_page") int perPage, @Query("classification") String has_research, @Query("has_free") String has_free, @Query("type") String type, @Query("direction") String direction);

    // 获取研究院列表--免费
    @GET("lapi/post")
    Observable<ApiResponse<GoodsList>> freeGoodsList(@Query("b_id") String bId, @Query("goods_id") String goods_id, @Query("is_free") @IntRange(from = 1L, to = 1L) int is_free);

    // 获取研究院列表--top3
    @GET("lapi/post")
    Observable<ApiResponse<GoodsList>> top3GoodsList(@Query("goods_id") String goods_id, @Query("per_page") @IntRange(from = 3L, to = 3L) int perPage);

    // 获取我订阅的变现订阅列表
    @GET("lapi/post")
    Observable<ApiResponse<ColumnNewsList>> subscribeArticleList(@Query("goods_id") String goods_id, @Query("per_page") int perPage, @Query("b_id") String bId, @Query("direction") String direction, @Query("order_type") String order_type);

    /**
     * 获取热门文章列表
     *
     * @return
     */
    @GET("lapi/post-hot?key=main_site&is_from_app=1")
    Observable<ApiResponse<DataList<RecommendData>>> hotPost(@Query("page") int page, @Query("per_page") int per_page);

    /**
     * 获取热门作者列表
     *
     * @return
     */
    @GET("lapi/user-hot?is_from_app=1")
    Observable<ApiResponse<DataList<HotAuthor>>> hotAuthor(@Query("page") int page, @Query("per_page") int per_page);

    /**
     * 获取作者文章列表
     *
     * @return
     */
    @GET("lapi/user/{id}/posts")
    Observable<ApiResponse<ColumnNewsList>> newsAuthor(@Path("id") String path, @Query("per_page") int perPage, @Query("b_id") int bId);

    /**
     * Is paged only by page and returns RecommendData items like the hot-post list.
     */
    @GET("lapi/search-chat")
    Observable<ApiResponse<DataList<RecommendData>>> searchChat(@Query("page") int page);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("lapi/user/{id}")
    Observable<ApiResponse<AuthorUser>> user(@Path("id") String path);

    // 热门标签
    @GET("lapi/tag")
    Observable<ApiResponse<TagHotList>> tag_hot(
            @Query("per_page") int perPage,
            @Query("is_recommend") int is_recommend);

    // 全部标签
    @GET("lapi/tag")
    Observable<ApiResponse<TagsList>> tag_all(
            @Query("per_page") int per_page);

    // 标签 取消、关注
    @PUT("lapi/tag/{id}/favorite")
    Observable<ApiResponse<TagFav>> tag_favorite_id(
            @Path("id") String path);

    // 关注标签
    @PUT("lapi/tag/{id}/favorite")
    Observable<ApiResponse<Follow>> followTag(@Path("id") String path);

    /**
     * 标签详情
     *
     * @return
     */
    @GET("lapi/tag/{id}")
    Observable<ApiResponse<TagDetail>> tagDetail(@Path("id") String path);

    /**
     * The path placeholder is named params while the Java parameter is tagname. Retrofit matches
     * on the annotation value, so the name difference is harmless. page, column_ids and ts are
     * ints and always sent.
     */
    @GET("lapi/tag/{params}/posts")
    Observable<ApiResponse<NewsEarlyCompanyList>> newsProjectTagDetail(
            @Path("params") String tagname,
            @Query("page") int page,
            @Query("column_ids") int column_ids,
            @Query("ts") int ts);

    /**
     * 创投项目Tag列表
     *
     * @return
     */
    @GET("lapi/app-page/index/tag-manual")
    Observable<ApiResponse<List<NewsProjectTag>>> newsProjectTags();

    /**
     * bId is an int here, unlike most list calls, so it is always sent; a first page must pass a
     * number such as 0 instead of null.
     */
    @GET("lapi/post")
    Observable<ApiResponse<ColumnNewsList>> newsColumn(@Query("column_id") String columnId, @Query("per_page") int perPage, @Query("b_id") int bId);

    /**
     * Queries the same lapi/post list as newsColumn, but by goods_id with direction and
     * order_type. Null Strings among those are dropped from the URL.
     */
    @GET("lapi/post")
    @Deprecated
    Observable<ApiResponse<ColumnNewsList>> newsGoods(@Query("goods_id") String goodsId,
                                                      @Query("per_page") int perPage,
                                                      @Query("b_id") int bId,
                                                      @Query("direction") String direction,
                                                      @Query("order_type") String orderType);

    /**
     * Also reads lapi/post, filtered by an int column_id, and decodes into NewsEarlyCompanyList.
     */
    @GET("lapi/post")
    Observable<ApiResponse<NewsEarlyCompanyList>> newsEarly(@Query("b_id") String bId, @Query("per_page") int perPage, @Query("column_id") int column_id);

    /**
     * 获取多媒体列表
     *
     * @return
     */
    @GET("lapi/audio")
    Observable<ApiResponse<AudioList>> getAudioList(@Query("column_id") String columnId,
                                                    @Query("order_asc") int order_asc,
                                                    @Query("goods_id") String goodsId,
                                                    @Query("b_id") String bId,
                                                    @Query("per_page") int perPage);

    /**
     * 获取多媒体列表
     *
     * @return
     */
    @GET("lapi/audio")
    Observable<ApiResponse<AudioList>> getAudioList(@Query("column_id") String columnId,
                                                    @Query("order_asc") int order_asc,
                                                    @Query("per_page") int perPage,
                                                    @Query("b_id") String bId,
                                                    @Query("continuous") int continuous);

    /**
     * 获取订阅产品的音频列表
     *
     * @return
     */
    @GET("lapi/audio")
    Observable<ApiResponse<AudioList>> subscribeAudioList(@Query("goods_id") String goodsId,
                                                          @Query("order_asc") int order_asc,
                                                          @Query("per_page") int perPage);

    /**
     * 获取多媒体详情
     *
     * @return
     */
    @GET("lapi/audio/{id}?read=1")
    Observable<ApiResponse<AudioDetail>> getAudioDetail(@Path("id") String id);

    /**
     * 获取视频详情
     *
     * @return
     */
    @GET("lapi/video/{id}?read=1")
    Observable<ApiResponse<VideoDetail>> getVideoDetail(@Path("id") String path);

    /**
     * 创投项目打赏二维码
     *
     * @param user_nick_name      user name
     * @param article_title       article title
     * @param reward_nick_name    reward name
     * @return
     */
    @POST("lapi/donate/qr")
    Observable<Reward> newsReward(@Query("user_nick_name") String user_nick_name,
                                  @Query("article_title") String article_title,
                                  @Query("reward_nick_name") String reward_nick_name);

    /**
     * 文章详情
     *
     * @param id post id
     * @return
     */
    @GET("lapi/post/{id}")
    Observable<ApiResponse<ArticleDetail>> newsDetail(@Path("id") String id);

    /** 话题 (topic)、投票 (vote)、专题 (monographic) 的详情 */
    @GET("lapi/{type}/{id}")
    Observable<ApiResponse<ArticleDetail>> contentDetail(@Path("type") String type, @Path("id") String id);

    /** 网页里选的图片上传 (base64), 返回图片地址 */
    @FormUrlEncoded
    @POST("lapi/upload/picture")
    Observable<ApiResponse<UploadFile>> uploadPicture(@Field("name") String name, @Field("data") String data);

    @Deprecated
    @GET("lapi/post/{id}")
    Observable<ApiResponse<ArticleDetail>> newsDetailForFree(@Path("id") String id, @Query("goods_id") String goods_id, @Query("is_free") @IntRange(from = 1L, to = 1L) int is_free);

    /**
     * 创投项目详情页的关联公司数据
     *
     * @param id post id
     * @return
     */
    @GET("lapi/company/{id}")
    Observable<ApiResponse<RelatedCompanyData>> newsDetailRelatedCompany(@Path("id") String id);

    /**
     * 获取选择专题列表
     *
     * @param b_id
     * @param per_page
     * @return
     */
    @GET("lapi/album")
    Observable<ApiResponse<DataList<SubscribeAlbumItem>>> subscribeAlbum(@Query("b_id") String b_id,
                                                                         @Query("per_page") int per_page);

    /**
     * 获取专题详情
     *
     * @param id
     * @return
     */
    @GET("lapi/album/{id}")
    Observable<ApiResponse<SubscribeAlbumItem>> albumDetail(@Path("id") String id);

    /**
     * 获取专题列表
     *
     * @param id
     * @param bId
     * @param perPage
     * @return
     */
    @GET("lapi/album-entity/{id}")
    Observable<ApiResponse<DataList<RecommendData>>> albumList(@Path("id") String id,
                                                               @Query("b_id") String bId,
                                                               @Query("per_page") int perPage);

    /**
     * 评论详情
     *
     * @param id
     * @return
     */
    @GET("lapi/subject-comment/{id}/show")
    Observable<ApiResponse<DataList<Comment2>>> commentDetail(@Path("id") String id,
                                                              @Query("b_id") String bId,
                                                              @Query("per_page") int perPage);

    /**
     * 获取所有广告点 loading 广告
     *
     * @return
     */
    @GET("lapi/app-front/ad-post")
    Observable<ApiResponse<Advertisement>> newsAdv();

    /**
     * 开屏广告
     *
     * @return
     */
    @GET("lapi/app-front/ad-startup")
    Observable<ApiResponse<StartUp>> startup();

    /**
     * Returns the filter options as a plain List, limited only by per_page.
     */
    @GET("lapi/domain")
    Observable<ApiResponse<List<ReferenceFilter>>> getReferenceFilter(@Query("per_page") int perPage);

    /**
     * domain_ids is a single String, so any joining of several ids into it is left to the caller.
     * A null value omits the filter.
     */
    @GET("lapi/company")
    Observable<ApiResponse<DataList<InvestReference>>> getInvestReferences(@Query("domain_ids") String domainId, @Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * Is paged with b_id and per_page and returns a ReferenceFavoriteList wrapper instead of a
     * DataList.
     */
    @GET("lapi/my-favorite-post-tovcs")
    Observable<ApiResponse<ReferenceFavoriteList>> getReferenceFavotiteList(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * Passes the user id as a query value. A null userId sends no user_id parameter at all.
     */
    @GET("lapi/tovc-company/config")
    Observable<ApiResponse<ReferenceInfo>> referenceInfo(@Query("user_id") String userId);

    /**
     * 焦点头部接口
     *
     * @return
     */
    @Headers("Cache-Control: public, max-age=10")
    @GET("lapi/app-front/focus")
    Observable<ApiResponse<DataList<FocusHead>>> focus(@Query("feed_id") String feedId, @Query("type") String type);

    /**
     * 关注列表加载接口
     *
     * @return
     */
    @GET("lapi/follow")
    Observable<ApiResponse<DataList<FocusItem>>> focusList(@Query("uid") String uid, @Query("ftype") String ftype, @Query("b_id") String bId);

    /**
     * 关注列表关注用户接口
     *
     * @return
     */
    @POST("lapi/follow")
    Observable<ApiResponse<Status>> follow(@Query("ftype") String ftype, @Query("fid") String fid);

    /**
     * 查询收藏状态接口
     *
     * @param ftype
     * @param fid
     * @return
     */
    @GET("lapi/favorite-status")
    Observable<ApiResponse<Status>> favoriteStatus(@Query("ftype") String ftype, @Query("fid") String fid);

    /**
     * 查询关注状态接口
     *
     * @param ftype
     * @param fid
     * @return
     */
    @GET("lapi/follow-status")
    Observable<ApiResponse<Status>> followStatus(@Query("ftype") String ftype, @Query("fid") String fid);

    /**
     * 获取推送消息开关
     *
     * @return
     */
    @GET("lapi/switch")
    Observable<ApiResponse<FunctionSwitch>> getFunctionSwitch();

    /**
     * Carries a 30-second max-age hint, longer than the 10 seconds used on the feed lists.
     */
    @Headers("Cache-Control: public, max-age=30")
    @GET("lapi/dict")
    Observable<ApiResponse<DefaultValue>> getDefaultValue(@Query("type") String type, @Query("key") String key);

    /**
     * One POST serves both directions of a favorite; the direction query value tells the server
     * which one. A null direction is dropped.
     */
    @POST("lapi/favorite")
    Observable<ApiResponse<Status>> favorite(@Query("ftype") String ftype, @Query("fid") String fid, @Query("direction") String direction);

    /**
     * POST on lapi/like; unPraise sends DELETE to the same path with the same ltype and lid pair.
     */
    @POST("lapi/like")
    Observable<ApiResponse<Status>> praise(@Query("ltype") String ltype, @Query("lid") String lid);

    /**
     * Reads the current like state for the same ltype and lid pair used by praise and unPraise.
     */
    @GET("lapi/like-status")
    Observable<ApiResponse<Status>> praiseStatus(@Query("ltype") String ltype, @Query("lid") String lid);

    /**
     * Names its first parameter type but still sends it as ltype, since the query key comes from
     * the annotation.
     */
    @DELETE("lapi/like")
    Observable<ApiResponse<Status>> unPraise(@Query("ltype") String type, @Query("lid") String lid);

    /**
     * 快讯详情
     *
     * @return
     */
    @GET("lapi/newsflash/{id}?read=1")
    Observable<ApiResponse<NewsUpdate>> getNewFlashDetail(@Path("id") String id);

    /**
     * Overloads the list newsflash by arity. Unlike getNewFlashDetail, it omits the fixed read=1
     * query.
     */
    @GET("lapi/newsflash/{id}")
    Observable<ApiResponse<NewsUpdate>> newsflash(@Path("id") String id);

    /**
     * Same DELETE as deleteComment, decoded as Comment2 for callers that use the newer comment
     * model.
     */
    @DELETE("lapi/comment/{id}")
    Observable<ApiResponse<Comment2>> deleteComment2(@Path("id") String id);


    // 评论列表中发表评论
    @FormUrlEncoded
    @POST("lapi/comment")
    Observable<ApiResponse<Comment2>> sendComment2(@Field("ctype") String ctype, @Field("cid") String cid,
                                                   @Field("content") String content,
                                                   @Field("ancestry") String ancestry);

    /**
     * Has no per_page, so each page size is set by the server. Paging goes by b_id alone.
     */
    @GET("lapi/subject-comment")
    Observable<ApiResponse<DataList<Comment2>>> subjectComment(@Query("cid") String cid,
                                                               @Query("ctype") String ctype,
                                                               @Query("b_id") String bId);

    /**
     * Returns the hot comments for a subject in a single response with no paging parameters.
     */
    @GET("lapi/subject-comment-hot")
    Observable<ApiResponse<DataList<Comment2>>> subjectCommentHot(@Query("cid") String cid,
                                                                  @Query("ctype") String ctype);

    /**
     * Paged list of Monographic items using the usual b_id and per_page pair.
     */
    @GET("lapi/monographic")
    Observable<ApiResponse<DataList<Monographic>>> getMonographicList(@Query("b_id") String bId, @Query("per_page") int perPage);

    /**
     * 关于->查询微信公众号是否展示
     *
     * @return
     */
    @GET("lapi/show-wechat-column")
    Observable<ApiResponse<BooleanStatus>> showWechatColumn();

    /**
     * 产品中心 创建暂定订单
     *
     * @param goodsId      产品ID
     * @param goodsPriceId 订购类型ID
     * @param platformType 支付渠道Id
     * @return
     */
    @Deprecated
    @POST("lapi/trade")
    Observable<ApiResponse<TradeResult>> createGoodsOrder(@Query("goods_id") String goodsId, @Query("goods_price_id") String goodsPriceId, @Query("platform_type") int platformType);

    /**
     * 产品中心 获取暂定订单
     *
     * @param goodsId 产品ID
     * @param status  订单的状态
     * @return
     */
    @Deprecated
    @GET("lapi/my-trades")
    Observable<ApiResponse<TradeList>> getTradeWithId(@Query("goods_id") String goodsId, @Query("status") int status);


    /**
     * 产品中心 获取支付成功的订单
     *
     * @param bid       起始的ID
     * @param page_size 每页条数
     * @param type      排序类型
     * @return
     */
    @Deprecated
    @GET("lapi/my-paid-trades")
    Observable<ApiResponse<TradeList>> getTrades(@Query("b_id") String bid, @Query("per_page") int page_size, @Query("order_type") String type);

    /**
     * 产品中心 取消暂定订单
     *
     * @param id 暂定订单Id
     * @return
     */
    @Deprecated
    @PUT("lapi/trade/{id}/cancel")
    Observable<ApiResponse> cancelGoodsOrder(@Path("id") int id);

    /**
     * Reads the same lapi/my-paid-trades endpoint as the deprecated getTrades, but decodes
     * SubscribeGoodsList instead of TradeList.
     */
    @GET("lapi/my-paid-trades")
    Observable<ApiResponse<SubscribeGoodsList>> mySubscribeGoodsList(@Query("b_id") String b_id,
                                                                     @Query("order_type") String order_type,
                                                                     @Query("per_page") int per_page);

    /**
     * With Object as the generic type, Gson produces generic maps and lists, so callers must read
     * the reply by key rather than through a typed entity.
     */
    @GET("lapi/goods/check-many-rights")
    Observable<ApiResponse<Object>> checkManyRights(@Query("goods") String goods);

    /**
     * 内容产品接口
     **/
    @GET("lapi/goods/{id}")
    @Headers("Cache-Control: public, max-age=3")
    Observable<GoodsDetail> goodsDetail(@Path("id") String id);

    /**
     * Returns subscription info for goods; columnSubscribeInfo reads the same Subscribe shape for
     * columns.
     */
    @GET("lapi/goods/{id}/subscribe-info")
    Observable<ApiResponse<Subscribe>> goodsSubscribeInfo(@Path("id") String id);

    /**
     * Checks rights for one goods id, whereas checkManyRights takes many in a single String.
     */
    @GET("lapi/goods/{id}/check-rights")
    Observable<ApiResponse<GoodsRights>> checkRights(@Path("id") String id);

    //推送 订阅
    @PUT("lapi/goods/{id}/subscribe")
    Observable<Code> subscribeGoodsPush(@Path("id") String goodsId);

    //推送 取消订阅
    @PUT("lapi/goods/{id}/unsubscribe")
    Observable<Code> unSubscribeGoodsPush(@Path("id") String goodsId);

    //专栏、专题订阅
    @PUT("lapi/column/{id}/subscribe")
    Observable<Code> columnSubscribe(@Path("id") String id);

    //领域订阅
    @PUT("lapi/domain/{id}/subscribe")
    Observable<ApiResponse> subscribeDomain(@Path("id") int id);

    //领域取消订阅
    @PUT("lapi/domain/{id}/unsubscribe")
    Observable<ApiResponse> unsubscribeDomain(@Path("id") int id);

    //专栏、专题取消订阅
    @PUT("lapi/column/{id}/unsubscribe")
    Observable<Code> columnUnSubscribe(@Path("id") String id);

    /**
     * Column counterpart of goodsSubscribeInfo, decoding the same Subscribe type.
     */
    @GET("lapi/column/{id}/subscribe-info")
    Observable<ApiResponse<Subscribe>> columnSubscribeInfo(@Path("id") String id);

    //专栏详情接口
    @GET("lapi/column/{id}")
    Observable<ApiResponse<ColumnDetail>> columnDetail(@Path("id") String id);

    /**
     * Takes no parameters and returns the A/B test configuration wrapped in ApiResponse.
     */
    @GET("lapi/abtest/mobile")
    Observable<ApiResponse<ABTest>> abTest();

    @GET
    Observable<WebAppWrapper> webApp(@Url String url);
}
