/*
 * Article summary with a string id, title, extraction tags and cover, reached only through getters
 * and setters that return each field as stored, null included.
 */
package com.ixratia.app.entity.base;

public class Article {
    private String id;
    private String title;
    /**
     * The tags are kept as a single string, not as a list.
     */
    private String extraction_tags;
    private String cover;

    public String getCover() {
        return cover;
    }

    public String getExtraction_tags() {
        return extraction_tags;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setExtraction_tags(String extraction_tags) {
        this.extraction_tags = extraction_tags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
