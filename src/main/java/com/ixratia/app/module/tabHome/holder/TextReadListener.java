/*
 * Callback contract with one no-argument method, setTextViewRead.
 */
package com.ixratia.app.module.tabHome.holder;

public interface TextReadListener{
    void setTextViewRead();

}
