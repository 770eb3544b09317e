/*
 * Bridges an ActionModeMenu to the platform's ActionMode.Callback2. Creation fills the menu from
 * whichever callbacks are set, each prepare pass adds or removes items to follow callbacks set or
 * cleared since, clicks go to the menu, and destruction runs its onDismiss if present.
 */
package app.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallback(private val menu: ActionModeMenu) : ActionMode.Callback2() {
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        return menu.onMenuItemClicked(mode, item)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        this.menu.populateMenu(mode, menu)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        menu.onDismiss?.invoke()
    }

    override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: android.graphics.Rect?) {
        val rect = menu.contentRect
        // toInt truncates each float edge toward zero, so a left edge of 10.7 is reported as 10.
        outRect?.set(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Without a mode or menu nothing is synced, and returning false reports the menu as
        // unchanged.
        if (mode == null || menu == null) return false

        // Add or remove each item so the menu matches the callbacks that are set
        ActionModeMenu.syncMenuItem(menu, ActionModeMenu.COPY_ITEM, this.menu.onCopy)
        ActionModeMenu.syncMenuItem(menu, ActionModeMenu.PASTE_ITEM, this.menu.onPaste)
        ActionModeMenu.syncMenuItem(menu, ActionModeMenu.CUT_ITEM, this.menu.onCut)
        ActionModeMenu.syncMenuItem(menu, ActionModeMenu.SELECT_ALL_ITEM, this.menu.onSelectAll)

        return true
    }
}
