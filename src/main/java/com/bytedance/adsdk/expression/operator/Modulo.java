/*
 * Computes the remainder of two boxed numbers with Java's % operator after binary numeric
 * promotion, boxing it as Integer, Long, Float or Double. modulo dispatches on the left operand's
 * runtime type, treating Byte and Short as int, and the chosen helper dispatches on the right
 * operand's type. Unsupported Number subclasses on either side end in an
 * UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

public class Modulo {
    private static Object moduloInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // The remainder takes the sign of the dividend: 7 % 3 is 1, -7 % 3 is -1 and 7 % -3 is
            // 1. A zero int divisor throws ArithmeticException.
            return left % right.intValue();
        } else if (right instanceof Long) {
            return left % right.longValue();
        } else if (right instanceof Float) {
            // A floating remainder keeps the fraction, so 7 % 2.5f returns 2.0f. A zero divisor
            // yields NaN instead of throwing.
            return left % right.floatValue();
        } else if (right instanceof Double) {
            return left % right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object moduloLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left % right.intValue();
        } else if (right instanceof Long) {
            // Long.MIN_VALUE % -1 returns 0 rather than overflowing. A zero long divisor throws
            // ArithmeticException.
            return left % right.longValue();
        } else if (right instanceof Float) {
            return left % right.floatValue();
        } else if (right instanceof Double) {
            return left % right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object moduloFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left % right.intValue();
        } else if (right instanceof Long) {
            return left % right.longValue();
        } else if (right instanceof Float) {
            return left % right.floatValue();
        } else if (right instanceof Double) {
            return left % right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object moduloDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left % right.intValue();
        } else if (right instanceof Long) {
            return left % right.longValue();
        } else if (right instanceof Float) {
            return left % right.floatValue();
        } else if (right instanceof Double) {
            // An infinite dividend gives NaN, while a finite dividend with an infinite divisor
            // returns the dividend: 5.0 % Infinity is 5.0.
            return left % right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    /**
     * Only the left type picks the helper, so Short 7 % Double 2.0 goes through moduloInt and
     * returns Double 1.0.
     */
    public static Object modulo(Number left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return moduloInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return moduloLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return moduloFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return moduloDouble(left.doubleValue(), right);
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(left, "This type of addition operation is not supported"));
    }
}
