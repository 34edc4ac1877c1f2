/*
 * Divides two boxed numbers with Java's / operator after binary numeric promotion and returns the
 * quotient boxed in the wider operand type. divide selects a helper from the left operand's
 * runtime type, with Byte and Short counted as int, and each helper selects the arithmetic from
 * the right operand's type. A Number subclass outside the four boxed types, on either side, ends
 * in an UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

public class Division {
    private static Object divideInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // Integer division truncates toward zero: 7 / 2 returns Integer 3 and -7 / 2 returns
            // -3. A zero divisor throws ArithmeticException rather than producing a value.
            return left / right.intValue();
        } else if (right instanceof Long) {
            return left / right.longValue();
        } else if (right instanceof Float) {
            // Once either side is float or double the division is floating point. So 7 / 2.0f
            // yields 3.5f, and a zero divisor yields Infinity or NaN instead of throwing.
            return left / right.floatValue();
        } else if (right instanceof Double) {
            return left / right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object divideLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left / right.intValue();
        } else if (right instanceof Long) {
            // A zero long divisor also throws ArithmeticException. Long.MIN_VALUE / -1 overflows
            // and returns Long.MIN_VALUE.
            return left / right.longValue();
        } else if (right instanceof Float) {
            return left / right.floatValue();
        } else if (right instanceof Double) {
            return left / right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object divideFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left / right.intValue();
        } else if (right instanceof Long) {
            return left / right.longValue();
        } else if (right instanceof Float) {
            return left / right.floatValue();
        } else if (right instanceof Double) {
            return left / right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object divideDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left / right.intValue();
        } else if (right instanceof Long) {
            return left / right.longValue();
        } else if (right instanceof Float) {
            return left / right.floatValue();
        } else if (right instanceof Double) {
            return left / right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    /**
     * Dispatches on the left operand, and its helper then dispatches on the right. The divisor's
     * type alone can therefore turn an integer division into a floating one: Integer 7 / Double
     * 2.0 gives 3.5.
     */
    public static Object divide(Number left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return divideInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return divideLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return divideFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return divideDouble(left.doubleValue(), right);
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(left, "This type of addition operation is not supported"));
    }
}
