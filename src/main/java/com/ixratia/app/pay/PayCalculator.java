/*
 * Works out how much must be topped up when a balance is below a price.
 */
package com.ixratia.app.pay;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 余额是否够付: 不够时要充值的差额
 */
public final class PayCalculator {

    private PayCalculator() {
    }

    /** @return 价格减余额 (大于 0 时), 余额足够时为 "" */
    public static String recharge(String price, String balance) {
        // Blank or unparsable text counts as zero. For price "9.90" and balance "5" the difference
        // is 4.90 and the result is "4.9"; a balance of "12" gives "".
        BigDecimal need = parse(price).subtract(parse(balance));
        return need.signum() > 0 ? need.stripTrailingZeros().toPlainString() : "";
    }

    private static BigDecimal parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
