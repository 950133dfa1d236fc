/*
 * Update check response with the version, a download url, a force flag and release notes.
 * getUpdateMsg returns a new empty list when the server sent none, so callers can loop over it
 * without a null check.
 */
package com.ixratia.app.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本信息
 */
public class NewVersionMsg {

    private String version;
    private String url;
    private boolean force;
    private List<String> updateMsg;

    /** 版本号（versionCode） */
    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }

    public List<String> getUpdateMsg() {
        return updateMsg == null ? new ArrayList<>() : updateMsg;
    }
}
