/*
 * Its owner and kind decide the behavior. evaluate reads owner as TransferParameters for a
 * two-piece curve without offsets. invoke, when kind is 2, reports playback state and
 * play-when-ready from a PlaybackInfo. onFailure reports a credential-creation error through a
 * HiddenActivity. onSuccess hands the result to a UnaryFunction.
 */
package app.pipeline;

import media.MediaPlayer;

import android.os.ResultReceiver;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import analytics.AnalyticsListener;

import checks.NullChecks;

import credentials.CredentialErrorCodes;

import functions.UnaryFunction;

import player.ExoPlayerImpl;
import player.PlaybackInfo;

import util.ListenerSet;

public final class TaggedAdapter implements Curve, OnFailureListener, ListenerSet.Event, OnSuccessListener {
    /**
     * Read only by invoke: 2 selects the player-state callback and every other value takes the
     * default branch.
     */
    public final int kind;
    public final Object owner;

    public TaggedAdapter(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final double evaluate(double d) {
        TransferParameters parameters = (TransferParameters) this.owner;
        double scale = parameters.b;
        if (d >= parameters.e) {
            return Math.pow((d * scale) + parameters.c, parameters.a);
        }
        // Example with a = 2, b = 1, c = 0, d = 0.5, e = 0.1: an input of 0.05 is below e and
        // gives 0.025, while 0.3 gives 0.09.
        return parameters.d * d;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 2:
                PlaybackInfo playbackInfo = (PlaybackInfo) this.owner;
                MediaPlayer.Listener listener = (MediaPlayer.Listener) obj;
                int instanceId = ExoPlayerImpl.INSTANCE_ID;
                boolean playWhenReady = playbackInfo.playWhenReady;
                listener.onPlayerStateChanged(playbackInfo.playbackState, playWhenReady);
                return;
            // For any kind other than 2, the listener is only null-checked through getClass(), and
            // no callback is made.
            default:
                ((AnalyticsListener) obj).getClass();
                return;
        }
    }

    @Override
    public final void onFailure(Exception e) {
        String errorType;
        HiddenActivity hiddenActivity = (HiddenActivity) this.owner;
        int activityFlag = HiddenActivity.d;
        // Only a b_2 whose status code is in RETRYABLE maps to CREATE_INTERRUPTED; every other
        // exception maps to CREATE_UNKNOWN.
        if (e instanceof com.google.android.gms.common.api.b_2
                && CredentialErrorCodes.RETRYABLE.contains(Integer.valueOf(((com.google.android.gms.common.api.b_2) e).getStatusCode()))) {
            errorType = "CREATE_INTERRUPTED";
        } else {
            errorType = "CREATE_UNKNOWN";
        }
        ResultReceiver resultReceiver = hiddenActivity.b;
        // The receiver is checked before it is passed on with the error type and a message that
        // includes the exception's own message.
        NullChecks.checkNotNull(resultReceiver);
        hiddenActivity.a(resultReceiver, errorType, "During create public key credential, fido registration failure: " + e.getMessage());
    }

    @Override
    public final void onSuccess(Object obj) {
        UnaryFunction callback = (UnaryFunction) this.owner;
        callback.invoke(obj);
    }
}
