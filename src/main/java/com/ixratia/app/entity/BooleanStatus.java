/*
 * Server response carrying a single flag, is_show.
 */
package com.ixratia.app.entity;

public class BooleanStatus {

    public boolean is_show;
}
