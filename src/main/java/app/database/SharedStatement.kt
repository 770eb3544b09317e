package app.database

import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shares one compiled [SupportSQLiteStatement] of [database] between callers. A caller that finds
 * the shared statement in use gets a newly compiled one instead.
 */
internal abstract class SharedStatement(
    public val database: AppDatabase
) {
    private val running = AtomicBoolean(false)

    private val statement: Lazy<SupportSQLiteStatement> = lazy {
        createNewStatement()
    }

    public abstract fun createQuery(): String

    public fun acquire(): SupportSQLiteStatement {
        database.assertNotMainThread()
        // Only the caller that flips running from false to true gets the shared statement;
        // concurrent callers get their own compiled copy, which release ignores.
        return when (running.compareAndSet(false, true)) {
            true -> statement.value
            else -> createNewStatement()
        }
    }

    public fun release(statement: SupportSQLiteStatement) {
        // Identity check: only the shared instance frees running for the next acquire.
        if (statement === this.statement.value) {
            running.set(false)
        }
    }

    private fun createNewStatement(): SupportSQLiteStatement {
        val query = createQuery()
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.openHelper.writableDatabase.compileStatement(query)
    }
}
