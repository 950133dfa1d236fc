/*
 * Pairs an item id with whether the flag is currently set for it.
 */
package com.ixratia.login.entity;

/**
 * 关注、收藏、点赞的状态
 */
public class Status {

    public String id;
    public boolean status;
}
