// Stand-in for AndroidX ViewBinding's ViewBindings under the name the code uses (y1.ViewFinder, arguments swapped).
package y1;

import android.view.View;
import androidx.viewbinding.ViewBindings;

public class ViewFinder {
    public static View findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }
}
