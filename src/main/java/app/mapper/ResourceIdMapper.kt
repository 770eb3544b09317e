package app.mapper

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import config.MapperContext

internal class ResourceIdMapper : Mapper<Int?, Uri?> {
    override fun map(input: Int?, mapperContext: MapperContext): Uri? {
        val context = mapperContext.context
        val resourceId =
            (input as Number).toInt()
        try {
            // This checks whether there is an entry with `resource` ID.
            // If not exception will be thrown and `null` returned.
            if (context.resources.getResourceEntryName(resourceId) == null) {
                return null
            }
        } catch (e: Resources.NotFoundException) {
            return null
        }

        return Uri.parse(
            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://" +
                context.packageName + "/" +
                resourceId
        )
    }
}
