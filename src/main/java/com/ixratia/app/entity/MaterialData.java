/*
 * Material item with a title, an image URL and a target entity given by type and id.
 */
package com.ixratia.app.entity;

/**
 * 数据接口返回实体类
 */
public class MaterialData {

    public String title;

    public String imgUrl;

    public String entity_type;

    public String entity_id;
}
