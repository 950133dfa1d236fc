/*
 * Fields of one WeChat share: type, title, description, link and image url.
 */
package com.ixratia.app.entity;

/**
 * 网页要求的微信分享，type 1 好友，2 朋友圈
 */
public class ShareToWechat {

    public int type;
    public String title;
    public String description;
    public String url;
    public String image;
}
