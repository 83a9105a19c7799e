package app.common.core.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Bounds of a split's shares and note.
 */
public final class AppConstants {

    /** A share as it is typed: up to four whole digits and two decimals. */
    public static final Pattern AMOUNT_PATTERN = Pattern.compile("\\d{0,4}(\\.\\d{0,2})?");
    public static final BigDecimal MIN_AMOUNT = new BigDecimal("0.01");
    public static final BigDecimal MAX_AMOUNT = new BigDecimal("9999.99");
    public static final int NOTE_MAX = 50;

    private AppConstants() {
    }
}
