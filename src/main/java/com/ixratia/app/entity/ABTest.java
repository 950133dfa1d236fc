/*
 * Response holding every test's group as ABTestData, plus one summary string.
 */
package com.ixratia.app.entity;

import java.util.List;

/**
 * A/B 测试的分组结果
 */
public class ABTest {

    private String string;
    private List<ABTestData> tests;

    /** 所有分组结果拼成的串，给统计用 */
    public String getString() {
        return string;
    }

    public List<ABTestData> getTests() {
        return tests;
    }
}
