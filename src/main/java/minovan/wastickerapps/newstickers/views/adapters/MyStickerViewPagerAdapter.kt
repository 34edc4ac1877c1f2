package minovan.wastickerapps.newstickers.views.adapters

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import minovan.wastickerapps.newstickers.views.fragment.AvailableStickersFragment
import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment

/**
 * The saved tab's inner pages, one per tab: page 0 is the user's own packs, page 1 the available
 * (bundled) packs.
 */
class MyStickerViewPagerAdapter(val activity: Activity, manager: FragmentManager, private val tabCount: Int) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabCount

    override fun getItem(position: Int): Fragment =
        if (position == 0) MyStickersFragment.instance("my") else AvailableStickersFragment.instance("available")
}
