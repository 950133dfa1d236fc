/*
 * Extra template payload that holds a list of MonographicEntity objects.
 */
package com.ixratia.app.entity;

import java.util.List;

public class TemplateExtra {

    public List<MonographicEntity> entity_list;
}
