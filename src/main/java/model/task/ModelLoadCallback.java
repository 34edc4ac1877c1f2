/*
 * Delivers the outcome of a search-suggestions Call to a SuggestionsView that the base class holds
 * through a WeakReference. Both callbacks first check whether the Call was cancelled, and do
 * nothing if it was. A failure, or a success with a null response, makes the view show an error.
 * Otherwise the view receives the model name together with the results.
 */
package model.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import weakcontext.WeakContextHolder;

import responses.SearchSuggestionsResponse;
import retrofit2.Call;
import suggestions.SuggestionsView;
import util.ListUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public final class ModelLoadCallback extends WeakContextHolder.WeakRefTask<SuggestionsView, SearchSuggestionsResponse>
{
    /**
     * The request whose cancelled state gates both callbacks.
     */
    public final Call cancellationToken;
    public final String modelName;

    public ModelLoadCallback(WeakReference weakRef, Call cancellationToken, String modelName)
    {
        super(weakRef);

        this.cancellationToken = cancellationToken;
        this.modelName = modelName;
    }

    @Override
    public final void onFailure(@NonNull Object ref, Throwable th)
    {
        SuggestionsView ref2 = (SuggestionsView)ref;

        // Skipping this branch stops a cancelled request from showing an error on the view.
        if (!cancellationToken.isCanceled())
        {
            Exception exception = (Exception)th;

            ref2.showError();
        }
    }

    @Override
    public final void onSuccess(@NonNull Object ref, @Nullable Object response)
    {
        SuggestionsView ref2 = (SuggestionsView)ref;
        SearchSuggestionsResponse ssr = (SearchSuggestionsResponse)response;

        if (!cancellationToken.isCanceled())
        {
            if (ssr == null)
            {
                ref2.showError();
            }
            else
            {
                List list;

                // When ListUtils.isEmpty reports the results empty, a fresh empty list is passed
                // instead of the response's own list.
                if (ListUtils.isEmpty(ssr.getResults()))
                {
                    list = Collections.emptyList();
                }
                else
                {
                    list = ssr.getResults();
                }

                ref2.showSuggestions(modelName, list);
            }
        }
    }
}
