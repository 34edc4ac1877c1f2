// Stand-in for Firebase Realtime Database's token provider listeners (the database is not served here): the one-shot
// token request listener and the token change listener.
package bridge;

public interface TokenProvider {
    interface GetTokenCompletionListener {
        void onSuccess(String token);

        void onError(String message);
    }

    interface TokenChangeListener {
        void onTokenChange(String token);
    }
}
