package app.common.core.util;

import java.math.BigDecimal;

/**
 * Reads and writes a split share's amount text.
 */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    /** Drops leading zeros: "05" gives "5", "00.5" gives "0.5". */
    public static String normalize(String amount) {
        String trimmed = amount.replaceFirst("^0+", "");
        return trimmed.isEmpty() || trimmed.startsWith(".") ? "0" + trimmed : trimmed;
    }

    /** An empty share, or one with only a point, is zero. */
    public static BigDecimal parse(String amount) {
        return amount == null || amount.replace(".", "").isEmpty() ? BigDecimal.ZERO : new BigDecimal(amount);
    }
}
