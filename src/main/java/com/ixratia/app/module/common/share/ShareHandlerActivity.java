/*
 * Shows a panel of share targets, or skips it for a direct share. It then builds a ShareChannel
 * for the chosen target and hands it the ShareEntity read from the launch intent. Every channel
 * reports back through onShare, which records the outcome with SensorsTracker and closes the
 * activity. The channel is kept in a field because QQ results arrive later through
 * onActivityResult and must be forwarded to the Tencent SDK.
 */
package com.ixratia.app.module.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.common.share.channel.QQShareChannel;
import com.ixratia.app.module.common.share.channel.ShareChannel;
import com.ixratia.app.module.common.share.channel.WechatShareChannel;
import com.ixratia.app.module.common.share.channel.WeiboShareChannel;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.utils.ClipboardUtils;
import com.ixratia.app.utils.ToastUtils;
import com.tencent.tauth.Tencent;

/**
 * 分享面板：列出分享渠道，分享到用户选的渠道，渠道回调后关闭
 */
public class ShareHandlerActivity extends AppCompatActivity implements View.OnClickListener, ShareCallback2 {

    private static final String EXTRA_ENTITY = "extra_share_entity";
    private static final String EXTRA_TYPE = "extra_share_type";
    private static final String EXTRA_SHARE_TO = "extra_share_to";

    /**
     * Besides the channel buttons, this list includes the close button and the root view. Both
     * fall through to the default case in onClick and close the activity, so tapping outside the
     * buttons dismisses the panel.
     */
    private static final int[] CHANNEL_IDS = {R.id.wechat_friends, R.id.wechat_moments, R.id.weibo, R.id.qq,
            R.id.qzone, R.id.youdao, R.id.link, R.id.others, R.id.close, R.id.share_root};

    private ShareEntity entity;
    private ShareChannel channel;

    public static void start(Context context, ShareEntity entity) {
        // Type 1 lists every channel.
        start(context, entity, 1);
    }

    /**
     * @param type 0 只列微信好友和朋友圈（红包分享），其它值（1 默认，2 网页）列出全部渠道
     */
    public static void start(Context context, ShareEntity entity, int type) {
        context.startActivity(BaseActivity.gIntent(context, ShareHandlerActivity.class)
                .putExtra(EXTRA_ENTITY, entity)
                .putExtra(EXTRA_TYPE, type));
    }

    /**
     * 不显示面板，直接分享到 shareTo 渠道（ShareChannel 的常量）
     */
    public static void directShare(Activity activity, ShareEntity entity, int shareTo) {
        activity.startActivity(new Intent(activity, ShareHandlerActivity.class)
                .putExtra(EXTRA_ENTITY, entity)
                .putExtra(EXTRA_SHARE_TO, shareTo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (ShareEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        // Channel constants start at 1, so the default 0 means the intent came from start() and
        // the panel must be shown.
        int shareTo = getIntent().getIntExtra(EXTRA_SHARE_TO, 0);
        if (shareTo != 0) {
            // On this path setContentView is never called. share() then finds no share_root view
            // and skips hiding it.
            share(shareTo);
            return;
        }
        setContentView(R.layout.activity_share_handler);
        for (int id : CHANNEL_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Only the weibo, qq and share_more views are hidden; every other view stays as the layout
        // defines it.
        if (getIntent().getIntExtra(EXTRA_TYPE, 1) == 0) {
            findViewById(R.id.weibo).setVisibility(View.GONE);
            findViewById(R.id.qq).setVisibility(View.GONE);
            findViewById(R.id.share_more).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_friends:
                share(ShareChannel.WECHAT_FRIENDS);
                break;
            case R.id.wechat_moments:
                share(ShareChannel.WECHAT_MOMENTS);
                break;
            case R.id.weibo:
                share(ShareChannel.WEIBO);
                break;
            case R.id.qq:
                share(ShareChannel.QQ);
                break;
            case R.id.qzone:
                share(ShareChannel.QZONE);
                break;
            case R.id.youdao:
                share(ShareChannel.YOUDAO);
                break;
            case R.id.link:
                share(ShareChannel.LINK);
                break;
            case R.id.others:
                share(ShareChannel.OTHERS);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * An unknown constant gives a null channel, which closes the activity without tracking.
     * Otherwise the panel root is hidden before the channel starts, and the activity stays open
     * with no panel until the callback arrives.
     */
    private void share(int shareTo) {
        channel = createChannel(shareTo);
        if (channel == null) {
            finish();
            return;
        }
        View root = findViewById(R.id.share_root);
        if (root != null) {
            root.setVisibility(View.GONE);
        }
        channel.share(entity, this);
    }

    private ShareChannel createChannel(int shareTo) {
        switch (shareTo) {
            case ShareChannel.WECHAT_FRIENDS:
            case ShareChannel.WECHAT_MOMENTS:
                return new WechatShareChannel(this, shareTo);
            case ShareChannel.WEIBO:
                return new WeiboShareChannel(this);
            case ShareChannel.QQ:
            case ShareChannel.QZONE:
                return new QQShareChannel(this, shareTo);
            case ShareChannel.LINK:
                // Copies only entity.url and reports success at once; no other app is involved.
                return (entity, callback) -> {
                    ClipboardUtils.copyToClipBoard(this, entity.url);
                    ToastUtils.showMessage(R.string.uo_share_copy_link);
                    callback.onShare(shareTo, STATE_SUCCESS);
                };
            case ShareChannel.YOUDAO:
            case ShareChannel.OTHERS:
                // 有道云笔记用 rawTitle、content，交给系统分享（装了有道云笔记即可选它）
                return (entity, callback) -> {
                    // For OTHERS, title "A" and url "u" give the text "A u", and an empty title
                    // gives just "u". For YOUDAO the text is content and the subject is rawTitle.
                    boolean note = shareTo == ShareChannel.YOUDAO;
                    String text = note ? entity.content : TextUtils.isEmpty(entity.title) ? entity.url : entity.title + " " + entity.url;
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, note ? entity.rawTitle : entity.title)
                            .putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(send, getString(R.string.share_to)));
                    // Success is reported as soon as the chooser opens, before the user picks a
                    // target. Backing out of the chooser therefore still counts as success.
                    callback.onShare(shareTo, STATE_SUCCESS);
                };
            default:
                return null;
        }
    }

    @Override
    public void onShare(int shareTo, int stateCode) {
        // from and the channel constant are sent as strings. Only STATE_SUCCESS counts as success,
        // so cancel and failure are both tracked as unsuccessful.
        SensorsTracker.trackMediaShare(String.valueOf(entity.from), String.valueOf(shareTo),
                stateCode == STATE_SUCCESS, entity.args);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ channel receives activity results. WeChat reports through a broadcast, and
        // the other channels report before share() returns.
        if (channel instanceof QQShareChannel) {
            Tencent.onActivityResultData(requestCode, resultCode, data, (QQShareChannel) channel);
        }
    }
}
