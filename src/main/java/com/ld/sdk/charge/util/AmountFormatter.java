/*
 * Formats money strings.
 */
package com.ld.sdk.charge.util;

import java.math.BigDecimal;

public class AmountFormatter {

    public static String normalizeAmount(String amount) {
        // Drops any fraction, so "12.99" gives "12".
        return String.valueOf(new BigDecimal(amount).intValue());
    }

    public static String formatAmount(String cents) {
        // Turns cents into two decimals in the default locale, so "1234" gives "12.34".
        return String.format("%.2f", Integer.parseInt(cents) / 100f);
    }

    public static String formatFaceValue(String cents) {
        // Turns cents into a face value without trailing zeros, so "1250" gives "12.5".
        return new BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
