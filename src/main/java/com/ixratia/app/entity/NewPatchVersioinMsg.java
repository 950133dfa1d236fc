/*
 * Patch check response that holds only the patch download url.
 */
package com.ixratia.app.entity;

/**
 * 补丁信息，url 为空表示没有补丁
 */
public class NewPatchVersioinMsg {

    public String url;
}
