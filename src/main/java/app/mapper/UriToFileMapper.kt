/*
 * Converts a file URI or a scheme-less absolute path into a File, while document URIs, other
 * schemes and relative paths give null.
 */
package app.mapper

import android.net.Uri
import config.MapperContext
import util.DocumentUris
import java.io.File

internal class UriToFileMapper : Mapper<Uri?, File?> {
    override fun map(input: Uri?, mapperContext: MapperContext): File? {
        val uri = input as Uri

        if (DocumentUris.isDocumentUri(uri)) {
            return null
        }
        if (uri.scheme != null && uri.scheme != "file") {
            return null
        }

        val path = uri.path ?: ""
        return if (path.length > 0 && path[0] == '/' && uri.pathSegments.firstOrNull() != null) {
            if (uri.scheme == "file")
                uri.path?.let{ File(it) }
            else
                File(uri.toString())
        } else {
            null
        }
    }
}
