package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.handlers.NoOpCorruptionHandler
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * Property delegate that lazily creates one preferences data store per delegate instance.
 */
class DataStoreDelegate(
    /** The DataStore file name. Becomes part of the preferences filename on disk. */
    val name: String,
    /** Optional corruption handler; `null` falls back to [NoOpCorruptionHandler]. */
    val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    /** Produces the migrations for the application context. */
    val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    /** Coroutine scope handed to the store. */
    val scope: CoroutineScope,
) {
    /** Null until the first property access creates the store. */
    @Volatile
    var cachedStore: G1.b_2? = null

    /** Lock for the lazy construction path. */
    val lock = Any()

    operator fun getValue(thisRef: Context, property: KProperty<*>): G1.b_2 {
        // Fast path reads the volatile field once, with no locking, after the store exists.
        val existing = cachedStore
        if (existing != null) return existing

        return synchronized(lock) {
            // Checked again under the lock so concurrent first accesses build only one store.
            if (cachedStore == null) {
                // thisRef only supplies the application context, so any receiver resolves to the
                // same store.
                val appContext = thisRef.applicationContext
                val migrations = produceMigrations(appContext)
                val produceFile = PreferenceFileProvider(appContext, this)
                val fileStorage = G1.c_2(produceFile)
                // A null corruption handler is replaced here, at construction time.
                val handler = corruptionHandler ?: NoOpCorruptionHandler<Preferences>()
                val dataSource = D1.q_2(
                    fileStorage,
                    listOf(D1.e_2(migrations, null)),
                    handler,
                    scope,
                )
                cachedStore = G1.b_2(dataSource)
            }
            cachedStore!!
        }
    }
}
