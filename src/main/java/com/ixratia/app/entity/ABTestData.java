/*
 * One test's id and the group it was assigned, read through getters.
 */
package com.ixratia.app.entity;

/**
 * 一个测试的分组："a" 或 "b"
 */
public class ABTestData {

    private String id;
    private String result;

    public String getId() {
        return id;
    }

    public String getResult() {
        return result;
    }
}
