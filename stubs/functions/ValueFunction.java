// Stand-in for AppLovin's internal one-argument function (not served here), which its ads apply to an ad value.
package functions;

public interface ValueFunction {
    Object apply(Object value);
}
