/*
 * Opens a subscribed course's page. The course id arrives as an intent extra, and the audio list
 * fragment is added on first creation. The course detail is fetched at the same time to set the
 * title. On success and on failure alike, a MessageEvent with code 1084 is posted on the EventBus,
 * carrying the course name or an empty string.
 */
package com.ixratia.app.module.tabSubscribe.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.subscribe.GoodsDetail;
import com.ixratia.data.rx.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 已订阅课程的主页: 课程名作标题, 下面是它的音频 (SubscribeAudioFragment)
 */
public class SubscribeHomeActivity extends SwipeBackActivity {
    private static final String EXTRA_GOODS_ID = "extra_goods_id";

    public static void start(Context context, String goodsId) {
        context.startActivity(gIntent(context, SubscribeHomeActivity.class).putExtra(EXTRA_GOODS_ID, goodsId));
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_container_toolbar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID);
        // Only on first creation; after a restore the fragment manager already holds the fragment,
        // and replacing it would discard the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SubscribeAudioFragment.newInstance(goodsId)).commit();
        }
        // Bound to the DESTROY event, so results arriving after the activity is gone are not
        // delivered to it.
        ApiFactory.newsApi()
                .goodsDetail(goodsId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(this::onGoodsLoaded, this::onGoodsError);
    }

    private void onGoodsLoaded(GoodsDetail detail) {
        String name = detail.getData().getName();
        // A null or empty name leaves the existing title in place.
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }
        // 音频列表带上课程名, 取列表
        EventBus.getDefault().post(new MessageEvent(1084, TextUtils.isEmpty(name) ? "" : name));
    }

    private void onGoodsError(Throwable e) {
        com.baiiu.log.Logger.e(e.toString());
        // Posts the same event with an empty name, so the event is sent on both the success and
        // the error path.
        EventBus.getDefault().post(new MessageEvent(1084, ""));
    }
}
