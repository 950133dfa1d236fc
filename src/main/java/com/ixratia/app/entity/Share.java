/*
 * Share response carrying only the url to share.
 */
package com.ixratia.app.entity;

/**
 * 分享
 */
public class Share {
    public String url;
}
