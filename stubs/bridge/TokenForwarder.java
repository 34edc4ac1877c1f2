// Stand-in for Firebase Realtime Database's token listener that hands the outcome to the connection's callback on
// the connection's executor.
package bridge;

import java.util.concurrent.Executor;

public final class TokenForwarder implements TokenProvider.GetTokenCompletionListener {
    public final Executor executor;
    public final TokenProvider.GetTokenCompletionListener callback;

    public TokenForwarder(Executor executor, TokenProvider.GetTokenCompletionListener callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String token) {
        executor.execute(() -> callback.onSuccess(token));
    }

    @Override
    public void onError(String message) {
        executor.execute(new TokenErrorTask(callback, message));
    }
}
