/*
 * Base class for stored entities that gives each row an auto-incremented _id column. Subclasses
 * inherit Serializable from it.
 */
package com.ixratia.app.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 本地存储实体的基类：自增主键（子类自己的 id 是服务端的 id，用 @Unique 标注）
 */
public class BaseOrm implements Serializable {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    public long _id;
}
