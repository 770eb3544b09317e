// Stand-in for np.com.susanthapa:curved_bottom_navigation (not served by any registry here): a
// plain row of menu icons with the members the bottom bar calls. The selected item shows its
// second icon on a circle of the selected colour; a tap selects the item and reports it.
package np.com.susanthapa.curved_bottom_navigation

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

data class CbnMenuItem(val icon: Int, val avdIcon: Int, val destinationId: Int = -1)

class CurvedBottomNavigationView(context: Context) : FrameLayout(context) {
    private val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private var selectedColor = 0
    private var navBackgroundColor = 0
    private var listener: ((CbnMenuItem, Int) -> Unit)? = null

    var menuItems: Array<CbnMenuItem> = emptyArray()
        private set
    var selectedIndex = -1
        private set

    init {
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, (56 * resources.displayMetrics.density).toInt()))
    }

    fun setNavElevation(elevation: Float) {
        row.elevation = elevation
    }

    fun setNavBackgroundColor(color: Int) {
        navBackgroundColor = color
        row.setBackgroundColor(color)
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        render()
    }

    /** Unselected items are dimmed instead of tinted. */
    fun setUnSelectedColor(color: Int) {}

    /**
     * The colour is dropped because no raised circle is drawn here; the library paints its bar's
     * floating button with it.
     */
    fun setFabBackgroundColor(color: Int) {}

    fun setMenuItems(items: Array<CbnMenuItem>, activeIndex: Int = 0) {
        menuItems = items
        selectedIndex = activeIndex
        row.removeAllViews()
        items.forEachIndexed { index, item ->
            row.addView(ImageView(context).apply {
                contentDescription = "menu $index"
                setOnClickListener {
                    select(index)
                    listener?.invoke(item, index)
                }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        render()
    }

    fun setOnMenuItemClickListener(listener: (CbnMenuItem, Int) -> Unit) {
        this.listener = listener
    }

    /** Marks the item as selected without reporting a click. */
    fun select(index: Int) {
        selectedIndex = index
        render()
    }

    private fun render() {
        for (i in 0 until row.childCount) {
            val view = row.getChildAt(i) as ImageView
            val item = menuItems[i]
            val selected = i == selectedIndex
            // The avdIcon is shown as a plain still image, whereas the library plays it as an
            // animated vector when the item is selected.
            view.setImageResource(if (selected) item.avdIcon else item.icon)
            view.isSelected = selected
            view.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (selected) selectedColor else navBackgroundColor)
            }
            view.alpha = if (selected) 1f else 0.6f
        }
    }
}
