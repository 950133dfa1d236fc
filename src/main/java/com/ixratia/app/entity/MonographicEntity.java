/*
 * Item inside a topic, with its kind held as the string type.
 */
package com.ixratia.app.entity;

/**
 * 专题里的内容
 */
public class MonographicEntity {

    public String id;
    public String type;
    public String title;
    public String column_name;
    // 所属专题的 id，本地填写
    public String entity_id;
}
