/*
 * Holds the policy and signature strings sent with a form upload.
 */
package com.ixratia.login.entity;

/**
 * 表单上传的授权
 */
public class UpLoadFormApiData {

    public String policy;
    public String signature;
}
