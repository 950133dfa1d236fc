/*
 * Wraps video item data with getters that substitute an empty string, an empty list or a new
 * ShareData for null fields. getUrl picks a playback URL: a settings switch selects the
 * third-party URL. Otherwise Wi-Fi prefers the 1152 URL, then the 512 URL, then 1152 again, and
 * finally the plain url field. Counts are formatted through CommonActions.convertCount.
 */
package com.ixratia.app.entity.detail;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.entity.Columns;
import com.ixratia.app.entity.Counters;
import com.ixratia.app.entity.User;
import com.ixratia.app.entity.base.ShareData;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetail {

    private String third_party_video_url;
    private String url_512;
    private String url_1152;

    private String id;
    private ShareData share_data;

    public String summary;
    private String title;
    private String published_at;
    public User user;
    public Counters counters;
    private TemplateInfo template_info;
    private Columns column;

    private List<Tag> extraction_tags_arr;
    private String url;

    public String getColumnName() {
        return column == null ? "" : column.name == null ? "" : column.name;
    }

    @Nullable
    public Columns getColumns() {
        return column;
    }

    public String getComment() {
        // getComment and getCommentCount return the same formatted value.
        return counters == null ? "" : CommonActions.convertCount(counters.getComment());
    }

    public String getCommentCount() {
        return counters == null ? "" : CommonActions.convertCount(counters.getComment());
    }

    public String getCover() {
        return template_info == null ? "" : template_info.getCover();
    }

    public List<Tag> getExtractionTags() {
        // The empty list is new on each call and is not stored, so anything added to it is lost.
        return extraction_tags_arr == null ? new ArrayList<>() : extraction_tags_arr;
    }

    public String getId() {
        return id;
    }

    public String getLike() {
        return counters == null ? "" : CommonActions.convertCount(counters.getLike());
    }

    public String getPublishedAt() {
        return published_at == null ? "" : published_at;
    }

    public ShareData getShareData() {
        return share_data == null ? new ShareData() : share_data;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUrl() {
        // When the switch is on, the third-party URL is returned even if it is empty; there is no
        // fallback to the other URLs.
        if (AudioSettings.checkVideoUrlSwitch()) {
            return third_party_video_url == null ? "" : third_party_video_url;
        } else if (NetworkUtils.isWifi() && !TextUtils.isEmpty(url_1152)) {
            return url_1152;
        } else if (!TextUtils.isEmpty(url_512)) {
            return url_512;
        } else if (!TextUtils.isEmpty(url_1152)) {
            return url_1152;
        }
        // Reached only when 512 and 1152 are both empty; the result may be null because url is not
        // guarded.
        return url;
    }

    public static class Tag {
        private int id;
        private String name;

        public String getId() {
            // Converts the int id to its decimal string, so an unset id reads as "0".
            return String.valueOf(id);
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }

    public static class TemplateInfo {
        private List<String> template_cover;

        public String getCover() {
            return template_cover == null ? "" : template_cover.isEmpty() ? "" : template_cover.get(0);
        }
    }
}
