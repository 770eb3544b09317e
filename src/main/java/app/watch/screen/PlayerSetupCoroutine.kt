/*
 * Swaps the current player for a new ExoPlayer that plays a stream URL from a saved position. The
 * old player is reported as null through onReady, then stopped, cleared and released. The new
 * player gets a media source matching the URL's inferred content type, and is seeked, set to
 * autoplay and prepared before onReady receives it. A GLSurfaceView behind the PlayerView is then
 * resumed.
 */
package app.watch.screen

import android.content.Context
import android.net.Uri
import android.opengl.GLSurfaceView
import androidx.media3.common.C.CONTENT_TYPE_DASH
import androidx.media3.common.C.CONTENT_TYPE_HLS
import androidx.media3.common.C.CONTENT_TYPE_OTHER
import androidx.media3.common.C.CONTENT_TYPE_SS
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.common.util.Util
import androidx.media3.ui.PlayerView
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import kotlin.jvm.internal.Ref
import androidx.media3.exoplayer.ExoPlayer

private fun setupPlayer(
    onReady: (ExoPlayer?) -> Unit,
    model: WatchViewModel,
    player: ExoPlayer?,
    context: Context,
    url: String,
    positionRef: Ref.LongRef,
    playerView: PlayerView
) {

    // The null is reported first so the caller drops the old player before it is released.
    onReady(null)
    player?.stop()
    player?.clearMediaItems()
    player?.release()

    val position = positionRef.element
    val dataSourceFactory = DefaultHttpDataSource.Factory()
    val uri = Uri.parse(url)
    val stream = ExoPlayer.Builder(context).build()
    val type = Util.inferContentType(uri)
    val mediaItem = MediaItem.fromUri(uri)
    // A URL ending in .m3u8 gets an HLS source and one ending in .mpd gets a DASH source; other
    // types, such as RTSP, throw here, and onReady has then only received null.
    val mediaSource = when (type) {
        CONTENT_TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        CONTENT_TYPE_SS -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        CONTENT_TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        CONTENT_TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        else -> {
            throw IllegalStateException("Unsupported type: $type")
        }
    }
    stream.setMediaSource(mediaSource)
    // The position in positionRef is in milliseconds, so a value of 90000 resumes at 1:30.
    stream.seekTo(stream.currentMediaItemIndex, position)
    stream.playWhenReady = true
    stream.prepare()

    onReady(stream)

    val glSurface = playerView.videoSurfaceView
    if (glSurface is GLSurfaceView) {
        glSurface.onResume()
    }
}
