/*
 * Stores the app's settings as key-value pairs in the private SharedPreferences file "MyPrefs",
 * implementing SettingsStore. Each getter reads one key and returns a fixed fallback when that key
 * is absent. Each setter stages its change on one shared editor and calls apply(), which updates
 * the in-memory values at once and writes to disk in the background.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences
import app.data.SettingsStore

class PrefsSettings(context: Context) : SettingsStore {

    val prefs: SharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
    /**
     * One editor is created with the object and reused by every setter; each apply() commits only
     * the single change just staged, so later reads see it immediately.
     */
    val editor: SharedPreferences.Editor = prefs.edit()

    override fun getColorPrimary(): String? {
        return prefs.getString("colorPrimary", "#be89fe")
    }

    override fun setColorPrimary(value: String) {
        editor.putString("colorPrimary", value).apply()
    }

    override fun getApiKey(): String? {
        return prefs.getString("apiKey", null)
    }

    override fun setApiKey(value: String?) {
        // A null value removes the key, so a later getApiKey returns its null fallback again; the
        // same holds for the other nullable string setters.
        editor.putString("apiKey", value).apply()
    }

    override fun getBaseUrl(): String? {
        return prefs.getString("baseUrl", null)
    }

    override fun setBaseUrl(value: String?) {
        editor.putString("baseUrl", value).apply()
    }

    override fun getDefaultQualityVideo(): String? {
        return prefs.getString("defaultQualityVideo", "480p")
    }

    override fun setDefaultQualityVideo(value: String?) {
        editor.putString("defaultQualityVideo", value).apply()
    }

    override fun getTimerDownload(): Int? {
        // When the key is unset this returns 0, so the result is never null even though the type
        // allows it.
        return prefs.getInt("timerDownload", 0)
    }

    override fun setTimerDownload(value: Int) {
        editor.putInt("timerDownload", value).apply()
    }

    override fun getWaktuDownload(): Long? {
        // As with the timer, an unset key yields 0L rather than null.
        return prefs.getLong("waktuDownload", 0L)
    }

    override fun setWaktuDownload(value: Long) {
        editor.putLong("waktuDownload", value).apply()
    }

    override fun getCountManyTimeDownload(): Int {
        return prefs.getInt("countManyTimeDownload", 0)
    }

    override fun setCountManyTimeDownload(value: Int) {
        editor.putInt("countManyTimeDownload", value).apply()
    }

    override fun getShowAds(): String? {
        return prefs.getString("showAds", "0")
    }

    override fun setShowAds(value: String?) {
        editor.putString("showAds", value).apply()
    }

    override fun getAdsDownload(): String? {
        return prefs.getString("adsDownload", null)
    }

    override fun setAdsDownload(value: String?) {
        editor.putString("adsDownload", value).apply()
    }

    override fun getAdsStream(): String? {
        return prefs.getString("adsStream", null)
    }

    override fun setAdsStream(value: String?) {
        editor.putString("adsStream", value).apply()
    }

    override fun getMaxInterst(): String? {
        return prefs.getString("maxInterst", null)
    }

    override fun setMaxInterst(value: String?) {
        editor.putString("maxInterst", value).apply()
    }

    override fun getSelectAds(): String? {
        return prefs.getString("selectAds", null)
    }

    override fun setSelectAds(value: String?) {
        editor.putString("selectAds", value).apply()
    }

    override fun getAdmobReward(): String? {
        return prefs.getString("admobReward", null)
    }

    override fun setAdmobReward(value: String?) {
        editor.putString("admobReward", value).apply()
    }

    /**
     * Reads true on a fresh install or after the preferences are cleared, and keeps reading true
     * until markNotFirstTime stores false.
     */
    override fun isFirstTime(): Boolean {
        return prefs.getBoolean("isFirstTime", true)
    }

    override fun markNotFirstTime() {
        editor.putBoolean("isFirstTime", false).apply()
    }

}
