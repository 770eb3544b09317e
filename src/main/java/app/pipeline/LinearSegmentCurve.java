/*
 * Holds one state object that each interface method casts to its own type, so an instance works
 * only through the method matching what it was built with. evaluate reads the state as
 * TransferParameters for a two-piece curve. invoke passes it to a player listener as new media
 * metadata. then queues a TopicOperation tagged "U" for the state's topic string and starts
 * syncing. apply forwards the state and a JSON array to b_2.O.
 */
package app.pipeline;

import topics.TopicOperation;
import topics.TopicsSubscriber;

import media.MediaMetadata;
import media.MediaPlayer;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import player.ExoPlayerImpl;

import mapping.Mapper;

import util.ListenerSet;

import org.json.JSONArray;

public final class LinearSegmentCurve implements Curve, ListenerSet.Event, Mapper, SuccessContinuation {
    public final Object state;

    public LinearSegmentCurve(Object state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b_2.O((com.applovin.impl.sdk.ad.b_2) this.state, (JSONArray) obj);
    }

    @Override
    public final double evaluate(double d) {
        TransferParameters parameters = (TransferParameters) this.state;
        double slope = parameters.d;
        double threshold = parameters.e;
        // Power segment above the threshold, linear segment below it.
        if (d >= slope * threshold) {
            return (Math.pow(d, 1.0d / parameters.a) - parameters.c) / parameters.b;
        }
        // Example with d = 0.5 and e = 0.04: an input of 0.01 is below 0.5 × 0.04 = 0.02, so it
        // returns 0.01 / 0.5 = 0.02.
        return d / slope;
    }

    @Override
    public final void invoke(Object obj) {
        MediaMetadata mediaMetadata = (MediaMetadata) this.state;
        MediaPlayer.Listener listener = (MediaPlayer.Listener) obj;
        int instanceId = ExoPlayerImpl.INSTANCE_ID;
        listener.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final Task then(Object obj) {
        String topic = (String) this.state;
        TopicsSubscriber subscriber = (TopicsSubscriber) obj;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.m;
        // A null subscriber throws here, before any operation is built or queued.
        subscriber.getClass();
        TopicOperation operation = new TopicOperation("U", topic);
        Task<Void> task = subscriber.enqueueOperation(operation);
        subscriber.startSyncIfNeeded();
        // The task returned is the one from enqueueOperation, obtained before startSyncIfNeeded
        // runs.
        return task;
    }
}
