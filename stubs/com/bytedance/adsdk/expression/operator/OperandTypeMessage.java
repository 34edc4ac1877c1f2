// Stand-in for the outlined message helper that the Pangle (ByteDance) expression operators call: the operand's
// class name followed by the message.
package com.bytedance.adsdk.expression.operator;

public final class OperandTypeMessage {
    public static String of(Object operand, String message) {
        return operand.getClass().getName() + message;
    }
}
