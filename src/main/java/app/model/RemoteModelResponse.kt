/*
 * Parses a JSON object whose "Ads" array becomes a list of AdsItem settings. An absent array
 * leaves the list empty.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class RemoteModelResponse (

    @SerializedName("Ads")
    val Ads: ArrayList<AdsItem> = arrayListOf()

) {
    /**
     * Every value except hold_menit_download arrives as a nullable String, so any numeric or
     * boolean meaning must be parsed by the reader. All of them default to null when a key is
     * missing.
     */
    data class AdsItem (

        @SerializedName("show_ads")
        val showAds: String? = null,
        @SerializedName("api_url")
        val apiUrl: String? = null,
        @SerializedName("api_key")
        val apiKey: String? = null,
        @SerializedName("select_ads")
        val selectAds: String? = null,
        @SerializedName("ads_stream")
        val adsStream: String? = null,
        @SerializedName("ads_download")
        val adsDownload: String? = null,
        @SerializedName("admob_reward")
        val admobReward: String? = null,
        @SerializedName("max_interst")
        val maxInterst: String? = null,
        @SerializedName("hold_menit_download")
        val holdMenitDownload: Int? = null

    )
}
