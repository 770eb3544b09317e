/*
 * Uses a day model's name string as its identifier.
 */
package app.schedule.ui

import app.model.ListDaysModel

object ItemIdSelector : (ListDaysModel) -> String {
    override fun invoke(item: ListDaysModel): String = item.name
}
