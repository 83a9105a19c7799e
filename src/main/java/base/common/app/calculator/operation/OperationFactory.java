package base.common.app.calculator.operation;

import app.core.common.util.AccountUtils;

/**
 * Makes the operation that the calculator line "number operator number" asks for.
 */
public final class OperationFactory {

    private OperationFactory() {
    }

    /** @param operator one of + - × ÷ */
    public static BigDecimalOperation create(String left, String operator, String right) {
        return new BigDecimalOperation(AccountUtils.parseAmount(left), operator.charAt(0), AccountUtils.parseAmount(right));
    }
}
