/*
 * Evaluates left > right for numeric operands, and for a left operand given as numeric text,
 * returning the answer as a boxed Boolean. greaterThan accepts any Object on the left. Boxed Byte,
 * Short, Integer, Long, Float and Double go to a typed helper, and a String is parsed with
 * Float.parseFloat and routed through the float helper. Each helper then widens by the right
 * operand's type before comparing. Any other left type, unparsable text, or an unsupported right
 * Number ends in an UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

public class GreaterThan {
    private static Object greaterThanInt(int left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left > right.intValue();
        } else if (right instanceof Long) {
            return left > right.longValue();
        } else if (right instanceof Float) {
            // The int is widened to float for this comparison. Any comparison with NaN is false,
            // so 5 > Float.NaN returns false.
            return left > right.floatValue();
        } else if (right instanceof Double) {
            return left > right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object greaterThanLong(long left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left > right.intValue();
        } else if (right instanceof Long) {
            return left > right.longValue();
        } else if (right instanceof Float) {
            return left > right.floatValue();
        } else if (right instanceof Double) {
            return left > right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object greaterThanFloat(float left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left > right.intValue();
        } else if (right instanceof Long) {
            return left > right.longValue();
        } else if (right instanceof Float) {
            return left > right.floatValue();
        } else if (right instanceof Double) {
            return left > right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    private static Object greaterThanDouble(double left, Number right) {
        if (right instanceof Integer || right instanceof Short || right instanceof Byte) {
            return left > right.intValue();
        } else if (right instanceof Long) {
            return left > right.longValue();
        } else if (right instanceof Float) {
            return left > right.floatValue();
        } else if (right instanceof Double) {
            return left > right.doubleValue();
        }
        throw new UnsupportedOperationException(OperandTypeMessage.of(right, "This type of addition operation is not supported"));
    }

    public static Object greaterThan(Object left, Number right) {
        if (left instanceof Integer || left instanceof Short || left instanceof Byte) {
            // Byte and Short are cast to Number and read with intValue, so they compare exactly
            // like Integer.
            return greaterThanInt(((Number) left).intValue(), right);
        } else if (left instanceof Long) {
            return greaterThanLong(((Long) left).longValue(), right);
        } else if (left instanceof Float) {
            return greaterThanFloat(((Float) left).floatValue(), right);
        } else if (left instanceof Double) {
            return greaterThanDouble(((Double) left).doubleValue(), right);
        } else if (left instanceof String) {
            try {
                // Text is always parsed as float, even when it looks like an integer or needs
                // double precision. For example, "2.5" against Integer 2 returns true.
                // Float.parseFloat also accepts surrounding whitespace and forms such as "NaN".
                float leftFloat = Float.parseFloat((String) left);
                return greaterThanFloat(leftFloat, right);
            } catch (NumberFormatException e) {
                // The NumberFormatException is replaced here, so callers only see
                // UnsupportedOperationException for text such as "abc".
                throw new UnsupportedOperationException(left.getClass().getName() + "This type of addition operation is not supported");
            }
        }
        // A null left matches no branch, and the getClass call on this line then throws
        // NullPointerException instead.
        throw new UnsupportedOperationException(left.getClass().getName() + "This type of addition operation is not supported");
    }
}
