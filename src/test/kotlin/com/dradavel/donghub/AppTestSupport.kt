/*
 * Shared helpers for Robolectric UI tests of MainActivity. A test usually starts the backend
 * server and writes its base URL into the app's preferences, then launches the activity and drives
 * the Compose tree and the view hierarchy. It uses waitFor to poll the main looper until a route,
 * text or state appears. Route checks read the last "Navigation" log line, so they depend on the
 * app logging each route with a "route: " prefix. Sign-in goes through FirebaseAuth with a
 * hand-built Google ID token, and the crash and toast helpers read Robolectric's shadows.
 */
package com.dradavel.donghub

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.google.firebase.auth.GoogleAuthProvider
import org.robolectric.shadows.ShadowLog

/** Starts the backend stand-in and points the app's settings at it, as a first launch. */
fun startBackend(firstLaunch: Boolean = true): BackendServer {
    val server = BackendServer().start()
    // clear() wipes all earlier keys, so each test starts with only these two settings, and
    // commit() writes synchronously so an activity launched right after sees them.
    prefs().edit().clear()
        .putString("baseUrl", server.baseUrl)
        .putBoolean("isFirstTime", firstLaunch)
        .commit()
    return server
}

fun prefs() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

/** Starts MainActivity; first Firebase, whose content provider Robolectric doesn't start as the platform would. */
fun launchMain(extras: Intent.() -> Unit = {}): ActivityScenario<MainActivity> {
    // Sets up the provider only when no FirebaseApp exists yet, so a second launch in the same
    // test doesn't initialise Firebase twice.
    if (FirebaseApp.getApps(ApplicationProvider.getApplicationContext()).isEmpty()) {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.dradavel.donghub.firebaseinitprovider")
    }
    // extras runs on the Intent before launch, for example to add a seriesId.
    return ActivityScenario.launch(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).apply(extras))
}

/** Grants the media permissions that downloads ask for. */
fun grantMediaPermissions() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES
)

/** Runs the block with a default uncaught-exception handler that records what reaches it, then puts the old one back. */
fun recordingCrashes(block: (List<Throwable>) -> Unit) {
    val before = Thread.getDefaultUncaughtExceptionHandler()
    val crashes = mutableListOf<Throwable>()
    // The block gets this live list, so it can check it after triggering work that crashes on
    // another thread.
    Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
    try {
        block(crashes)
    } finally {
        // Restoring the handler in finally keeps it from carrying into later tests, even when the
        // block throws.
        Thread.setDefaultUncaughtExceptionHandler(before)
    }
}

/** The last route the navigation host reached, from its log. */
fun currentRoute(): String? = ShadowLog.getLogsForTag("Navigation").lastOrNull()?.msg?.removePrefix("route: ")

/** Lets the main looper and the backend calls run until the condition holds. */
fun ComposeTestRule.waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    // The deadline is checked only after a failed condition, so the condition is always evaluated
    // at least once, and a timeout throws IllegalStateException through check.
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // Each round settles the main looper and Compose first; the 20 ms sleep between rounds
        // lets backend calls on other threads progress.
        waitForIdle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        Thread.sleep(20)
    }
}

/**
 * Matches only once navigation has logged the target as its latest route.
 */
fun ComposeTestRule.waitForRoute(route: String) = waitFor { currentRoute() == route }

/**
 * Counts nodes in the unmerged tree and never throws, so it serves as an existence check inside
 * waitFor.
 */
fun ComposeTestRule.onAllNodesWithTextCount(text: String) =
    onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size

/**
 * A breadth-first search from root that returns the first view of type T in that order, or null;
 * reified T lets the is-check work at runtime.
 */
inline fun <reified T : View> findView(root: View): T? {
    val views = ArrayDeque(listOf(root))
    while (views.isNotEmpty()) {
        val view = views.removeFirst()
        if (view is T) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) views.add(view.getChildAt(i))
    }
    return null
}

/** The first back shows the exit toast and stays; the second starts the launcher. */
fun assertDoubleBackLeaves(activity: MainActivity) {
    // Emptying the queue first means the reads below see only what the back presses start.
    while (shadowOf(activity).nextStartedActivity != null) Unit // what started before, e.g. the notification permission request
    activity.onBackPressedDispatcher.onBackPressed()
    assertEquals("Tap Sekali Lagi Untuk Keluar", ShadowToast.getTextOfLatestToast())
    // The first press must start nothing.
    assertNull(shadowOf(activity).nextStartedActivity)
    activity.onBackPressedDispatcher.onBackPressed()
    val home = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_MAIN, home.action)
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
}

/** Taps a tab of the bottom bar: 0 home, 1 schedule, 2 catalog, 3 library, 4 subscriptions. */
fun ActivityScenario<MainActivity>.clickTab(index: Int) = onActivity {
    // The !! fails the test when the window has no such bar; the tabs are children of the bar's
    // first child, so index follows their order there.
    val bar = findView<np.com.susanthapa.curved_bottom_navigation.CurvedBottomNavigationView>(it.window.decorView)!!
    (bar.getChildAt(0) as ViewGroup).getChildAt(index).performClick()
}

/** Signs a Google user in through the Firebase Auth stand-in, as One Tap would hand over its token. */
fun signIn(uid: String, name: String = "Budi", email: String = "budi@example.com") {
    // Builds only the middle part of a JWT, the claims JSON encoded as unpadded base64url; the
    // header and signature parts are fixed words, and for example uid "user-1" becomes the sub
    // claim.
    val payload = java.util.Base64.getUrlEncoder().withoutPadding()
        .encodeToString("""{"sub":"$uid","name":"$name","email":"$email","email_verified":true}""".toByteArray())
    // The returned Task is not awaited, so sign-in finishes asynchronously after this returns.
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("header.$payload.signature", null))
}

fun signOut() = FirebaseAuth.getInstance().signOut()
