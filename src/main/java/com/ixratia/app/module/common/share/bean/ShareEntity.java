/*
 * Describes one share as a mutable Serializable set of public fields. It is filled through
 * ShareEntityBuilder and passed to ShareHandlerActivity as an intent extra. Each channel reads
 * only the fields it needs; unset fields stay null, isImg stays false and from stays 0.
 */
package com.ixratia.app.module.common.share.bean;

import java.io.Serializable;

/**
 * 一次分享的内容：微信/QQ/微博用 title、description、url、imgUrl，有道云笔记用 rawTitle、content，
 * 图片分享用 imgPath；from、args 是统计用的来源和内容 id
 */
public class ShareEntity implements Serializable {

    /**
     * Sent to SensorsTracker as a string, together with args, when a share finishes.
     */
    public int from;
    public String args;
    public String title;
    public String rawTitle;
    public String description;
    public String content;
    public String url;
    public String imgUrl;
    /** "audio" 时分享为音乐，mediaUrl 是音频地址 */
    public String type;
    public String mediaUrl;
    /**
     * When true, WeChat and QQ share the local file at imgPath instead of a link, and Weibo
     * ignores it. ShareHelper sets both fields after saving a bitmap.
     */
    public boolean isImg;
    public String imgPath;

    public static class ShareEntityBuilder {

        /**
         * Each builder has one instance. build returns this same object rather than a copy, so
         * setters called after build still change the entity already handed out.
         */
        private final ShareEntity entity = new ShareEntity();

        public ShareEntityBuilder from(int from) {
            entity.from = from;
            return this;
        }

        public ShareEntityBuilder args(String args) {
            entity.args = args;
            return this;
        }

        public ShareEntityBuilder title(String title) {
            entity.title = title;
            return this;
        }

        public ShareEntityBuilder rawTitle(String rawTitle) {
            entity.rawTitle = rawTitle;
            return this;
        }

        public ShareEntityBuilder description(String description) {
            entity.description = description;
            return this;
        }

        public ShareEntityBuilder content(String content) {
            entity.content = content;
            return this;
        }

        public ShareEntityBuilder url(String url) {
            entity.url = url;
            return this;
        }

        public ShareEntityBuilder imgUrl(String imgUrl) {
            entity.imgUrl = imgUrl;
            return this;
        }

        public ShareEntityBuilder type(String type) {
            entity.type = type;
            return this;
        }

        public ShareEntityBuilder mediaUrl(String mediaUrl) {
            entity.mediaUrl = mediaUrl;
            return this;
        }

        public ShareEntityBuilder isImg(boolean isImg) {
            entity.isImg = isImg;
            return this;
        }

        public ShareEntityBuilder imgPath(String imgPath) {
            entity.imgPath = imgPath;
            return this;
        }

        public ShareEntity build() {
            return entity;
        }
    }
}
