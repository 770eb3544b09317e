/*
 * Runs the whole app once and prints what it does rather than asserting anything. It starts a
 * BackendServer, stores its base URL in the app prefs, then launches MainActivity twice. For each
 * launch, follow polls the "Navigation" log tag, screenshots every newly logged route and returns
 * after three seconds without a new one. The screenshot numbers run on across both launches
 * through the shared shots counter, so files from the second launch sort after those of the first.
 */
package com.dradavel.donghub

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The program's start (README): the backend stand-in on port -Dbackend.port (0: any free port),
 * then MainActivity under Robolectric, first as a first launch and then as a later one. Prints
 * each route it reaches and saves a screenshot of each screen under target/screens/.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The folder is emptied and recreated when the test class is instantiated, so each run
     * replaces the previous run's screenshots.
     */
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        // A missing or non-numeric backend.port property falls back to 0, letting the server pick
        // any free port.
        val server = BackendServer(System.getProperty("backend.port")?.toIntOrNull() ?: 0).start()
        println("backend stand-in at ${server.baseUrl}")
        // commit writes synchronously, so the URL is stored before the first launch reads it.
        prefs().edit().putString("baseUrl", server.baseUrl).commit()
        listOf("first launch", "later launch").forEach { launch ->
            println("== $launch")
            // ShadowLog keeps the first launch's entries, so the count taken before launching
            // marks where this launch's routes begin.
            val before = ShadowLog.getLogsForTag("Navigation").size
            val scenario = launchMain()
            follow(scenario, before)
            scenario.close()
        }
        server.stop()
    }

    /** Prints each route the log shows and screenshots the screen, until none comes for three seconds. */
    private fun follow(scenario: ActivityScenario<MainActivity>, before: Int) {
        var printed = before
        var quietSince = System.currentTimeMillis()
        // quietSince is reset on every new route. For example, routes logged at 0 s and 2 s keep
        // the loop running until about 5 s.
        while (System.currentTimeMillis() - quietSince < 3_000) {
            val routes = ShadowLog.getLogsForTag("Navigation").map { it.msg.removePrefix("route: ") }
            if (routes.size > printed) {
                // drop skips routes already handled, and distinct gives a route logged twice
                // within one poll a single screenshot.
                routes.drop(printed).distinct().forEach { route ->
                    val file = File(screens, "%02d-%s.png".format(++shots, route))
                    scenario.onActivity { activity ->
                        val view = activity.window.decorView
                        // This relies on the decor view being laid out, because createBitmap
                        // rejects a zero width or height.
                        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                        view.draw(Canvas(bitmap))
                        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    }
                    println("route: $route (screenshot ${file.path})")
                }
                // printed counts every log entry, duplicates included, so the next poll starts
                // exactly after what was seen.
                printed = routes.size
                quietSince = System.currentTimeMillis()
            }
            // Idling Compose lets navigation and logging move on between polls, and the short
            // sleep keeps the loop from spinning.
            compose.waitForIdle()
            Thread.sleep(50)
        }
    }
}
