package com.ixratia.app.entity;

/**
 * 作者
 */
public class AuthorUser {
}
