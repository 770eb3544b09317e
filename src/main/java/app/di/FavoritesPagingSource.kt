/*
 * Each load fetches one page through api.getList and turns the response into a Paging page keyed
 * by neighbouring page numbers, or into an error for a failed status, missing body or thrown
 * exception.
 */
package app.di

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.ApiService
import app.model.Items

/**
 * Pages through a list path of the backend, starting at page 1; query is sent along (a user id
 * for the favourites list).
 */
class FavoritesPagingSource(
    private val api: ApiService,
    private val path: String,
    private val query: String?
) : PagingSource<Int, Items>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Items> {
        val page = params.key ?: 1
        return try {
            val response = api.getList(path, page, query)
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                LoadResult.Error(IllegalStateException("HTTP ${response.code()}"))
            } else {
                // With no last page in the body the current page counts as last, so paging stops;
                // page 3 of lastPage 5 gives prevKey 2 and nextKey 4, and page 1 has no prevKey.
                val lastPage = body.detail?.lastPage ?: page
                LoadResult.Page(
                    data = body.items,
                    prevKey = if (page > 1) page - 1 else null,
                    nextKey = if (page < lastPage) page + 1 else null
                )
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * A null refresh key makes refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Items>): Int? = null
}
