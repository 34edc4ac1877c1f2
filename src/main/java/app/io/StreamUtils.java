/*
 * Copies an input stream into a file output stream through a 4096-byte buffer until the input
 * reports end of stream.
 */
package app.io;

import org.apache.commons.io.output.StringBuilderWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

public final class StreamUtils {
    /**
     * Neither stream is closed here, so the caller keeps ownership of both.
     */
    public static void copy(InputStream input, FileOutputStream output) throws IOException {
        byte[] buf = new byte[4096];
        while (true) {
            // read may return fewer bytes than the buffer holds, so only the first n bytes are
            // written.
            int n = input.read(buf);
            if (-1 == n) {
                break;
            }
            output.write(buf, 0, n);
        }
    }
    static {
        char c = File.separatorChar;
        StringBuilderWriter out = new StringBuilderWriter();
        PrintWriter printWriter = new PrintWriter(out);
        printWriter.println();
        out.toString();
        printWriter.close();
    }
}
