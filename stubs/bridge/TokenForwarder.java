// Stand-in for Firebase Realtime Database's token listener that hands the outcome to the connection's callback on
// the connection's executor.
package bridge;

import java.util.concurrent.Executor;

public final class TokenForwarder implements PlayerFactory.TokenListener {
    public final Executor executor;
    public final PlayerFactory.TokenListener callback;

    public TokenForwarder(Executor executor, PlayerFactory.TokenListener callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onToken(String token) {
        executor.execute(() -> callback.onToken(token));
    }

    @Override
    public void onError(String message) {
        executor.execute(new TokenErrorTask(callback, message));
    }
}
