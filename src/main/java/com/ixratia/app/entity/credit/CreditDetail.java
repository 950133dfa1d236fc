/*
 * Holds a list of user credit change entries.
 */
package com.ixratia.app.entity.credit;

import java.util.List;

public class CreditDetail {
    public List<UserCreditItem> items;
}
