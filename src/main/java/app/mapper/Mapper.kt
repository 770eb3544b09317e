/*
 * Contract for converting one input into an output using a MapperContext.
 */
package app.mapper

import config.MapperContext

internal interface Mapper<T, V> {
    fun map(input: T, mapperContext: MapperContext): V
}
