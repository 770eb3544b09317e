/*
 * Declares typed getter and setter pairs for each stored setting, then default members built only
 * on those accessors, so an implementation supplies just the pairs. The defaults are computed on
 * every call rather than cached, so each read sees the current stored value. Unset values fall
 * back to the theme colour literal, an empty interstitial unit id, a delay of 0 and a last time of
 * 0L.
 */
package app.data

/**
 * The app's settings. PrefsSettings keeps them in SharedPreferences; the default members give the
 * names the screens and the ads code use to the same settings.
 */
interface SettingsStore {
    fun getColorPrimary(): String?
    fun setColorPrimary(value: String)
    fun getApiKey(): String?
    fun setApiKey(value: String?)
    fun getBaseUrl(): String?
    fun setBaseUrl(value: String?)
    fun getDefaultQualityVideo(): String?
    fun setDefaultQualityVideo(value: String?)
    fun getTimerDownload(): Int?
    fun setTimerDownload(value: Int)
    fun getWaktuDownload(): Long?
    fun setWaktuDownload(value: Long)
    /**
     * Unlike most getters this one returns a non-null Int, so downloadCount needs no fallback.
     */
    fun getCountManyTimeDownload(): Int
    fun setCountManyTimeDownload(value: Int)
    fun getShowAds(): String?
    fun setShowAds(value: String?)
    fun getAdsDownload(): String?
    fun setAdsDownload(value: String?)
    fun getAdsStream(): String?
    fun setAdsStream(value: String?)
    fun getMaxInterst(): String?
    fun setMaxInterst(value: String?)
    fun getSelectAds(): String?
    fun setSelectAds(value: String?)
    fun getAdmobReward(): String?
    fun setAdmobReward(value: String?)
    fun isFirstTime(): Boolean
    fun markNotFirstTime()

    // Theme colour
    fun getToken(): String = getColorPrimary() ?: "#be89fe"

    // Ads
    fun maxInterstitialUnitId(): String = getMaxInterst() ?: ""

    // Downloads: minutes to wait between two, the last one's time, how many before the count
    // starts again
    val downloadDelay: Int get() = getTimerDownload() ?: 0
    val lastDownloadTime: Long get() = getWaktuDownload() ?: 0L
    val maxDownload: String? get() = getAdsDownload()
    val downloadCount: Int get() = getCountManyTimeDownload()
    /**
     * saveDownloadCount and saveLastDownloadTime only write through to the setters, so what is
     * saved here is exactly what downloadCount and lastDownloadTime read back.
     */
    fun saveDownloadCount(value: Int) = setCountManyTimeDownload(value)
    fun saveLastDownloadTime(value: Long) = setWaktuDownload(value)
}
