/*
 * Holds one object used as TransferParameters by evaluate, as a PlaybackInfo by invoke (which
 * reports the playback state to a listener), and as a UnaryFunction by onSuccess (which passes the
 * result straight through).
 */
package app.pipeline;

import media.MediaPlayer;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnSuccessListener;

import functions.UnaryFunction;

import player.ExoPlayerImpl;
import player.PlaybackInfo;

import util.ListenerSet;

public final class ParamsAdapter implements Curve, OnSuccessListener, ListenerSet.Event {
    public final Object params;

    public ParamsAdapter(Object params) {
        this.params = params;
    }

    @Override
    public final double evaluate(double d) {
        TransferParameters parameters = (TransferParameters) this.params;
        double scale = parameters.b;
        double threshold = parameters.e;
        if (d >= threshold) {
            // An input equal to e takes this power branch. Example with a = 2, b = 1, c = 0, f =
            // 0, e = 0.5: an input of 0.6 gives 0.36.
            return Math.pow((d * scale) + parameters.c, parameters.a) + parameters.f;
        }
        // Below e, the result is the slope field d times the input, plus g.
        return (d * parameters.d) + parameters.g;
    }

    @Override
    public final void invoke(Object obj) {
        PlaybackInfo playbackInfo = (PlaybackInfo) this.params;
        MediaPlayer.Listener listener = (MediaPlayer.Listener) obj;
        int instanceId = ExoPlayerImpl.INSTANCE_ID;
        listener.onPlaybackStateChanged(playbackInfo.playbackState);
    }

    @Override
    public final void onSuccess(Object obj) {
        UnaryFunction callback = (UnaryFunction) this.params;
        int activityFlag = HiddenActivity.d;
        callback.invoke(obj);
    }
}
