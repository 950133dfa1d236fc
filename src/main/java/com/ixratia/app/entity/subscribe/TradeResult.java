/*
 * Parses the string id into an int, giving -1 when it is null, empty or not a valid int; for
 * example, "42" gives 42 and "4x" gives -1.
 */
package com.ixratia.app.entity.subscribe;

import android.text.TextUtils;

public class TradeResult {
    private String id;

    public int getId() {
        int defaultValue = -1;
        int result = defaultValue;
        if (!TextUtils.isEmpty(id)) {
            try {
                result = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                result = defaultValue;
            }
        }

        return result;
    }
}
