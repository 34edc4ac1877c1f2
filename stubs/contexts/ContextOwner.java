// Stand-in for the Tenor core SDK's base view interface, the bound of WeakContextHolder's target; no member is used.
package contexts;

public interface ContextOwner {
}
