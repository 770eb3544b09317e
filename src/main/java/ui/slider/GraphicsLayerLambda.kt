package ui.slider

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * A single shared instance, so the layer block stays identical across recompositions.
 */
internal object GraphicsLayerLambda : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = 0.99f // Offscreen layer, so BlendMode.Clear only clears the track
    }

}
