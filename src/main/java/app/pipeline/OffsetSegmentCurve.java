/*
 * Holds one object that each interface method casts to its own type. evaluate reads it as
 * TransferParameters for a two-piece curve with offsets. invoke reports the loading flag of a
 * PlaybackInfo to a player listener. execute runs a PendingOperation and returns its result, and
 * apply forwards to b_2.M.
 */
package app.pipeline;

import media.MediaPlayer;

import com.applovin.impl.tl;

import player.ExoPlayerImpl;
import player.PlaybackInfo;

import mapping.Mapper;

import persistence.PendingOperation;

import sync.SyncGuard;

import util.ListenerSet;

public final class OffsetSegmentCurve implements Curve, ListenerSet.Event, Mapper, SyncGuard.CriticalSection {
    public final Object request;

    public OffsetSegmentCurve(Object request) {
        this.request = request;
    }

    @Override
    public final Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b_2.M((Mapper) this.request, (tl) obj);
    }

    @Override
    public final Object execute() {
        return ((PendingOperation) this.request).perform();
    }

    @Override
    public final double evaluate(double d) {
        TransferParameters parameters = (TransferParameters) this.request;
        double slope = parameters.d;
        double threshold = parameters.e;
        // Power segment above the threshold, linear segment below it, both with offsets.
        if (d >= slope * threshold) {
            return (Math.pow(d - parameters.f, 1.0d / parameters.a) - parameters.c) / parameters.b;
        }
        // Below the threshold, g is removed before dividing by the slope. With d = 0.5, e = 0.1
        // and g = 0.02, an input of 0.04 (below 0.05) gives (0.04 - 0.02) / 0.5 = 0.04.
        return (d - parameters.g) / slope;
    }

    @Override
    public final void invoke(Object obj) {
        PlaybackInfo playbackInfo = (PlaybackInfo) this.request;
        MediaPlayer.Listener listener = (MediaPlayer.Listener) obj;
        int instanceId = ExoPlayerImpl.INSTANCE_ID;
        boolean isLoading = playbackInfo.isLoading;
        // A null listener throws NullPointerException here, before the callback runs.
        listener.getClass();
        listener.onIsLoadingChanged(playbackInfo.isLoading);
    }
}
