/*
 * Detail page that renders content in a bridged web view. initData reads the type and id, wires
 * the bottom bar, registers the bridge handlers and calls load. load serves the memory cache when
 * it can; otherwise it requests the detail, caches it and passes it to showDetail. showDetail
 * fills the native bar, builds the page HTML off the main thread and loads it on the main thread.
 * The page's script sends image, link and author clicks back through the three handlers. The
 * comment presenter sends comments and favorites and reports back through the CommentView
 * callbacks.
 */
package com.ixratia.app.module.detail.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.entity.ArticleDetail;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.module.comment.CommentFragment2;
import com.ixratia.app.module.comment.mvp.CommentPresenter;
import com.ixratia.app.module.comment.mvp.CommentView;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.detail.cache.MemoryCacheManager;
import com.ixratia.app.module.detail.kkcolumn.KaikeColumnActivity;
import com.ixratia.app.module.detail.pool.CommentExecutorPool;
import com.ixratia.app.module.news.newsComment.CommentInputDialogFragment;
import com.ixratia.app.module.userBusiness.user.UserHomeActivity;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.ui.ImgActivity;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.ui.callback.NewsDetailCallback;
import com.ixratia.app.ui.dialog.NewsDetailMoreDialog;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.app.utils.UrlRouter;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.entity.Status;
import com.ixratia.login.ui.dialog.KRProgressDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 文章 (article)、话题 (topic)、投票 (vote)、专题 (monographic) 详情: 从服务端取内容, 排成页面放进 X5 WebView (JsBridge);
 * 字号、亮度与分享在"更多"里, 底部是写评论、评论数、收藏与分享; MainActivity 把文字选择菜单交给这里
 */
public class WebDetailActivity extends SwipeBackActivity implements View.OnClickListener, CommentView, NewsDetailCallback {

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_START_MAIN = "extra_start_main";
    private static final String EXTRA_SENSOR = "extra_sensor";
    /**
     * Indexed by font type, clamped to 0..3 before every use; for example, type 7 gives "22px" and
     * -1 gives "15px".
     */
    private static final String[] FONT_SIZES = {"15px", "17px", "19px", "22px"};

    private String type;
    private String id;
    private boolean startMain;
    private ForSensor forSensor;
    /**
     * Null until the first detail arrives; most actions wait for it.
     */
    private ArticleDetail detail;
    private BridgeWebView webView;
    private CommentPresenter presenter;
    private KRProgressDialog progressDialog;
    private ActionMode actionMode;
    /**
     * Unsent comment text, kept so that reopening the input dialog restores it. It is cleared
     * after a send succeeds.
     */
    private String draftText;
    private boolean favorited;
    private int commentCount;

    private TextView titleView;
    private TextView commentCountView;
    private ImageView favoriteView;
    private View loadingView;
    private View errorView;
    private TextView lockedView;

    public static void start(Context context, String type, String id, ForSensor forSensor) {
        start(context, type, id, false, forSensor);
    }

    /** @param startMain 从推送或外部链接进入: 返回时回到首页 */
    public static void start(Context context, String type, String id, boolean startMain, ForSensor forSensor) {
        if (TextUtils.isEmpty(id)) return;
        context.startActivity(intent(context, WebDetailActivity.class, type, id, startMain, forSensor));
    }

    protected static Intent intent(Context context, Class<? extends WebDetailActivity> clz, String type, String id,
                                   boolean startMain, ForSensor forSensor) {
        return gIntent(context, clz)
                .putExtra(EXTRA_TYPE, TextUtils.isEmpty(type) ? "article" : type)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_START_MAIN, startMain)
                .putExtra(EXTRA_SENSOR, forSensor);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_web_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        type = intent.getStringExtra(EXTRA_TYPE);
        id = intent.getStringExtra(EXTRA_ID);
        startMain = intent.getBooleanExtra(EXTRA_START_MAIN, false);
        forSensor = intent.getParcelableExtra(EXTRA_SENSOR);

        titleView = (TextView) findViewById(R.id.web_title);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        favoriteView = (ImageView) findViewById(R.id.favorite);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);
        lockedView = (TextView) findViewById(R.id.locked);
        // All eight bar views share this activity as their listener; onClick tells them apart by
        // id.
        for (int viewId : new int[]{R.id.back, R.id.more, R.id.input_container, R.id.comment_entry, R.id.favorite,
                R.id.share, R.id.error, R.id.locked}) {
            findViewById(viewId).setOnClickListener(this);
        }

        // The web view is created in code and added to the container; onDestroy removes and
        // destroys it.
        webView = new BridgeWebView(this);
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Handlers are registered before any page loads, so the page's first clicks find them.
        registerHandlers();

        // Articles are given to the comment presenter as "post"; other types pass through
        // unchanged.
        presenter = new CommentPresenter(id, "article".equals(type) ? "post" : type);
        presenter.attachView(this);
        load();
    }

    /** 页面里的图片、链接、作者交给原生页面 */
    private void registerHandlers() {
        webView.registerHandler("openImage", (data, function) -> {
            // All three handlers ignore empty payloads.
            if (!TextUtils.isEmpty(data)) ImgActivity.startActivity(this, data);
        });
        webView.registerHandler("openUrl", (data, function) -> {
            if (TextUtils.isEmpty(data)) return;
            // Links that UrlRouter can handle open in the app; anything it declines opens in
            // WebActivity.
            if (!UrlRouter.urlHandler(this, data, false)) {
                WebActivity.startWebActivity(this, data);
            }
        });
        webView.registerHandler("openUser", (data, function) -> {
            if (!TextUtils.isEmpty(data)) UserHomeActivity.start(this, data);
        });
    }

    private void load() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // A cache hit skips the network entirely, and hits happen only while the cache switch is
        // on.
        ArticleDetail cached = MemoryCacheManager.getInstance().get(type, id);
        if (cached != null) {
            showDetail(cached);
            return;
        }
        // Articles use the news detail endpoint; every other type uses the content endpoint with
        // its type.
        Observable<ApiResponse<ArticleDetail>> request = "article".equals(type)
                ? ApiFactory.newsApi().newsDetail(id)
                : ApiFactory.newsApi().contentDetail(type, id);
        request.map(ResponseExtractor.<ArticleDetail>extractResponse())
                .compose(RxSchedulers.<ArticleDetail>switchSchedulers())
                .compose(this.<ArticleDetail>bindToLifecycle())
                .subscribe(new ApiSubscriber<ArticleDetail>(null) {
                    @Override
                    protected void handleOnNext(ArticleDetail articleDetail) {
                        // Cached before display. The same object becomes detail, so later favorite
                        // changes also reach the cached copy.
                        MemoryCacheManager.getInstance().put(type, id, articleDetail);
                        showDetail(articleDetail);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) {
                        super.onError(e, isNetworkError);
                        // Hides the spinner and shows the error view, whose click runs load again.
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showDetail(ArticleDetail articleDetail) {
        detail = articleDetail;
        // Counted on every show, including cache hits.
        SensorsTracker.trackMediaRead(id, forSensor);
        titleView.setText(articleDetail.title);
        favorited = articleDetail.is_favorite;
        favoriteView.setActivated(favorited);
        // 付费专栏的文章: 没买时只有摘要
        lockedView.setVisibility(articleDetail.locked ? View.VISIBLE : View.GONE);
        // Missing counters count as zero comments, which hides the count view.
        commentCount = articleDetail.counters == null ? 0 : articleDetail.counters.comment;
        showCommentCount(String.valueOf(commentCount));
        // 排版在后台线程, 放进页面在主线程
        CommentExecutorPool.get().execute(() -> {
            String html = buildHtml(articleDetail);
            // The result is posted back to the main thread because web view calls must run there.
            runOnUiThread(() -> {
                // The page may have closed while the HTML was built. onDestroy nulls webView, so
                // this check skips a destroyed view.
                if (isFinishing() || webView == null) return;
                // Using the site host as the base URL lets relative links and images in the
                // content resolve against it.
                webView.loadDataWithBaseURL("https://" + com.ixratia.app.app.AppConfig.HOST + "/", html,
                        "text/html", "utf-8", null);
                loadingView.setVisibility(View.GONE);
            });
        });
        // Asks the presenter for the current favorite state, which arrives through showFavorite.
        presenter.favoriteStatus();
    }

    private String buildHtml(ArticleDetail article) {
        // The stored font type sets the starting size; later changes go through the setFontSize
        // handler without rebuilding the page.
        int font = AppPreferences.AudioSettings.getNewsFontType();
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<style>body{margin:16px;color:#262626;line-height:1.7;font-size:")
                .append(FONT_SIZES[Math.max(0, Math.min(font, FONT_SIZES.length - 1))])
                .append("}h1{font-size:1.4em}img{max-width:100%}.meta{color:#999CA0;font-size:13px}</style>")
                .append("</head><body><h1>").append(Html.escapeHtml(nonNull(article.title))).append("</h1><p class=\"meta\">");
        // Title, author name, date and summary are escaped text. The author link keeps its id in
        // data-id for the openUser handler.
        if (article.user != null) {
            html.append("<a class=\"author\" data-id=\"").append(article.user.id).append("\">")
                    .append(Html.escapeHtml(nonNull(article.user.name))).append("</a> ");
        }
        html.append(Html.escapeHtml(nonNull(article.published_at))).append("</p>");
        if (!TextUtils.isEmpty(article.summary)) {
            html.append("<blockquote>").append(Html.escapeHtml(article.summary)).append("</blockquote>");
        }
        // Content goes in as HTML as received. The script's bridge helper runs a call at once if
        // the bridge exists, otherwise after its ready event. Clicks are checked in order: an
        // image goes to openImage even inside a link, then an element whose class is exactly
        // author goes to openUser, then any link with an href goes to openUrl. Each match stops
        // the default navigation.
        html.append("<article>").append(nonNull(article.content)).append("</article>")
                .append("<script>function bridge(f){if(window.WebViewJavascriptBridge)f();")
                .append("else document.addEventListener('WebViewJavascriptBridgeReady',f);}")
                .append("document.addEventListener('click',function(e){var t=e.target;")
                .append("if(t.tagName=='IMG'){e.preventDefault();bridge(function(){WebViewJavascriptBridge.callHandler('openImage',t.src);});}")
                .append("else if(t.className=='author'){e.preventDefault();bridge(function(){WebViewJavascriptBridge.callHandler('openUser',t.getAttribute('data-id'));});}")
                .append("else if(t.tagName=='A'&&t.href){e.preventDefault();bridge(function(){WebViewJavascriptBridge.callHandler('openUrl',t.href);});}});")
                .append("bridge(function(){WebViewJavascriptBridge.registerHandler('setFontSize',function(s){document.body.style.fontSize=s;});});")
                .append("</script></body></html>");
        return html.toString();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private ShareEntity shareEntity() {
        // With no detail or no url, falls back to the host's /p/ path with this id; for example,
        // id "42" shares the host's /p/42 page.
        String url = detail == null || TextUtils.isEmpty(detail.url)
                ? "https://" + com.ixratia.app.app.AppConfig.HOST + "/p/" + id : detail.url;
        // Every other field is empty while detail is null.
        return new ShareEntity.ShareEntityBuilder()
                .title(detail == null ? "" : detail.title)
                .rawTitle(detail == null ? "" : detail.title)
                .description(detail == null ? "" : detail.summary)
                .imgUrl(detail == null ? "" : detail.cover)
                .url(url)
                .type(type)
                .args(id)
                .build();
    }

    @Override
    public void onClick(View v) {
        // The send button carries the typed text as its tag. The text stays the draft until
        // showCommentAdded reports success.
        if (v.getId() == R.id.send) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                draftText = (String) tag;
                presenter.sendComment(draftText, "");
            }
        } else if (v.getId() == R.id.input) {
            // Clicking the input saves its current text as the draft.
            draftText = ((TextView) v).getText().toString();
        } else if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.error) {
            load();
        } else if (detail == null) {
            return;
        } else if (v.getId() == R.id.locked) {
            // The lock banner opens the paid column the article belongs to, found by its goods id.
            KaikeColumnActivity.start(this, detail.goods_id);
        } else if (v.getId() == R.id.more) {
            NewsDetailMoreDialog.newInstance(1).onCallbackListener(this)
                    .show(getSupportFragmentManager(), "NewsDetailMoreDialog");
        } else if (v.getId() == R.id.input_container) {
            // Reopens the input with the saved draft text.
            CommentInputDialogFragment.instance(this, "", draftText).show(this, getSupportFragmentManager());
        } else if (v.getId() == R.id.comment_entry) {
            CommentFragment2.start(this, id, type);
        } else if (v.getId() == R.id.favorite) {
            // Requests the opposite of the current state; showFavorite applies what the server
            // returns.
            presenter.favorite(!favorited);
        } else if (v.getId() == R.id.share) {
            ShareHandlerActivity.start(this, shareEntity());
        }
    }

    // "更多" 弹窗

    @Override
    public void onClick(int shareType) {
        // Only positive types trigger a direct share.
        if (shareType > 0) {
            ShareHandlerActivity.directShare(this, shareEntity(), shareType);
        }
    }

    @Override
    public void screenBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The floor of 1 keeps brightness above zero; for example, 0 gives 1/255 ≈ 0.004 and 255
        // gives 1.0.
        lp.screenBrightness = Math.max(1, brightness) / 255f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void fontSize(int fontType) {
        // Changes only the loaded page's font through its handler, using the same clamp as
        // buildHtml.
        webView.callHandler("setFontSize", FONT_SIZES[Math.max(0, Math.min(fontType, FONT_SIZES.length - 1))], null);
    }

    // 文字选择菜单

    @Override
    public void onActionModeStarted(ActionMode mode) {
        actionMode = mode;
        Menu menu = mode.getMenu();
        // Drops the system items and shows only menu_article, whose items call
        // onArticleMenuItemClicked.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_article, menu);
        super.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        // Cleared so that a late selection callback does not finish a menu that is already gone.
        actionMode = null;
        super.onActionModeFinished(mode);
    }

    /** menu_article 的 android:onClick */
    public void onArticleMenuItemClicked(MenuItem item) {
        final int itemId = item.getItemId();
        // The selection is read from the page asynchronously, and the callback receives it as a
        // JSON string literal.
        webView.evaluateJavascript("window.getSelection().toString()", value -> {
            // Gson turns the JSON literal into plain text; for example, "hi" with its quotes
            // becomes hi, and a null result becomes empty.
            String selected = value == null ? "" : new Gson().fromJson(value, String.class);
            if (itemId == R.id.article_copy) {
                // Copy runs even for an empty selection; share needs some text.
                MiscUtils.toCopy(this, selected);
                ToastUtils.showMessage(R.string.comment_copied);
            } else if (itemId == R.id.article_share && !TextUtils.isEmpty(selected)) {
                ShareEntity entity = shareEntity();
                // The selection becomes the content and replaces the description, while the title
                // and url stay those of the article.
                entity.content = selected;
                entity.description = selected;
                ShareHandlerActivity.start(this, entity);
            }
            // Either way, the selection menu is closed afterwards.
            if (actionMode != null) actionMode.finish();
        });
    }

    // CommentView

    @Override
    public void setExtraData(Object extraData) {
    }

    @Override
    public void showCommentAdded(boolean success, Comment2 comment2) {
        if (success) {
            ToastUtils.showMessage(R.string.comment_send_success);
            // Clears the draft and posts code 1072, the code that onUserEvent counts.
            draftText = "";
            EventBus.getDefault().post(new MessageEvent(1072, comment2));
        }
    }

    @Override
    public void showCommentCount(String commentCount) {
        commentCountView.setText(commentCount);
        // A count of "0" hides the view.
        commentCountView.setVisibility("0".equals(commentCount) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCommentDeleted(boolean success, Comment2 comment2) {
    }

    @Override
    public void showFavorite(boolean success, @Nullable Status object) {
        if (success && object != null) {
            // Takes the server's status and also writes it into detail, which may be the same
            // object held in the memory cache.
            favorited = object.status;
            favoriteView.setActivated(favorited);
            if (detail != null) detail.is_favorite = favorited;
        }
    }

    @Override
    public void showFollowed(boolean success, @Nullable Status object) {
    }

    @Override
    public void showPraised(Object target, boolean success, @Nullable Status object) {
    }

    @Override
    public void showLoadingDialog(boolean show) {
        // Created on first use and reused afterwards.
        if (progressDialog == null) progressDialog = new KRProgressDialog(this);
        if (show) progressDialog.show();
        else progressDialog.dismiss();
    }

    @Override
    public void onUserEvent(MessageEvent event) {
        // 评论发表或删除 (这里或评论列表里)
        if (event.MessageEventCode == 1072 && event.values instanceof Comment2) {
            // A deleted comment subtracts one and a new one adds one, never going below zero; for
            // example, 0 with a delete stays 0, and 3 with a new comment gives 4.
            commentCount = Math.max(0, commentCount + (((Comment2) event.values).deleted ? -1 : 1));
            showCommentCount(String.valueOf(commentCount));
        }
    }

    @Override
    public void finish() {
        // When opened from a push or an outside link, start the main screen first if
        // shouldStartMain allows it.
        if (startMain && AppVersionUtils.shouldStartMain()) {
            MainActivity.startToMain(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
