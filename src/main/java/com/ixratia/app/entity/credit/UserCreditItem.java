/*
 * One credit change record with a reason, a type, string timestamps, an id and a score.
 */
package com.ixratia.app.entity.credit;

public class UserCreditItem {
    public String change_reason;
    public String change_type;
    public String created_at;
    public int id;
    public int score;
    public String updated_at;
}
