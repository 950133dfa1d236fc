/*
 * Serializable bundle of four discover lists: columns, monographics, top news and top writers. It
 * is filled field by field or all at once by the four-argument constructor, which keeps the given
 * lists themselves.
 */
package com.ixratia.app.entity;

import java.io.Serializable;
import java.util.List;

public class FoundData implements Serializable {

    public List<Columns> columns;
    public List<Monographic> monographics;
    public List<TopNews> topNews;
    public List<TopWriters> topWriters;

    public FoundData() {
    }

    public FoundData(List<Columns> columns, List<Monographic> monographics, List<TopNews> topNews, List<TopWriters> topWriters) {
        this.columns = columns;
        this.monographics = monographics;
        this.topNews = topNews;
        this.topWriters = topWriters;
    }
}
