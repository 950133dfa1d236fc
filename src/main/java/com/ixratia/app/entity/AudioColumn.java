/*
 * A column in the audio section. isAudio is true only when the private type equals "audio", and it
 * is false when type is null.
 */
package com.ixratia.app.entity;

/**
 * 音频频道的专栏
 */
public class AudioColumn {

    public String id;
    public String name;
    public String introduction;
    public String cover;
    private String type;

    public boolean isAudio() {
        return "audio".equals(type);
    }
}
