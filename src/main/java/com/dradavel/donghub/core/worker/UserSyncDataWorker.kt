/*
 * Runs a one-off WorkManager job that downloads the signed-in user's bookmarks, episode likes and
 * watch history page by page and stores them locally. doWork drives runSync, which runs the three
 * phases in a fixed order and stops at the first phase that fails. Each phase saves a preference
 * flag once it finishes, and a phase whose flag is already true is skipped, so a later run resumes
 * from the first unfinished phase. Progress goes to WorkManager through setProgress and to the
 * user through one notification id, whose content each update replaces.
 */
package com.dradavel.donghub.core.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.dradavel.donghub.R
import com.google.firebase.messaging.FirebaseMessaging
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import entity.EpisodeLikeEntity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import model.EpisodeLikeItem
import model.HistoryItem
import model.SeriesItem
import repository.AnimeRepository
import repository.DatabaseRepository
import repository.UserPreferenceKeys
import repository.UserRepository
import sync.SyncPhase
import sync.SyncProgress

/**
 * Hilt supplies the three repositories, and WorkManager supplies the assisted context and
 * parameters. Every phase shares one paging and retry loop that keeps its state in a SyncProgress
 * counter field.
 */
@HiltWorker
class UserSyncDataWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val userRepository: UserRepository,
    private val animeRepository: AnimeRepository,
    private val databaseRepository: DatabaseRepository
) : CoroutineWorker(context, workerParams) {

    companion object {
        private const val CHANNEL_ID = "user_sync_worker_channel"
        private const val NOTIFICATION_ID = 1001
        /**
         * Counts failures in a row for one page, because a page that succeeds sets the count back
         * to zero.
         */
        private const val MAX_RETRY = 3
    }

    /**
     * One counter per phase holds its current page, whether more pages remain, the total item
     * count, the retry count and the start time; resetCounter sets all of these again.
     */
    private val bookmarkSync = SyncProgress(0).also { it.hasMorePages = true }
    private val historySync = SyncProgress(2).also { it.hasMorePages = true }
    private val episodeLikesSync = SyncProgress(1).also { it.hasMorePages = true }

    /**
     * Set at the start of both doWork and getForegroundInfo; showNotification and
     * createNotificationChannel need it set before they are called.
     */
    private lateinit var notificationManager: NotificationManager

    /**
     * A failure returned by runSync and a thrown exception both end as Result.failure carrying an
     * "error" entry, and the finally block clears the counters on every path.
     */
    override suspend fun doWork(): Result = try {
        notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        showNotification("Memulai sinkronisasi data user...")
        val startTime = System.currentTimeMillis()
        // Clears any counter state left in the instance before the phases start.
        resetCounters()

        if (runSync()) {
            showNotification("Sinkronisasi data berhasil diselesaikan", finished = true)
            Result.success()
        } else {
            showNotification("Sinkronisasi data gagal", finished = true, failed = true)
            Result.failure(workDataOf("error" to "Sinkronisasi gagal"))
        }
    } catch (e: Exception) {
        showNotification("Sinkronisasi data gagal: ${e.message}", finished = true, failed = true)
        Result.failure(workDataOf("error" to e.message))
    } finally {
        resetCounters()
    }

    /**
     * Uses NOTIFICATION_ID, so later showNotification calls update this foreground notification
     * and do not post a second one.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        // WorkManager may ask for this before doWork, which otherwise sets the manager.
        notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle("Sinkronisasi Data User")
            .setContentText("Menyinkronkan data user...")
            .setSmallIcon(android.R.drawable.ic_popup_sync)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        return ForegroundInfo(NOTIFICATION_ID, notification)
    }

    private fun resetCounters() {
        resetCounter(bookmarkSync)
        resetCounter(episodeLikesSync)
        resetCounter(historySync)
    }

    /**
     * Creating a channel that already exists with the same id is allowed, so both entry points can
     * call this.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Sinkronisasi Data User",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Notifikasi untuk proses sinkronisasi data user"
            setShowBadge(false)
            setSound(null, null)
            enableVibration(false)
        }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Percentages reported per step: 2, 5, 35, 65 and 95. Any exception, including one from the
     * repository setters, ends the run with false.
     */
    private suspend fun runSync(): Boolean {
        try {
            userRepository.let { repo ->
                notifyStep("Mempersiapkan sinkronisasi...", 0.02f, SyncPhase.INITIALIZING, "Langkah 1 dari 5", 0L)
                delay(800)

                notifyStep("Memulai sinkronisasi favorite...", 0.05f, SyncPhase.BOOKMARKS, "Langkah 2 dari 5", 0L)
                bookmarkSync.startTime = System.currentTimeMillis()
                // A failed phase returns before its flag is saved, so the next run repeats that
                // phase and the phases after it.
                if (!syncBookmarks()) return false
                repo.setBoolean(UserPreferenceKeys.BOOKMARKS_SYNCED, true)

                notifyStep("Memulai sinkronisasi episode likes...", 0.35f, SyncPhase.EPISODE_LIKES, "Langkah 3 dari 5", 0L)
                episodeLikesSync.startTime = System.currentTimeMillis()
                if (!syncEpisodeLikes()) return false
                repo.setBoolean(UserPreferenceKeys.EPISODE_LIKES_SYNCED, true)

                notifyStep("Memulai sinkronisasi history...", 0.65f, SyncPhase.HISTORY, "Langkah 4 dari 5", 0L)
                historySync.startTime = System.currentTimeMillis()
                if (!syncHistory()) return false

                notifyStep("Menyelesaikan sinkronisasi...", 0.95f, SyncPhase.FINALIZING, "Langkah 5 dari 5", 0L)
                delay(1000)

                // The history flag is saved only after the final delay, just before the whole sync
                // is marked complete.
                repo.setBoolean(UserPreferenceKeys.HISTORY_SYNCED, true)

                repo.setSyncCompleted(true)
                return true
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Pages start at 1 because the counter begins at 0 and is raised before each request. The loop
     * ends when a page is empty or its number equals pagination.lastPage. When pagination is null,
     * paging goes on until a page comes back empty.
     */
    private suspend fun syncBookmarks(): Boolean {
        resetCounter(bookmarkSync)
        if (userRepository.getBoolean(UserPreferenceKeys.BOOKMARKS_SYNCED) == true) return true

        val phase = SyncPhase.BOOKMARKS
        while (bookmarkSync.retryCount < MAX_RETRY) {
            try {
                bookmarkSync.currentPage = bookmarkSync.currentPage + 1
                val response = animeRepository.getBookmarks(bookmarkSync.currentPage).firstOrNull()
                // A null response and an unsuccessful response both take the catch path, so they
                // count as a retry just as a network error does.
                if (response == null || response.success != true) {
                    throw Exception("Response null atau tidak berhasil")
                }
                val pagination = response.pagination
                // The last page, or an empty page, ends the paging.
                if (response.data.isNotEmpty()) {
                    if (pagination?.lastPage == bookmarkSync.currentPage) {
                        bookmarkSync.hasMorePages = false
                    }
                } else {
                    bookmarkSync.hasMorePages = false
                }
                // Overwritten on each page with the server's total, or 0 when there is no
                // pagination.
                bookmarkSync.totalItems = pagination?.total ?: 0
                // Read once per page and passed to each series insert.
                val notify = userRepository.getBoolean(UserPreferenceKeys.SERIES_NOTIFICATIONS) ?: false
                coroutineScope {
                    // forEach calls syncSeries in turn, so the page's items are stored one after
                    // another. syncSeries catches its own errors, so one bad item does not fail
                    // the page.
                    response.data.forEach { series -> syncSeries(series, notify) }
                }
                delay(200)
                if (!bookmarkSync.hasMorePages) return true
                // Reached only when more pages remain; clearing the count lets each later page
                // have its own three attempts.
                bookmarkSync.retryCount = 0
            } catch (e: Exception) {
                bookmarkSync.retryCount = bookmarkSync.retryCount + 1
                // The next attempt asks for the failed page again.
                bookmarkSync.currentPage = bookmarkSync.currentPage - 1
                notifyStep(
                    "Gagal sinkronisasi bookmark (percobaan ${bookmarkSync.retryCount}/3)",
                    0f,
                    phase,
                    "Sedang mencoba ulang...",
                    0L
                )
                applicationContext.getString(phase.titleRes)
                e.message
                // For example, if page 4 fails three times in a row, the first two failures wait 5
                // seconds before page 4 is asked for again, and the third returns false at once.
                if (bookmarkSync.retryCount < MAX_RETRY) delay(5000) else return false
            }
        }
        return false
    }

    /**
     * Uses the same paging, stop and retry rules as syncBookmarks, with each like written as an
     * entity through the DAO.
     */
    private suspend fun syncEpisodeLikes(): Boolean {
        resetCounter(episodeLikesSync)
        if (userRepository.getBoolean(UserPreferenceKeys.EPISODE_LIKES_SYNCED) == true) return true

        val phase = SyncPhase.EPISODE_LIKES
        while (episodeLikesSync.retryCount < MAX_RETRY) {
            try {
                episodeLikesSync.currentPage = episodeLikesSync.currentPage + 1
                val response = animeRepository.getEpisodeLikes(episodeLikesSync.currentPage).firstOrNull()
                if (response == null || response.success != true) {
                    throw Exception("Response null atau tidak berhasil")
                }
                val pagination = response.pagination
                if (response.data.isNotEmpty()) {
                    if (pagination?.lastPage == episodeLikesSync.currentPage) {
                        episodeLikesSync.hasMorePages = false
                    }
                } else {
                    episodeLikesSync.hasMorePages = false
                }
                episodeLikesSync.totalItems = pagination?.total ?: 0
                coroutineScope {
                    response.data.forEach { like -> saveEpisodeLike(like) }
                }
                delay(200)
                if (!episodeLikesSync.hasMorePages) return true
                episodeLikesSync.retryCount = 0
            } catch (e: Exception) {
                episodeLikesSync.retryCount = episodeLikesSync.retryCount + 1
                // The next attempt asks for the failed page again.
                episodeLikesSync.currentPage = episodeLikesSync.currentPage - 1
                notifyStep(
                    "Gagal sinkronisasi episode likes (percobaan ${episodeLikesSync.retryCount}/3)",
                    0f,
                    phase,
                    "Sedang mencoba ulang...",
                    0L
                )
                applicationContext.getString(phase.titleRes)
                e.message
                if (episodeLikesSync.retryCount < MAX_RETRY) delay(5000) else return false
            }
        }
        return false
    }

    /**
     * Uses the same paging, stop and retry rules as syncBookmarks, with each item handed to
     * databaseRepository.insertHistory.
     */
    private suspend fun syncHistory(): Boolean {
        resetCounter(historySync)
        if (userRepository.getBoolean(UserPreferenceKeys.HISTORY_SYNCED) == true) return true

        val phase = SyncPhase.HISTORY
        while (historySync.retryCount < MAX_RETRY) {
            try {
                historySync.currentPage = historySync.currentPage + 1
                val response = animeRepository.getHistory(historySync.currentPage).firstOrNull()
                if (response == null || response.success != true) {
                    throw Exception("Response null atau tidak berhasil")
                }
                val pagination = response.pagination
                if (response.data.isNotEmpty()) {
                    if (pagination?.lastPage == historySync.currentPage) {
                        historySync.hasMorePages = false
                    }
                } else {
                    historySync.hasMorePages = false
                }
                historySync.totalItems = pagination?.total ?: 0
                val notify = userRepository.getBoolean(UserPreferenceKeys.SERIES_NOTIFICATIONS) ?: false
                coroutineScope {
                    response.data.forEach { item -> saveHistory(item) }
                }
                delay(200)
                if (!historySync.hasMorePages) return true
                historySync.retryCount = 0
            } catch (e: Exception) {
                historySync.retryCount = historySync.retryCount + 1
                // The next attempt asks for the failed page again.
                historySync.currentPage = historySync.currentPage - 1
                notifyStep(
                    "Gagal sinkronisasi history (percobaan ${historySync.retryCount}/3)",
                    0f,
                    phase,
                    "Sedang mencoba ulang...",
                    0L
                )
                applicationContext.getString(phase.titleRes)
                e.message
                if (historySync.retryCount < MAX_RETRY) delay(5000) else return false
            }
        }
        return false
    }

    /**
     * A failed insert is caught here, so the bookmark page goes on with its next series.
     */
    private suspend fun syncSeries(series: SeriesItem, notify: Boolean) {
        try {
            val topic = "series_${series.id}"
            try {
                // Subscribes to the FCM topic "series_" plus the series id and does not wait for
                // the result; the empty listener ignores the outcome.
                FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener { }
            } catch (e: Exception) {
                // Topic subscription is best-effort.
            }
            databaseRepository.insertSeries(series, notify)
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Stores only the like's id and series id, and swallows any insert error.
     */
    private suspend fun saveEpisodeLike(like: EpisodeLikeItem) {
        try {
            databaseRepository.database.episodeLikeDao().insert(EpisodeLikeEntity(like.id, like.seriesId))
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Swallows insert errors, so one bad history item does not stop the page.
     */
    private suspend fun saveHistory(item: HistoryItem) {
        try {
            databaseRepository.insertHistory(item)
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * When failed is true it takes priority over finished for the icon and title. A finished
     * notification is no longer ongoing and cancels itself on tap, while a progress one stays
     * ongoing.
     */
    private fun showNotification(message: String, finished: Boolean = false, failed: Boolean = false) {
        val icon = when {
            failed -> R.drawable.ic_sync_problem
            finished -> R.drawable.ic_done
            else -> R.drawable.mono_logo
        }

        val title = when {
            failed -> "Sinkronisasi Gagal"
            finished -> "Sinkronisasi Selesai"
            else -> "Sinkronisasi Data User"
        }

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(icon)
            .setOngoing(!finished)
            .setAutoCancel(finished)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(if (finished) NotificationCompat.CATEGORY_STATUS else NotificationCompat.CATEGORY_PROGRESS)
            .build()

        // The fixed id means this replaces whatever notification the worker showed last.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Publishes progress data with string step labels, a fixed total of 5 and a whole percentage;
     * for example, progress 0.35f becomes 35. Retry notices pass 0f, so they report 0 percent.
     */
    private suspend fun notifyStep(
        msg: String,
        progress: Float,
        phase: SyncPhase,
        step: String,
        estimatedTime: Long
    ) {
        setProgress(
            workDataOf(
                "currentStep" to step,
                "totalSteps" to 5,
                "percentage" to (progress * 100).toInt(),
                "message" to msg,
                "phase" to phase.name,
                "estimatedTime" to estimatedTime
            )
        )
        showNotification(msg)
    }

    /**
     * Called before each phase and at the start and end of doWork. The start time set here is
     * later set again by runSync just before the phase runs.
     */
    private fun resetCounter(counter: SyncProgress) {
        counter.currentPage = 0
        counter.hasMorePages = true
        counter.syncedItems = 0
        counter.totalItems = 0
        counter.retryCount = 0
        counter.startTime = System.currentTimeMillis()
    }

    /**
     * Returns 0 when nothing has been synced or no total is known, which avoids dividing by zero.
     * For example, 10 of 40 items synced in 5000 ms gives 500 ms per item, so 30 remaining items
     * give 15000 ms.
     */
    private fun estimateRemainingTime(counter: SyncProgress): Long {
        if (counter.syncedItems == 0 || counter.totalItems == 0) return 0
        val elapsed = System.currentTimeMillis() - counter.startTime
        val avgTimePerStep = elapsed.toFloat() / counter.syncedItems
        val remainingSteps = counter.totalItems - counter.syncedItems
        return (remainingSteps * avgTimePerStep).toLong()
    }

    /**
     * Maps the item fraction onto a range of progress values. For example, start 0.05, end 0.35
     * and 10 of 40 items give 0.3 × 0.25 + 0.05 = 0.125. With no total it returns start.
     */
    private fun interpolateProgress(start: Float, end: Float, counter: SyncProgress): Float =
        if (counter.totalItems == 0) start
        else (end - start) * (counter.syncedItems.toFloat() / counter.totalItems) + start
}
