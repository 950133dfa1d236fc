/*
 * Holds only a status string, with no amount or identifier.
 */
package com.ixratia.app.entity;

/**
 * 付款码转账确认字串
 */
public class WXTransfer  {

    public String status;
}
