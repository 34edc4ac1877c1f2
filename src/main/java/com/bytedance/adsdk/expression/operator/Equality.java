/*
 * Compares two boxed numbers for numeric equality with == after the usual widening, rather than
 * with equals, so Integer 1 and Double 1.0 compare equal. equal dispatches on the left operand's
 * runtime type (Byte and Short as int) to a helper that dispatches on the right operand's type.
 * The helper returns a primitive boolean. Number subclasses outside the four boxed types, on
 * either side, lead to an UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

public class Equality {
    private static boolean equalInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left == right.intValue();
        } else if (right instanceof Long) {
            return left == right.longValue();
        } else if (right instanceof Float) {
            // The int is widened to float before comparing, which can merge distinct values.
            // 16777217 == 16777216.0f is true because 16777217 rounds to 16777216 as a float.
            return left == right.floatValue();
        } else if (right instanceof Double) {
            return left == right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static boolean equalLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left == right.intValue();
        } else if (right instanceof Long) {
            return left == right.longValue();
        } else if (right instanceof Float) {
            return left == right.floatValue();
        } else if (right instanceof Double) {
            return left == right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static boolean equalFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left == right.intValue();
        } else if (right instanceof Long) {
            return left == right.longValue();
        } else if (right instanceof Float) {
            return left == right.floatValue();
        } else if (right instanceof Double) {
            // The float is widened to double, so Float 0.1f does not equal Double 0.1. The widened
            // float is 0.10000000149011612.
            return left == right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static boolean equalDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left == right.intValue();
        } else if (right instanceof Long) {
            return left == right.longValue();
        } else if (right instanceof Float) {
            return left == right.floatValue();
        } else if (right instanceof Double) {
            // Standard IEEE rules apply: NaN never equals anything, including itself, while 0.0
            // and -0.0 compare equal.
            return left == right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    /**
     * Returns a primitive boolean directly, unlike GreaterThan and LessThan, which box their
     * comparison as Object. A null left matches no branch and reaches the final throw.
     */
    public static boolean equal(Number left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            return equalInt(left.intValue(), right);
        } else if (left instanceof Long) {
            return equalLong(left.longValue(), right);
        } else if (left instanceof Float) {
            return equalFloat(left.floatValue(), right);
        } else if (left instanceof Double) {
            return equalDouble(left.doubleValue(), right);
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(left, "This type of addition operation is not supported"));
    }
}
