// Stand-in for Firebase Realtime Database's error.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    public DatabaseError(String message) { this.message = message; }
    public String getMessage() { return message; }
    public DatabaseException toException() { return new DatabaseException(message); }
    /**
     * Nested here, unlike the SDK's top-level class.
     */
    public static class DatabaseException extends RuntimeException { DatabaseException(String m) { super(m); } }
}
