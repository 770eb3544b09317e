/*
 * Turns a name-based android.resource URI into the id-based form by looking the name up in the
 * resources of the package named by the authority. Other schemes, a blank authority or a path that
 * does not have exactly two segments give null.
 */
package app.mapper

import android.content.ContentResolver
import android.net.Uri
import config.MapperContext

internal class ResourceUriMapper : Mapper<Uri?, Uri?> {
    override fun map(input: Uri?, mapperContext: MapperContext): Uri? {
        val uri = input as Uri

        if (uri.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) {
            return null
        }

        if (uri.authority.isNullOrBlank()) {
            return null
        }

        if (uri.pathSegments.size != 2) {
            return null
        }

        val authority = uri.authority ?: ""
        val context = mapperContext.context
        val resources = context.packageManager.getResourcesForApplication(authority)

        val pathSegments = uri.pathSegments
        // Segments are type then name, so pkg/drawable/icon looks up icon of type drawable;
        // getIdentifier returns 0 when nothing matches.
        val resourceId = resources.getIdentifier(
            pathSegments[1], pathSegments[0], authority
        )
        if (resourceId == 0) {
            throw IllegalStateException(
                "Invalid ${ContentResolver.SCHEME_ANDROID_RESOURCE} URI: $uri"
            )
        }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$resourceId")
    }
}
