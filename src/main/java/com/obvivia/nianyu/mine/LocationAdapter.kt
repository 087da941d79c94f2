/*
 * Lists locations under group labels, where the label is each item's e value. setLocations
 * converts the raw responses through LocationMapper and redraws every row. onBindViewHolder
 * compares each row's label with the row above to decide whether the header text shows. Because
 * only neighbouring rows are compared, a label shows again whenever it comes back after a
 * different one.
 */
package com.obvivia.nianyu.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.core.address.LocationMapper
import com.squareup.moshi.Json
import com.obvivia.nianyu.R
import com.obvivia.nianyu.net.response.LocationResponse

class LocationAdapter(val context: Context) :
    RecyclerView.Adapter<LocationAdapter.LocationViewHolder>() {

    /**
     * Starts empty; after setLocations(null) it is null and getItemCount returns 0.
     */
    var locations: List<LocationData>? = mutableListOf()
        private set

    /**
     * Moshi reads name from the key "n" and list from "c"; e and v use their own names as keys.
     */
    data class LocationData(
        val e: String?,
        val v: String?,
        @Json(name = "n") val name: String?,
        @Json(name = "c") val list: List<LocationResponse>?
    )

    override fun getItemCount(): Int {
        return locations?.size ?: 0
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val item = locations?.get(position)

        val showLabel =
            if (position == 0) {
                true
            } else {
                // The label shows on the first row and on any row whose label differs from the
                // row before it, so each group's label shows once.
                locations?.get(position - 1)?.e != locations?.get(position)?.e
            }

        holder.bind(item, showLabel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false)
        return LocationViewHolder(view)
    }

    inner class LocationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val locationName: TextView
        val eText: TextView

        init {
            locationName = itemView.findViewById(R.id.tv_location_name)
            eText = itemView.findViewById(R.id.tv_e)
        }

        fun bind(data: LocationData?, showLabel: Boolean) {
            locationName.text = data?.name
            eText.text = data?.e
            // GONE rather than INVISIBLE, so rows without a header take up no space for it.
            eText.visibility = if (showLabel) View.VISIBLE else View.GONE
        }
    }

    fun setLocations(list: List<LocationResponse>?) {
        locations = if (list != null) {
            LocationMapper.toLocationData(list)
        } else {
            null
        }
        // The whole list is replaced, and each header depends on its neighbouring row, so every
        // row is rebound.
        notifyDataSetChanged()
    }
}
