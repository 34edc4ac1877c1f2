// Stand-in for FirebaseApp's start call (the code names it i8.f_2.i): initializes the default app.
package i8;

import android.content.Context;
import appcore.CoreApp;

public class f_2 {
    public static CoreApp i(Context context) { return CoreApp.initializeApp(context); }
}
