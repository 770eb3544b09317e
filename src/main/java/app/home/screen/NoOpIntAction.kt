package app.home.screen

/**
 * A stateless singleton, so loading cards ignore taps without allocating a lambda.
 */
object NoOpIntAction : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Do nothing when item is clicked during loading state
    }
}
