/*
 * Wraps a byte array in a ByteBuffer that shares its storage; null input throws.
 */
package app.mapper

import config.MapperContext
import java.nio.ByteBuffer

internal class ByteArrayMapper : Mapper<ByteArray?, ByteBuffer?> {
    override fun map(input: ByteArray?, mapperContext: MapperContext): ByteBuffer {
        val bytes = input as ByteArray
        return ByteBuffer.wrap(bytes)
    }
}
