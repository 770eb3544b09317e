/*
 * Sets up process-wide services at startup and splits the work by process. In the :error_handler
 * process it only ensures a FirebaseApp exists and installs DonghubExceptionHandler. In other
 * processes it starts SessionTracker and network monitoring and observes the process lifecycle, so
 * onStateChanged pauses and resumes them between background and foreground. It also enables
 * Crashlytics, builds the media SimpleCache shared through the companion object, clears cached
 * config, initializes downloads and installs the crash handler last. Hilt fills the @Inject fields
 * inside super.onCreate(), so they can't be read before that call.
 */
package com.dradavel.donghub

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import app.AppLifecycleCallbacks
import app.DownloadManager
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.memory.MemoryCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config.ConfigStore
import core.ConfigManager
import crash.DonghubExceptionHandler
import dagger.hilt.android.HiltAndroidApp
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.NetworkManager
import session.SessionTracker
import update.DeviceUtils

@HiltAndroidApp
class DonghubMainApp : Application(), r4.a_2, SingletonImageLoader.Factory, LifecycleEventObserver {

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var configManager: ConfigManager

    @Inject
    lateinit var downloadManager: DownloadManager

    // Application-level scope that is not tied to any Activity
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Coil calls this to build the shared loader. The memory cache takes Coil's default share of
     * available memory, and the disk cache lives in cacheDir/image_cache. A device-capability flag
     * goes into the loader's extras.
     */
    override fun newImageLoader(context: PlatformContext): ImageLoader =
        ImageLoader.Builder(this)
            .memoryCache {
                MemoryCache.Builder()
                    .maxSizePercent(context)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(File(context.cacheDir, "image_cache"))
                    .build()
            }
            .components {
                add(OkHttpNetworkFetcherFactory())
                add(L4.a_2())
            }
            // Crossfade follows the system animator duration scale
            .crossfade((Settings.Global.getFloat(contentResolver, "animator_duration_scale", 1.0f) * 300).toInt())
            .apply {
                extras[V4.i_2.i] = DeviceUtils.isCapableDevice(this@DonghubMainApp)
            }
            .build()

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP shortly
     * after the last one stops, so these branches track the whole app.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                try {
                    val tracker = SessionTracker.getInstance()
                    tracker.isInForeground = true
                    // A null isActive counts as inactive. The two checks are independent, so an
                    // active tracker that was never started gets both resume() and start().
                    if (tracker.isActive.value == true) {
                        tracker.resume()
                    }
                    if (!tracker.isStarted) {
                        tracker.start()
                    }
                    networkManager.startMonitoring()
                } catch (e: Exception) {
                    // Foreground work is best effort
                }
            }
            Lifecycle.Event.ON_STOP -> {
                try {
                    val tracker = SessionTracker.getInstance()
                    tracker.isInForeground = false
                    tracker.job?.cancel()
                    tracker.job = null
                    val manager = networkManager
                    if (manager.isMonitoring) {
                        // Stop network monitoring while the app is in the background
                        try {
                            val connectivityManager = manager.connectivityManager
                            connectivityManager.unregisterNetworkCallback(manager.networkCallback!!)
                            manager.isMonitoring = false
                            manager.currentNetwork = null
                            manager.monitorJob?.cancel()
                            manager.monitorJob = null
                        } catch (e: Exception) {
                            // Whatever step failed, isMonitoring is cleared. The callback, network
                            // and job fields keep whatever values they had reached.
                            manager.isMonitoring = false
                        }
                    }
                } catch (e: Exception) {
                    // Background work is best effort
                }
            }
            else -> {}
        }
    }

    // Checks if the current process is the :error_handler process.
    fun isErrorHandlerProcess(): Boolean {
        // Matches Process.myPid() against runningAppProcesses. A null list, no match or any
        // exception gives null, which the return line treats as not the error-handler process.
        val processName = try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = activityManager.runningAppProcesses
            processes?.find { it.pid == Process.myPid() }?.processName
        } catch (e: Exception) {
            null
        }
        return processName?.contains(":error_handler") == true
    }

    override fun onCreate() {
        super.onCreate()
        // Initializes only when no app exists yet, because initializeApp throws if the default app
        // was already created. This gives every process a default FirebaseApp.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this)
        }

        // Skip app initialization in error handler process
        if (!isErrorHandlerProcess()) {
            try {
                val onStarted: () -> Unit = { networkManager.startMonitoring() }
                // A fresh main-thread scope posts this block, so start() runs after onCreate
                // returns. Monitoring begins only once start() has finished. The surrounding try
                // catches launch failures only, not errors inside the block.
                CoroutineScope(Dispatchers.Main).launch {
                    SessionTracker.getInstance().start()
                    onStarted()
                }
            } catch (e: Exception) {
                // Silently continue if critical systems fail
            }
        }

        // The error handler process only installs the crash handler
        if (isErrorHandlerProcess()) {
            val context = applicationContext
            // The cast requires a default handler to already be set. That handler is passed on to
            // DonghubExceptionHandler.
            val originalHandler =
                Thread.getDefaultUncaughtExceptionHandler() as Thread.UncaughtExceptionHandler

            Thread.setDefaultUncaughtExceptionHandler(
                DonghubExceptionHandler(context, originalHandler)
            )
            return
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        applicationScope.launch {
            // getInstance() throws IllegalStateException when no default app exists, which gives
            // false. Any other exception counts as initialized only in debug builds.
            val isFirebaseInitialized = try {
                FirebaseApp.getInstance()
                true
            } catch (e: IllegalStateException) {
                false
            } catch (e: Exception) {
                com.dradavel.donghub.BuildConfig.DEBUG
            }

            if (isFirebaseInitialized) {
                // Ensure data collection is enabled
                FirebaseCrashlytics.getInstance().apply {
                    setCrashlyticsCollectionEnabled(true)
                    checkForUnsentReports().addOnSuccessListener { hasReports ->
                        if (hasReports) {
                            sendUnsentReports()
                        }
                    }
                }
            }
        }

        // Media cache for the player
        cacheEvictor = NoOpCacheEvictor()
        // NoOpCacheEvictor never removes entries, so media_cache has no size limit. The provider
        // keeps the cache index in a database owned by this app.
        databaseProvider = StandaloneDatabaseProvider(this)
        val mediaCacheDir = File(cacheDir, "media_cache")
        mediaCacheDir.mkdirs()
        // Media3 allows one SimpleCache per folder at a time, so this instance is built once per
        // process and shared through the companion object.
        simpleCache = SimpleCache(
            mediaCacheDir,
            cacheEvictor,
            databaseProvider
        )
        // Runs on every cold start in ConfigManager's own scope, independent of applicationScope
        // and of the remaining steps here.
        configManager.scope.launch {
            configManager.configStore.clearConfigCacheData()
        }

        applicationScope.launch {
            downloadManager.initialize()
        }

        // Register ActivityLifecycleCallbacks for lifecycle management
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks(this))

        // Install the crash handler
        val configuredContext = applicationContext

        val originalHandler =
            Thread.getDefaultUncaughtExceptionHandler() as Thread.UncaughtExceptionHandler

        Thread.setDefaultUncaughtExceptionHandler(
            DonghubExceptionHandler(configuredContext, originalHandler)
        )
    }

    companion object {
        lateinit var simpleCache: SimpleCache
        lateinit var cacheEvictor: NoOpCacheEvictor
        lateinit var databaseProvider: StandaloneDatabaseProvider
    }
}
