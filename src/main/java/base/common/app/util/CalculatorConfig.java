package base.common.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * The amount keypad's calculator: the expressions it reads and the form of its results.
 */
public final class CalculatorConfig {

    /** The smallest amount a split may have; the split_min_amount resource overrides it on screen. */
    public static final BigDecimal MIN_SPLIT_AMOUNT = new BigDecimal("1.00");

    /**
     * "number [operator [number]] [operator]": group 1 is the first number, 5 the operator, 6 the
     * second number and 10 a trailing operator. Numbers may carry grouping commas and up to two
     * decimals.
     */
    public static final Pattern EXPRESSION_PATTERN = Pattern.compile(
            "^((\\d[\\d,]*)(\\.(\\d{0,2}))?)(?:([+\\-×÷])((\\d[\\d,]*)(\\.(\\d{0,2}))?)?)?([+\\-×÷])?$");

    /** A result as the calculator line and the next screen take it: two decimals, no grouping. */
    public static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("0.00");

    private CalculatorConfig() {
    }
}
