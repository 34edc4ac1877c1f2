// Stand-in for Firebase Realtime Database's token provider listeners (the database is not served here; the code
// names the provider PlayerFactory): the one-shot token request listener and the token change listener.
package bridge;

public interface PlayerFactory {
    interface TokenListener {
        void onToken(String token);

        void onError(String message);
    }

    interface PlayerListener {
        void onTokenChange(String token);
    }
}
