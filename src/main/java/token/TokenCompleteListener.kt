package token

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Logs the FCM registration token, or why it could not be had.
 */
class TokenCompleteListener : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            Log.d("TAG", "FCM token: ${task.result}")
        } else {
            Log.w("TAG", "Fetching FCM registration token failed", task.exception)
        }
    }
}
