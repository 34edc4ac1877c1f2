/*
 * Adds two boxed numbers using Java's binary numeric promotion and returns the sum boxed as
 * Integer, Long, Float or Double. The public add method picks a helper by the left operand's
 * runtime type, unboxing Byte and Short to int, and that helper picks the arithmetic by the right
 * operand's type, so the wider of the two types decides the result type. Any other Number
 * subclass, such as BigDecimal or AtomicInteger, on either side falls through to the final throw
 * of an UnsupportedOperationException built with OperandTypeMessage.
 */
package com.bytedance.adsdk.expression.operator;

public class Addition {
    private static Object addInt(int left,  Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // An int plus an int stays int and wraps on overflow: Integer.MAX_VALUE + 1 yields
            // Integer.MIN_VALUE boxed as Integer, with no promotion to Long.
            return right.intValue() + left;
        } else if (right instanceof Long) {
            return right.longValue() + left;
        } else if (right instanceof Float) {
            // Mixing int with float widens the int to float, so large ints lose precision:
            // 16777217 + 0.0f gives 1.6777216E7.
            return right.floatValue() + left;
        } else if (right instanceof Double) {
            return right.doubleValue() + left;
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object addLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // A Byte or Short right operand is read with intValue, so Long 5 plus Byte 3 returns
            // Long 8.
            return left + right.intValue();
        } else if (right instanceof Long) {
            return right.longValue() + left;
        } else if (right instanceof Float) {
            return right.floatValue() + left;
        } else if (right instanceof Double) {
            return right.doubleValue() + left;
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object addFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left + right.intValue();
        } else if (right instanceof Long) {
            return left + right.longValue();
        } else if (right instanceof Float) {
            return right.floatValue() + left;
        } else if (right instanceof Double) {
            return right.doubleValue() + left;
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object addDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left + right.intValue();
        } else if (right instanceof Long) {
            return left + right.longValue();
        } else if (right instanceof Float) {
            return left + right.floatValue();
        } else if (right instanceof Double) {
            return right.doubleValue() + left;
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    /**
     * Dispatches on the left type only, and the right type is checked inside the chosen helper. A
     * null on either side matches no instanceof test and falls through to a throw statement.
     */
    public static Object add(Number left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return addInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return addLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return addFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return addDouble(left.doubleValue(), right);
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(left, "This type of addition operation is not supported"));
    }
}
