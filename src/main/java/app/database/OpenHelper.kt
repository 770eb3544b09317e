/*
 * Lets the first access to readableDatabase or writableDatabase run openDatabase, passing true for
 * a write access and false for a read access. After openDatabase returns, the opened flag is set,
 * and later accesses skip the call. Other operations are declared but not served, and copyFromFile
 * has no copy source.
 */
package app.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.io.File
import java.io.IOException

/**
 * Open helper that runs [openDatabase] once, before the first database access.
 */
internal class OpenHelper : SupportSQLiteOpenHelper, DelegatingOpenHelper {
    // Set once the first database access has run [openDatabase].
    @JvmField
    var opened: Boolean = false
    lateinit var callback: DatabaseCallback

    /**
     * A null delegate reports that no wrapped helper receives these calls.
     */
    override val delegate: SupportSQLiteOpenHelper?
        get() = null

    override val databaseName: String
        get() {
            throw NullPointerException()
        }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        throw NullPointerException()
    }

    override val writableDatabase: SupportSQLiteDatabase
        get() {
            // opened is set only after openDatabase returns, so if openDatabase throws, the next
            // access calls it again.
            if (!opened) {
                openDatabase(true)
                opened = true
            }
            throw NullPointerException()
        }

    override val readableDatabase: SupportSQLiteDatabase
        get() {
            if (!opened) {
                openDatabase(false)
                opened = true
            }
            throw NullPointerException()
        }

    @Synchronized
    override fun close() {
        throw NullPointerException()
    }

    fun openDatabase(writable: Boolean) {
        throw NullPointerException()
    }

    // No copy source is configured, so copying always fails.
    @Throws(IOException::class)
    fun copyFromFile(file: File) {
        throw IllegalStateException("copyFromAssetPath, copyFromFile and copyFromInputStream are all null!")
    }
}
