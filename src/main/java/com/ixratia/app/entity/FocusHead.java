/*
 * Header item for a focus area: cover, title, link, type, target entity, column id, flag, template
 * info and display order.
 */
package com.ixratia.app.entity;

public class FocusHead {

    public String cover;
    public String title;
    public String url;
    public String type;
    public String entity_type;
    public String entity_id;
    public int column_id;
    public String flag;
    public TemplateInfo template_info;
    public int order;
}
