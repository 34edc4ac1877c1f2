/*
 * Checks ViewPagerAdapter as a page list: fragments are added in order with their titles, and the
 * count, items and titles are read back by index. A FragmentActivity supplies the fragment manager
 * the adapter requires.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewPagerAdapterTest {
    @Test fun pagesKeepTheirTitlesInOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ViewPagerAdapter(activity.supportFragmentManager)
        val first = Fragment()
        adapter.addFragment(first, "One")
        adapter.addFragment(Fragment(), "Two")
        assertEquals(2, adapter.count)
        assertSame(first, adapter.getItem(0))
        assertEquals("Two", adapter.getPageTitle(1))
        // POSITION_NONE is returned even for a page that is still present. PagerAdapter treats
        // this as a request to recreate that page on the next notifyDataSetChanged.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(first))
    }
}
