/*
 * Default settings such as the feed new-day count, read and share limits and several text values;
 * the WeChat and report platform getters turn null into an empty string.
 */
package com.ixratia.app.entity.base;

public class DefaultValue {
    private String feed_new_days;
    private int integral_read_times;
    private int integral_share_times;
    private String score_mall_text;
    private String wei_chat;
    private String report_service_platform;

    /**
     * Parses feed_new_days as text; null, blank or non-numeric input such as "abc" throws, and the
     * catch falls back to 3.
     */
    public int getNewDays() {
        int days;
        try {
            days = Integer.parseInt(feed_new_days);
        } catch (Exception e) {
            days = 3;
        }
        return days;
    }

    public int getReadTimesLimit() {
        return integral_read_times;
    }

    public String getReportServicelatform() {
        return report_service_platform == null ? "" : report_service_platform;
    }

    public String getScoreMallText() {
        return score_mall_text;
    }

    public int getShareTimesLimit() {
        return integral_share_times;
    }

    public String getWeiChat() {
        return wei_chat == null ? "" : wei_chat;
    }
}
