/*
 * Loads the home index config once the view exists and fills three lists from it: banners, menus
 * and goods. Each server entry is first reduced to a HomeItem, so one row layout and one adapter
 * class serve all three lists. Each list gets a fresh HomeItemAdapter, and tapping a row opens its
 * link in WebActivity.
 */
package app.core.feature.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.feature.fragment.TabFragment
import coil.load
import com.obvivia.nianyu.R
import com.obvivia.nianyu.web.WebActivity
import kotlinx.coroutines.launch
import lib.core.base.net.API

/** The shop's home from the server's index config: banners, menus and goods; a tap opens its link. */
class HomeFragment : TabFragment() {
    /** What a home row shows: a picture, a name and the page it opens. */
    data class HomeItem(val pic: String?, val name: String?, val link: String?)

    override fun getLayoutId() = R.layout.fragment_home

    override fun initView() {}

    override fun initData() {
        // Tied to the view's lifecycle, so the request is cancelled when the view is destroyed and
        // requireView below is never reached without a view.
        viewLifecycleOwner.lifecycleScope.launch {
            val response = API.call { getIndexConfig() }
            val index = response.data
            // A failed call or a null body leaves all three lists as they were.
            if (!API.isSuccess(response) || index == null) return@launch
            // Banners and menus prefer the mobile URL and fall back to url when wapUrl is null.
            show(R.id.rv_home_banner, index.banner?.map { HomeItem(it.pic, it.name, it.wapUrl ?: it.url) })
            show(R.id.rv_home_menu, index.menus?.map { HomeItem(it.pic, it.name, it.wapUrl ?: it.url) })
            show(R.id.rv_home_goods, index.goodsList?.map { HomeItem(it.image, it.storeName, it.detailUrl) })
        }
    }

    private fun show(listId: Int, items: List<HomeItem>?) {
        // A null list gives an empty adapter, so that section shows no rows.
        requireView().findViewById<RecyclerView>(listId).adapter = HomeItemAdapter(items.orEmpty())
    }

    private class HomeItemAdapter(val items: List<HomeItem>) : RecyclerView.Adapter<HomeItemAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_home, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<ImageView>(R.id.iv_home_item).load(item.pic)
            holder.itemView.findViewById<TextView>(R.id.tv_home_item).text = item.name
            holder.itemView.setOnClickListener { WebActivity.start(it.context, item.link) }
        }
    }
}
