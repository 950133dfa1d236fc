/*
 * Serializable push notification payload with routing fields (type, topic id, parameter,
 * post_type, tovc and company ids), a sound value, a title and content. tovc_id and company_id
 * start at -1 rather than 0 when not supplied. The title and content getters return "" instead of
 * null.
 */
package com.ixratia.app.entity;

import java.io.Serializable;

/**
 * 推送model
 */
public class KrNotModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public int topic_id;
    public String parameter;
    public int tovc_id = -1;
    public int company_id = -1;
    public String post_type;
    public String sound;
    private String title;
    private String content;

    public KrNotModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public KrNotModel() {
    }

    public String getContent() {
        if (content == null) {
            return "";
        }
        return content;
    }

    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    /**
     * 投资版通知 -- 付款
     */
    public boolean isPay() {
        // The equals call on the constant is null-safe, so a null post_type simply means not pay.
        return "pay".equals(post_type);
    }

    public boolean isSound() {
        // Only an exact match with the silence marker turns sound off; a null or any other value
        // counts as sounding.
        return !"com.gexin.ios.silence".equals(sound);
    }

    @Override
    public String toString() {
        return "KrNotModel{" + "type='" + type + '\'' + ", topic_id=" + topic_id + ", parameter='" + parameter + '\'' + ", tovc_id=" + tovc_id + ", company_id=" + company_id
                       + ", post_type='" + post_type + '\'' + ", sound='" + sound + '\'' + ", title='" + title + '\'' + ", content='" + content + '\'' + '}';
    }
}
