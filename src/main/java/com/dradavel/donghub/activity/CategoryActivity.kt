/*
 * Opens CategoryScreen for five filter extras, each defaulting to "all". Open instances are
 * tracked in the shared CategoryStack.entries list. A new instance finishes and replaces an
 * earlier one with identical filters, at most six entries are kept by finishing the oldest, and
 * onDestroy drops this activity's entry.
 */
package com.dradavel.donghub.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import com.dradavel.donghub.ui.screens.CategoryScreen
import core.BaseActivity
import navigation.CategoryEntry
import navigation.CategoryStack

class CategoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAnalytics().logScreenView("CategoryScreen", "CategoryActivity")
        val type = intent.getStringExtra("type") ?: "all"
        val year = intent.getStringExtra("year") ?: "all"
        val genre = intent.getStringExtra("genre") ?: "all"
        val orderBy = intent.getStringExtra("orderBy") ?: "all"
        val status = intent.getStringExtra("status") ?: "all"

        // Finish an open category activity with the same filters
        CategoryStack.entries.apply {
            // All five values must match, so filters that differ only in status get separate
            // entries.
            firstOrNull {
                it.type == type && it.year == year && it.genre == genre &&
                    it.orderBy == orderBy && it.status == status
            }?.let { existing ->
                existing.activity.finish()
                remove(existing)
            }
            // Add new category activity info
            add(CategoryEntry(this@CategoryActivity, type, year, genre, orderBy, status))

            // Limit stack size (keep max 6 recent categories)
            if (size > 6) {
                // Example: a seventh distinct filter set makes size 7, so the oldest entry at
                // index 0 is finished and removed, leaving the six newest.
                first().activity.finish()
                removeAt(0)
            }
        }

        setContent {
            CategoryScreen(
                type = type,
                year = year,
                genre = genre,
                orderBy = orderBy,
                status = status,
                onBack = { finish() },
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remove this activity from the tracked category list
        CategoryStack.entries.removeAll { it.activity == this }
    }

}
