/*
 * Turns each server location response into the picker adapter's LocationData, one for one and in
 * the same order.
 */
package app.common.core.address

import com.obvivia.nianyu.mine.LocationAdapter
import com.obvivia.nianyu.net.response.LocationResponse

object LocationMapper {
    @JvmStatic
    fun toLocationData(list: List<LocationResponse>): List<LocationAdapter.LocationData> =
        list.map { LocationAdapter.LocationData(it.e, it.v, it.name, it.list) }
}
