package tenor.search;

/**
 * A client that provides a service of type {@code T}, as {@link TenorServiceClient} does.
 */
public interface ServiceProvider<T> {
}
