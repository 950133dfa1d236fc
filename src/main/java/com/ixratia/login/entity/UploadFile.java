/*
 * Holds the URL returned for an uploaded file.
 */
package com.ixratia.login.entity;

public class UploadFile {

    public String url;
}
