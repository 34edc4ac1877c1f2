/*
 * A FragmentStatePagerAdapter over fragments and titles registered in order through addFragment.
 * Both lists share indices, and the count comes from the fragment list. Returning POSITION_NONE
 * makes the pager drop and rebuild every page when notified of a change.
 */
package minovan.wastickerapps.newstickers.views.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager) {
    internal var manager: FragmentManager
    /**
     * The two lists stay index-aligned only because addFragment appends to both.
     */
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    private val mFragmentTitleList: MutableList<String> = ArrayList()
    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }
    fun getAllFragment(): List<Fragment>{
        return mFragmentList
    }
    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // The stored instance is returned, not a new fragment.
        return mFragmentList[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page counts as changed, so notifyDataSetChanged recreates all pages.
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Throws if position is outside the titles added.
        return mFragmentTitleList[position]
    }

    init {
        this.manager = manager
    }
}
