/*
 * Acts as a multi-purpose callback object: each interface method casts its argument to the type it
 * expects, and only fromBundle reads mode. fromBundle rebuilds a MediaItem for mode 1, or a
 * Tracks.Group for any other mode, using defaults for absent sub-bundles and arrays. getScore
 * ranks codecs by name alone, and evaluate applies a sign-preserving two-piece curve. The
 * remaining methods pass the argument to a single call, or wrap it in a SyncException.
 */
package app.pipeline;

import media.Bundleable;
import media.MediaItem;
import media.MediaMetadata;
import media.TrackGroup;
import media.Tracks;

import util.Consumer;
import util.Util;

import android.os.Bundle;

import com.applovin.impl.hc;
import com.applovin.impl.qh;

import events.EventDispatcher;

import mediacodec.CodecInfo;
import mediacodec.CodecUtil;

import persistence.EventStore;

import sync.SyncException;

import transport.Encoding;

import java.util.regex.Pattern;

public final class BundleDecoder implements Curve, Bundleable.Creator, Consumer, CodecUtil.ScoreProvider, hc.a_2, EventStore.Function {
    /**
     * Fixed at construction. In fromBundle, 1 selects MediaItem decoding and every other value
     * selects Tracks.Group decoding.
     */
    public final int mode;

    public BundleDecoder(int mode) {
        this.mode = mode;
    }

    @Override
    public final void a(Object obj) {
        ((qh.c_2) obj).b();
    }

    @Override
    public final void accept(Object obj) {
        ((EventDispatcher.Handler) obj).dispatch();
    }

    @Override
    public final Object apply(Object obj) {
        Encoding encoding = EventStore.ENCODING;
        // Always throws, with the received object as the cause, so this function never returns a
        // value.
        throw new SyncException("Timed out while trying to acquire the lock.", (Throwable) obj);
    }

    @Override
    public final int getScore(Object obj) {
        CodecInfo codecInfo = (CodecInfo) obj;
        Pattern pattern = CodecUtil.PROFILE_PATTERN;
        String name = codecInfo.name;
        // Software codecs rank first; the raw MTK audio decoder ranks last before API 26.
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            return 1;
        }
        // Example: before API 26, OMX.MTK.AUDIO.DECODER.RAW scores -1 and any other unmatched name
        // scores 0; from API 26 on, it scores 0 too.
        return (Util.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? -1 : 0;
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        switch (this.mode) {
            case 1:
                // An absent or null media id becomes the empty string, so the getClass() null
                // check below passes for a missing key.
                String mediaId = bundle.getString(MediaItem.FIELD_MEDIA_ID, "");
                mediaId.getClass();
                Bundle liveBundle = bundle.getBundle(MediaItem.FIELD_LIVE_CONFIGURATION);
                // Each optional sub-bundle is decoded by its own CREATOR; when it is absent, a
                // shared UNSET or EMPTY constant is used instead.
                MediaItem.LiveConfiguration liveConfiguration = liveBundle == null ? MediaItem.LiveConfiguration.UNSET : (MediaItem.LiveConfiguration) MediaItem.LiveConfiguration.CREATOR.fromBundle(liveBundle);
                Bundle metadataBundle = bundle.getBundle(MediaItem.FIELD_MEDIA_METADATA);
                MediaMetadata mediaMetadata = metadataBundle == null ? MediaMetadata.EMPTY : (MediaMetadata) MediaMetadata.CREATOR.fromBundle(metadataBundle);
                Bundle clippingBundle = bundle.getBundle(MediaItem.FIELD_CLIPPING_PROPERTIES);
                MediaItem.ClippingProperties clippingProperties = clippingBundle == null ? MediaItem.ClippingProperties.UNSET : (MediaItem.ClippingProperties) MediaItem.ClippingConfiguration.CREATOR.fromBundle(clippingBundle);
                Bundle requestBundle = bundle.getBundle(MediaItem.FIELD_REQUEST_METADATA);
                MediaItem.RequestMetadata requestMetadata = requestBundle == null ? MediaItem.RequestMetadata.EMPTY : (MediaItem.RequestMetadata) MediaItem.RequestMetadata.CREATOR.fromBundle(requestBundle);
                Bundle localBundle = bundle.getBundle(MediaItem.FIELD_LOCAL_CONFIGURATION);
                // The local configuration is the only part that stays null when its bundle is
                // missing.
                return new MediaItem(mediaId, clippingProperties, localBundle == null ? null : (MediaItem.LocalConfiguration) MediaItem.LocalConfiguration.CREATOR.fromBundle(localBundle), liveConfiguration, mediaMetadata, requestMetadata);
            default:
                Bundle groupBundle = bundle.getBundle(Tracks.Group.FIELD_TRACK_GROUP);
                // The track group is required: getClass() throws NullPointerException when its
                // bundle is absent, before any decoding starts.
                groupBundle.getClass();
                TrackGroup trackGroup = (TrackGroup) TrackGroup.CREATOR.fromBundle(groupBundle);
                // Missing support or selection arrays are replaced by arrays sized to the group's
                // track count. For example, 3 tracks with neither key give {0,0,0} and
                // {false,false,false}; arrays that are present are used as they are.
                int[] trackSupport = bundle.getIntArray(Tracks.Group.FIELD_TRACK_SUPPORT);
                int length = trackGroup.length;
                int[] defaultSupport = new int[length];
                if (trackSupport == null) {
                    trackSupport = defaultSupport;
                }
                boolean[] trackSelected = bundle.getBooleanArray(Tracks.Group.FIELD_TRACK_SELECTED);
                boolean[] defaultSelected = new boolean[length];
                if (trackSelected == null) {
                    trackSelected = defaultSelected;
                }
                boolean adaptiveSupported = bundle.getBoolean(Tracks.Group.FIELD_ADAPTIVE_SUPPORTED, false);
                return new Tracks.Group(trackGroup, adaptiveSupported, trackSupport, trackSelected);
        }
    }

    @Override
    public final double evaluate(double d) {
        // The curve is applied to the magnitude; the sign of the input is kept.
        double magnitude = d;
        if (magnitude < 0.0d) {
            magnitude = -magnitude;
        }
        // Magnitudes below the threshold take the linear branch. Example: d = -0.001 gives
        // magnitude 0.001, which becomes 0.001 / 0.0774 ≈ 0.0129, and copySign returns about
        // -0.0129.
        if (magnitude >= 0.0031308049535603718d) {
            magnitude = Math.pow(magnitude, 0.4166666666666667d) - 0.05213270142180095d;
            magnitude /= 0.9478672985781991d;
        } else {
            magnitude /= 0.07739938080495357d;
        }
        return Math.copySign(magnitude, d);
    }
}
