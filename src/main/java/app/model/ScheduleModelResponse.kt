/*
 * Parses a JSON object with seven keys, declared from Senin to Minggu, into one Items list per
 * key. Each field keeps its JSON key as its name. A missing key yields an empty list rather than
 * null.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class ScheduleModelResponse (

    @SerializedName("Senin")
    val Senin: ArrayList<Items> = arrayListOf(),
    @SerializedName("Selasa")
    val Selasa: ArrayList<Items> = arrayListOf(),
    @SerializedName("Rabu")
    val Rabu: ArrayList<Items> = arrayListOf(),
    @SerializedName("Kamis")
    val Kamis: ArrayList<Items> = arrayListOf(),
    @SerializedName("Jumat")
    val Jumat: ArrayList<Items> = arrayListOf(),
    @SerializedName("Sabtu")
    val Sabtu: ArrayList<Items> = arrayListOf(),
    @SerializedName("Minggu")
    val Minggu: ArrayList<Items> = arrayListOf()

)
