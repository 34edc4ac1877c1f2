/*
 * Backs a pager whose page count is fixed at construction. Each position gets a new
 * ServerCatgStickersFragment built from that index.
 */
package minovan.wastickerapps.newstickers.views.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import minovan.wastickerapps.newstickers.views.fragment.ServerCatgStickersFragment

/**
 * The home tab's category pages: one ServerCatgStickersFragment per category position.
 */
class ServerStickersViewPager2Adapter(fragment: Fragment, private val count: Int) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = count

    override fun createFragment(position: Int): Fragment = ServerCatgStickersFragment.instance(position)
}
