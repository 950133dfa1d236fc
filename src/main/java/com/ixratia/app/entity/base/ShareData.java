/*
 * Share content for each channel: a general set, a Weibo set and a Youdao set. Each section getter
 * returns a new empty object when its section is absent, and every nested getter turns null into
 * an empty string, so a chain such as getWeibo().getTitle() always yields a string. The defaults
 * are created on each call and are not stored back.
 */
package com.ixratia.app.entity.base;

import com.google.gson.annotations.SerializedName;

public class ShareData {
    /**
     * The JSON key default is a Java keyword, so it is mapped onto the field general.
     */
    @SerializedName("default")
    private Default general;
    private WB weibo;
    private YD youdao;

    public Default getGeneral() {
        return general == null ? new Default() : general;
    }

    public WB getWeibo() {
        return weibo == null ? new WB() : weibo;
    }

    public YD getYoudao() {
        return youdao == null ? new YD() : youdao;
    }

    /**
     * Full share set with url, title, cover and description.
     */
    public static class Default {
        private String url;
        private String title;
        private String cover;
        private String description;

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }
    }

    /**
     * The Weibo share carries only a title and a cover, with no url.
     */
    public static class WB {
        private String title;
        private String cover;

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }
    }

    /**
     * The Youdao share carries only a url and a title.
     */
    public static class YD {
        private String url;
        private String title;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }
    }
}
