// Stand-in for the Tenor core SDK's search-suggestion view, which ModelLoadCallback reports to.
package suggestions;

import java.util.List;

import contexts.ContextOwner;

public interface SuggestionsView extends ContextOwner {
    void showError();

    void showSuggestions(String query, List suggestions);
}
