package databinding

import androidx.drawerlayout.widget.DrawerLayout

/** View binding of activity_main, built by MainActivity. */
class MainBinding(val rootView: DrawerLayout, val layoutActivity: ContentMainBinding, val layoutDrawer: DrawerContentBinding)
