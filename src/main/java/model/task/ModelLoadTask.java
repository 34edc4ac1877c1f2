/*
 * Binds WeakContextHolder to SuggestionsView, passing the view straight to its constructor.
 */
package model.task;

import suggestions.SuggestionsView;

import weakcontext.WeakContextHolder;

public final class ModelLoadTask extends WeakContextHolder<SuggestionsView>
{
    public ModelLoadTask(SuggestionsView ref)
    {
        super(ref);
    }
}
