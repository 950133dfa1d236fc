/*
 * Represents one share target. The constants are distinct powers of two and none of them is 0,
 * which ShareHandlerActivity relies on to tell a direct share from a panel launch.
 */
package com.ixratia.app.module.common.share.channel;

import com.ixratia.app.module.common.share.ShareCallback2;
import com.ixratia.app.module.common.share.bean.ShareEntity;

/**
 * 一个分享渠道；常量是各渠道的分享类型（与文章“更多”弹窗的一致）
 */
public interface ShareChannel {

    int WECHAT_FRIENDS = 1;
    int WECHAT_MOMENTS = 2;
    int WEIBO = 4;
    int QQ = 8;
    int QZONE = 16;
    int YOUDAO = 32;
    int LINK = 64;
    int OTHERS = 1024;

    void share(ShareEntity entity, ShareCallback2 callback);
}
