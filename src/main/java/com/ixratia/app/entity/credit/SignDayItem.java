/*
 * Describes one day in a sign-in sequence, with flag and score fields.
 */
package com.ixratia.app.entity.credit;

import java.io.Serializable;

public class SignDayItem implements Serializable {
    public int is_gift;
    public int is_signed;
    public int score;
}
