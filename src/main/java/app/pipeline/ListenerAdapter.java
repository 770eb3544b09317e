/*
 * Holds one target object whose type depends on the method called: a Format for getScore, an
 * RgbColorSpace for evaluate, a FirebaseMessaging for onSuccess, and a CountDownLatch for then.
 * getScore gives 1 to a codec whose MIME type equals the format's sample or alternative MIME type
 * and that supports the format, and 0 otherwise. evaluate applies the color space's eotf and
 * clamps the result into its range.
 */
package app.pipeline;

import topics.TopicsSubscriber;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import executors.SharedExecutors;

import media.Format;

import mediacodec.CodecInfo;
import mediacodec.CodecUtil;

import ranges.RangeUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public final class ListenerAdapter implements Curve, CodecUtil.ScoreProvider, Continuation, OnSuccessListener {
    public final Object target;

    public ListenerAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final int getScore(Object obj) {
        boolean mimeTypeMatches;
        Format format = (Format) this.target;
        CodecInfo codecInfo = (CodecInfo) obj;
        Pattern pattern = CodecUtil.PROFILE_PATTERN;
        codecInfo.getClass();
        String sampleMimeType = format.sampleMimeType;
        String codecMimeType = codecInfo.mimeType;
        // A codec that matches only the alternative MIME type still counts as a match.
        if (codecMimeType.equals(sampleMimeType) || codecMimeType.equals(CodecUtil.getAlternativeMimeType(format))) {
            mimeTypeMatches = true;
        } else {
            mimeTypeMatches = false;
        }
        // Because && short-circuits, isFormatSupported runs only after a MIME match.
        return (mimeTypeMatches && codecInfo.isFormatSupported(format, false)) ? 1 : 0;
    }

    @Override
    public final double evaluate(double d) {
        RgbColorSpace colorSpace = (RgbColorSpace) this.target;
        // The clamp comes after the transfer function; with min 0 and max 1, an eotf output of 1.2
        // becomes 1.
        return RangeUtils.coerceIn(colorSpace.eotf.evaluate(d), colorSpace.min, colorSpace.max);
    }

    @Override
    public final void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        TopicsSubscriber subscriber = (TopicsSubscriber) obj;
        if (firebaseMessaging.f.b()) {
            subscriber.startSyncIfNeeded();
        }
    }

    @Override
    public final Object then(Task task) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executorService = SharedExecutors.DEFAULT;
        // The task's outcome is never inspected, so any completion counts the latch down once.
        countDownLatch.countDown();
        return null;
    }
}
