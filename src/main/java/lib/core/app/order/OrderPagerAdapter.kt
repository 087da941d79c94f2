/*
 * ViewPager2 adapter that builds one OrderListFragment per OrderType, in list order. setOrderTypes
 * replaces the list and redraws all pages, and getPageTitle gives each tab its type's title.
 */
package lib.core.app.order

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** One OrderListFragment a tab, in the order of the types given. */
class OrderPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private var orderTypes: List<OrderType> = emptyList()

    fun setOrderTypes(types: List<OrderType>) {
        orderTypes = types
        notifyDataSetChanged()
    }

    /**
     * Throws for a position outside the types list.
     */
    fun getPageTitle(position: Int): String = orderTypes[position].title

    override fun getItemCount() = orderTypes.size

    override fun createFragment(position: Int): Fragment = OrderListFragment.newInstance(orderTypes[position])
}
