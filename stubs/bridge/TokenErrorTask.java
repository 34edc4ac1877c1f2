// Stand-in for Firebase Realtime Database's token error task: run on the connection's executor, it hands the error
// message to the token listener.
package bridge;

public final class TokenErrorTask implements Runnable {
    private final TokenProvider.GetTokenCompletionListener listener;
    private final String message;

    public TokenErrorTask(TokenProvider.GetTokenCompletionListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.onError(message);
    }
}
