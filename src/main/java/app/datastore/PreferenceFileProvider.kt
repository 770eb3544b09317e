package app.datastore

import android.content.Context
import java.io.File

/**
 * Resolves the on-disk preferences file path for a [DataStoreDelegate] instance.
 */
class PreferenceFileProvider(
    val context: Context,
    val delegate: DataStoreDelegate,
) : () -> File {

    override fun invoke(): File {
        // Example: name "settings" resolves to filesDir/datastore/settings.preferences_pb under
        // the application context.
        val appContext = context.applicationContext
        val fileName = "${delegate.name}.preferences_pb"
        return File(appContext.filesDir, "datastore/$fileName")
    }
}
