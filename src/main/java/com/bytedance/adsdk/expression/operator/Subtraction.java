/*
 * Subtracts one boxed number from another with Java's - operator after binary numeric promotion,
 * boxing the difference as Integer, Long, Float or Double. subtract dispatches on the left
 * operand's runtime type (Byte and Short as int) to a helper that dispatches on the right
 * operand's type. The wider of the two types therefore sets the result type. Unsupported Number
 * subclasses on either side end in an UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

public class Subtraction {
    private static Object subtractInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // An int minus an int wraps: Integer.MIN_VALUE - 1 yields Integer.MAX_VALUE rather
            // than a Long.
            return left - right.intValue();
        } else if (right instanceof Long) {
            // A Long right operand promotes the subtraction to long, so Integer 0 minus Long 1
            // returns Long -1.
            return left - right.longValue();
        } else if (right instanceof Float) {
            return left - right.floatValue();
        } else if (right instanceof Double) {
            return left - right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object subtractLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left - right.intValue();
        } else if (right instanceof Long) {
            return left - right.longValue();
        } else if (right instanceof Float) {
            return left - right.floatValue();
        } else if (right instanceof Double) {
            return left - right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object subtractFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left - right.intValue();
        } else if (right instanceof Long) {
            return left - right.longValue();
        } else if (right instanceof Float) {
            // Float minus float can lose small differences. For example, 100000000f - 1f returns
            // 1.0E8 because neighbouring floats there are 8 apart.
            return left - right.floatValue();
        } else if (right instanceof Double) {
            // A float left with a Double right is computed in double after widening the float. So
            // 0.1f - 0.1 returns about 1.49E-9 rather than 0.
            return left - right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object subtractDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left - right.intValue();
        } else if (right instanceof Long) {
            return left - right.longValue();
        } else if (right instanceof Float) {
            return left - right.floatValue();
        } else if (right instanceof Double) {
            return left - right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    /**
     * Subtraction is not commutative, so the order of the arguments is kept. In every helper, left
     * is the minuend and right is subtracted from it.
     */
    public static Object subtract(Number left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return subtractInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return subtractLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return subtractFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return subtractDouble(left.doubleValue(), right);
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(left, "This type of addition operation is not supported"));
    }

}
