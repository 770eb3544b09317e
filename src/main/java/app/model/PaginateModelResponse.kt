/*
 * Holds one paginated reply: a page detail object and an items list, both non-null by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class PaginateModelResponse (

    @SerializedName("detail")
    val detail: PageDetail? = PageDetail(),
    @SerializedName("items")
    val items: ArrayList<Items> = arrayListOf()

)
