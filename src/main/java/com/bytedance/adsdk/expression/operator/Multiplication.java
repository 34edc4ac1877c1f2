/*
 * Multiplies two boxed numbers with Java's * operator after binary numeric promotion and returns
 * the product boxed as Integer, Long, Float or Double. multiply chooses a helper by the left
 * operand's runtime type, with Byte and Short read as int, and the helper chooses the arithmetic
 * by the right operand's type. Number subclasses outside the four boxed types, on either side, end
 * in an UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

public class Multiplication {
    private static Object multiplyInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // An int times an int stays int and wraps silently. For example, 65536 * 65536 returns
            // Integer 0, since the true product 2^32 does not fit.
            return right.intValue() * left;
        } else if (right instanceof Long) {
            return right.longValue() * left;
        } else if (right instanceof Float) {
            // With a float or double on either side the product is floating point, so overflow
            // produces Infinity instead of wrapping. For example, Float.MAX_VALUE * 2 gives
            // Infinity.
            return right.floatValue() * left;
        } else if (right instanceof Double) {
            return right.doubleValue() * left;
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object multiplyLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            // A long left and an int right compute in long, so Long 65536 * 65536 returns Long
            // 4294967296 with no wrap.
            return left * right.intValue();
        } else if (right instanceof Long) {
            return right.longValue() * left;
        } else if (right instanceof Float) {
            return right.floatValue() * left;
        } else if (right instanceof Double) {
            return right.doubleValue() * left;
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object multiplyFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left * right.intValue();
        } else if (right instanceof Long) {
            return left * right.longValue();
        } else if (right instanceof Float) {
            return right.floatValue() * left;
        } else if (right instanceof Double) {
            return right.doubleValue() * left;
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object multiplyDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left * right.intValue();
        } else if (right instanceof Long) {
            return left * right.longValue();
        } else if (right instanceof Float) {
            return left * right.floatValue();
        } else if (right instanceof Double) {
            return right.doubleValue() * left;
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    /**
     * The left type chooses the helper and the right type chooses the promotion inside it. Operand
     * order does not change the result type: Integer * Long and Long * Integer both end up as
     * long.
     */
    public static Object multiply(Number left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return multiplyInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return multiplyLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return multiplyFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return multiplyDouble(left.doubleValue(), right);
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(left, "This type of addition operation is not supported"));
    }
}
