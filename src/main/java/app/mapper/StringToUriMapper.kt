/*
 * Parses a string into a Uri with Uri.parse; null input throws.
 */
package app.mapper

import android.net.Uri
import config.MapperContext

class StringToUriMapper : Mapper<String?, Uri?> {
    override fun map(input: String?, mapperContext: MapperContext): Uri {
        return Uri.parse(input as String)
    }
}
