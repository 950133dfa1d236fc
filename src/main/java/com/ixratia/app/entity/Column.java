/*
 * Column with an id and a name. The private type is read only through isAudio.
 */
package com.ixratia.app.entity;

import java.io.Serializable;

/**
 * 专栏
 */
public class Column implements Serializable {

    public String id;
    public String name;
    private String type;

    /**
     * 是否是音频专栏
     */
    public boolean isAudio() {
        return "audio".equals(type);
    }
}
