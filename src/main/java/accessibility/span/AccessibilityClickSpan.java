/*
 * A text span that, when clicked, asks a stored accessibility node to perform a stored action,
 * passing this span's id in a Bundle under the key ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package accessibility.span;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeInfoCompat nodeHolder;
    public final int actionId;

    public AccessibilityClickSpan(
            int spanId,
            @NonNull AccessibilityNodeInfoCompat nodeHolder,
            int actionId) {
        this.spanId = spanId;
        this.nodeHolder = nodeHolder;
        this.actionId = actionId;
    }

    @Override
    public void onClick(@NonNull View v) {
        Bundle arguments = new Bundle();
        arguments.putInt(
                "ACCESSIBILITY_CLICKABLE_SPAN_ID",
                spanId);

        // The action runs on the node given at construction, not on the clicked View v, which is
        // not used.
        nodeHolder.performAction(actionId, arguments);
    }
}
