/*
 * One column entry. The same class also serves as an ad slot through adUrl, title and imgUrl, and
 * isAudio checks the private type against "audio".
 */
package com.ixratia.app.entity;

import java.io.Serializable;

/**
 * 专栏（发现页的专栏列表、音频和视频详情所属的专栏），adUrl 不为空时是赞助的广告位
 */
public class Columns implements Serializable {

    public int id;
    public String name;
    public String cover;
    public String introduction;
    private String type;

    // 广告
    public String adUrl;
    public String title;
    public String imgUrl;

    public boolean isAudio() {
        return "audio".equals(type);
    }
}
