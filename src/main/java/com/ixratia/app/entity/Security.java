/*
 * Pair of a timestamp and its signature, both kept as strings.
 */
package com.ixratia.app.entity;

/**
 * 给网页的签名：时间戳（秒）和它的签名
 */
public class Security {

    public String timestamp;
    public String sign;
}
