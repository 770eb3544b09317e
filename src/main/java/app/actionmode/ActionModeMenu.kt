/*
 * Holds the text actions for a floating selection toolbar and builds its menu. An item exists only
 * while its callback is non-null. populateMenu builds the first menu, syncMenuItem later adds or
 * removes single items as callbacks change, and onMenuItemClicked runs the matching callback and
 * then closes the mode.
 */
package app.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.geometry.Rect

class ActionModeMenu(val onDismiss: (() -> Unit)?) {
    /**
     * Area reported to the platform for placing the toolbar; it stays Rect.Zero until a caller
     * sets it.
     */
    var contentRect: Rect = Rect.Zero
    var onPaste: (() -> Unit)? = null
    var onSelectAll: (() -> Unit)? = null

    var onCut: (() -> Unit)? = null

    var onCopy: (() -> Unit)? = null


    fun populateMenu(mode: ActionMode?, menu: Menu?) {
        requireNotNull(menu) {
            "onCreateActionMode requires a non-null menu"
        }
        requireNotNull(mode) {
            "onCreateActionMode requires a non-null mode"
        }

        if (onCopy != null) addMenuItem(menu, COPY_ITEM)
        if (onPaste != null) addMenuItem(menu, PASTE_ITEM)
        if (onCut != null) addMenuItem(menu, CUT_ITEM)
        if (onSelectAll != null) addMenuItem(menu, SELECT_ALL_ITEM)
    }

    fun onMenuItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        when (item.itemId) {
            COPY_ITEM -> onCopy?.invoke()
            PASTE_ITEM -> onPaste?.invoke()
            CUT_ITEM -> onCut?.invoke()
            SELECT_ALL_ITEM -> onSelectAll?.invoke()
            else -> return false
        }
        // A recognised id finishes the mode even if its callback was cleared; unknown ids return
        // false and leave the mode open.
        mode?.finish()
        return true
    }

    companion object {
        const val COPY_ITEM = 0
        const val PASTE_ITEM = 1
        const val CUT_ITEM = 2
        const val SELECT_ALL_ITEM = 3

        fun addMenuItem(menu: Menu, itemId: Int) {
            val itemTitle = when (itemId) {
                COPY_ITEM -> android.R.string.copy
                PASTE_ITEM -> android.R.string.paste
                CUT_ITEM -> android.R.string.cut
                SELECT_ALL_ITEM -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            // The id doubles as the order, so items sort as copy, paste, cut, select all; items
            // that don't fit go to the overflow.
            menu.add(Menu.NONE, itemId, itemId, itemTitle).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        fun syncMenuItem(menu: Menu, itemId: Int, callback: (() -> Unit)?) {
            when {
                callback != null && menu.findItem(itemId) == null -> addMenuItem(menu, itemId)
                callback == null && menu.findItem(itemId) != null -> menu.removeItem(itemId)
            }
        }
    }
}
