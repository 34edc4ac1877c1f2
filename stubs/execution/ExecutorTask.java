// Stand-in for Firebase Realtime Database's ID token listener: hands each new token to the token change listener on
// the given executor.
package execution;

import bridge.TokenProvider;
import com.google.firebase.auth.internal.IdTokenListener;
import com.google.firebase.internal.InternalTokenResult;
import java.util.concurrent.ExecutorService;

public final class ExecutorTask implements IdTokenListener {
    private final ExecutorService executorService;
    private final TokenProvider.TokenChangeListener listener;

    public ExecutorTask(ExecutorService executorService, TokenProvider.TokenChangeListener listener) {
        this.executorService = executorService;
        this.listener = listener;
    }

    @Override
    public void onIdTokenChanged(InternalTokenResult tokenResult) {
        executorService.execute(() -> listener.onTokenChange(tokenResult.getToken()));
    }
}
