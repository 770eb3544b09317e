/*
 * Unwraps the value held by a ResultRecord; a null record throws.
 */
package app.mapper

import model.ResultRecord
import config.MapperContext

internal class ResultFieldMapper : Mapper<ResultRecord?, Any?> {
    override fun map(input: ResultRecord?, mapperContext: MapperContext): Any? {
        return (input as ResultRecord).value
    }
}
