// Stand-in for Google DataTransport's event encoding (DataTransport is not served here): the name of a payload format.
package encoding;

public final class EventEncoding {
    private final String name;

    public EventEncoding(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
