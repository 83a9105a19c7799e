/*
 * Holds two amounts and an operator character. validate rejects cases the calculator must not
 * compute, and execute returns a result with two decimals. execute does no checks of its own, so
 * callers run validate first.
 */
package base.common.app.calculator.operation;

import com.gartavio.zelle.exception.InvalidOperationException;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One calculator operation on two amounts; validate() before execute().
 */
public class BigDecimalOperation {

    private final BigDecimal left;
    private final char operator;
    private final BigDecimal right;

    BigDecimalOperation(BigDecimal left, char operator, BigDecimal right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    /** Refuses a division by zero and a result below zero. */
    public void validate() throws InvalidOperationException {
        // Only '÷' with a zero right side is refused; signum ignores scale, so 0.00 counts as zero
        // too.
        if (operator == '÷' && right.signum() == 0) {
            throw new InvalidOperationException("Division by zero");
        }
        // A subtraction that would go below zero is refused; equal amounts give 0.00 and pass.
        if (operator == '-' && left.compareTo(right) < 0) {
            throw new InvalidOperationException("Negative amount");
        }
    }

    /** The result, rounded half up to cents. */
    public BigDecimal execute() {
        switch (operator) {
            case '+':
                return left.add(right).setScale(2, RoundingMode.HALF_UP);
            case '-':
                return left.subtract(right).setScale(2, RoundingMode.HALF_UP);
            case '×':
                // Products are rounded to cents, e.g. 1.25 × 1.5 = 1.875 becomes 1.88.
                return left.multiply(right).setScale(2, RoundingMode.HALF_UP);
            // Any operator other than +, - and × lands here and divides, e.g. 10 ÷ 3 gives 3.33
            // with scale 2.
            default:
                return left.divide(right, 2, RoundingMode.HALF_UP);
        }
    }
}
