package app.schedule.ui

/**
 * Ignores its argument and always returns null, whatever the input.
 */
object NullResultFunction : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
