/*
 * Shows the user's saved addresses as rows and opens the editor for the one tapped. setData swaps
 * in a new list and redraws every row, and onBindViewHolder then fills each row from that list by
 * position.
 */
package app.common.core.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvivia.nianyu.R
import com.obvivia.nianyu.mine.AddresseeEditorActivity
import com.obvivia.nianyu.net.response.AddressDetailResponse

/** Rows of name, phone and whole address; a tap edits that address. */
class AddresseeAdapter(private val context: Context) : RecyclerView.Adapter<AddresseeAdapter.Holder>() {
    private var addresses: List<AddressDetailResponse> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setData(data: List<AddressDetailResponse>?) {
        // A null list counts as empty, so the screen shows no rows instead of failing.
        addresses = data.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = addresses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_addressee, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val address = addresses[position]
        holder.itemView.findViewById<TextView>(R.id.tv_addressee_name).text = address.realName
        holder.itemView.findViewById<TextView>(R.id.tv_addressee_phone).text = address.phone
        // Null parts are left out before joining. For example, province A, city B, no district and
        // detail D shows as "A B D".
        holder.itemView.findViewById<TextView>(R.id.tv_addressee_address).text =
            listOfNotNull(address.province, address.city, address.district, address.detail).joinToString(" ")
        holder.itemView.setOnClickListener { AddresseeEditorActivity.start(context, address) }
    }
}
