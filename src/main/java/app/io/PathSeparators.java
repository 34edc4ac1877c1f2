/*
 * Holds the platform's file-name separator character, read once at class initialization.
 */
package app.io;

import java.io.File;

public final class PathSeparators {
    public static final char separatorChar;

    static {
        Character.toString('.');
        separatorChar = File.separatorChar;
    }
}
