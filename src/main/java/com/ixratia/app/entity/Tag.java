/*
 * Plain tag with a numeric id and a name.
 */
package com.ixratia.app.entity;

/**
 * 标签
 */
public class Tag {

    public int id;
    public String name;
}
