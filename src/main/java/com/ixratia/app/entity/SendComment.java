package com.ixratia.app.entity;

/**
 * 发出的评论
 */
public class SendComment {
}
