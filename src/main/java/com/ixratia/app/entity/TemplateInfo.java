/*
 * Describes how an item is presented: its template type, title, list of covers, optional resource
 * URLs and extra entity list.
 */
package com.ixratia.app.entity;

import java.util.List;

public class TemplateInfo {

    public String template_type ;
    public List<String> template_cover ;
    public String template_title ;
    public String h5ResourceUrl;
    public String adUrl;
    public String videoUrl;
    public TemplateExtra template_extra;
}
