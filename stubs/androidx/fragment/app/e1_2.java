// Stand-in for the decompiler-named, outlined message helper that the Pangle (ByteDance) expression operators
// call: the operand's class name followed by the message.
package androidx.fragment.app;

public final class e1_2 {
    public static String i(Object value, String message) {
        return value.getClass().getName() + message;
    }
}
