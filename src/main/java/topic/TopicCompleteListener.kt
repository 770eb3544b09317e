package topic

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Logs whether the topic subscription went through.
 */
class TopicCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        Log.d("TAG", if (task.isSuccessful) "Subscribed to topic" else "Topic subscription failed")
    }
}
