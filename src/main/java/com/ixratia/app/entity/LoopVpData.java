package com.ixratia.app.entity;

/**
 * 轮播
 */

public class LoopVpData {

    /**
     * One carousel slide; isAd marks an ad slide that carries adUrl.
     */
    public String imageUrl;
    public String title;
    public String url;

    public boolean isAd;
    public String adUrl;
    public int id;//专栏-专栏id
    public String entity_type;//书籍  视频  活动（normal   outer）
    public String entity_id;//书籍  视频  活动（normal   outer）
    public int columnID;
    public String flag;//白标签

    public int order;

}
