/*
 * Holds a single integer, today_score, returned as a sign-in result.
 */
package com.ixratia.app.entity.credit;

public class SignResult {
    public int today_score;
}
