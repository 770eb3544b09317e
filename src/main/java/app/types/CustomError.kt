/*
 * Declares a message-only error type; extending Error means handlers catching Exception will not
 * catch it.
 */
package app.types

class CustomError(message: String) : Error(message)
