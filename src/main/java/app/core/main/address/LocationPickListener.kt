/*
 * Maps the picker's three wheel indexes back to the editor's province, city and district lists. It
 * stores the chosen names both as the editor's location and as the aee_city text.
 */
package app.core.main.address

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obvivia.nianyu.R
import com.obvivia.nianyu.mine.AddresseeEditorActivity

/** The picker's choice (province, city, district indexes) becomes the editor's location. */
class LocationPickListener(private val activity: AddresseeEditorActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // getOrNull at each level turns an index past a list's end into null instead of an
        // exception. For example, an options2 past the chosen province's cities gives a null city
        // and a null district.
        val province = activity.provinces.getOrNull(options1)
        val city = activity.cities.getOrNull(options1)?.getOrNull(options2)
        val district = activity.districts.getOrNull(options1)?.getOrNull(options2)?.getOrNull(options3)
        activity.selectedLocation = AddresseeEditorActivity.PageLocationInfo(province?.name, city?.name, district?.name)
        activity.findViewById<AppCompatEditText>(R.id.aee_city)
            .setText(listOfNotNull(province?.name, city?.name, district?.name).joinToString("\n"))
    }
}
