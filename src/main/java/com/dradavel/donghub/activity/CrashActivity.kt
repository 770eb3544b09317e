package com.dradavel.donghub.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.dradavel.donghub.ui.screens.CrashScreen
import crash.ThrowableSerializer
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.json.Json

/**
 * Shows the crash report for the throwable passed in the intent.
 */
@AndroidEntryPoint
@SuppressLint("CustomSplashScreen")
class CrashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Deserialize the throwable from the Intent extras; null if missing or invalid
        val throwable: Throwable? = try {
            val errorStr = intent.getStringExtra("Throwable")
            // A missing extra makes !! throw. The catch turns that into null, the same as for
            // malformed JSON, and CrashScreen then receives a null exception.
            Json.decodeFromString(ThrowableSerializer, errorStr!!)
        } catch (e: Exception) {
            null
        }

        val exception = throwable

        setContent {
            CrashScreen(onBack = { finish() }, exception = exception)
        }
    }
}
