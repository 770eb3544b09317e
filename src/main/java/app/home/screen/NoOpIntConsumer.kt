package app.home.screen

/**
 * A stateless singleton, so loading cards ignore taps without a new lambda each time.
 */
object NoOpIntConsumer : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Do nothing when item is clicked during loading state
    }
}
