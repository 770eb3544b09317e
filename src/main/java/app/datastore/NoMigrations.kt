/*
 * A stateless singleton function that gives the same empty result for every Context, so one
 * instance serves all callers.
 */
package app.datastore

import android.content.Context

/**
 * Ignores the given [Context] and returns an empty list.
 */
object NoMigrations : (Context) -> List<Nothing> {
    /**
     * Fits as a produceMigrations argument, since List<Nothing> is a subtype of any List.
     */
    override fun invoke(context: Context): List<Nothing> {
        return emptyList()
    }
}
