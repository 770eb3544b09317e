/*
 * Maps a JSON object whose keys are "#" and the letters A to Z onto one list of items per key.
 * Gson fills each field from its @SerializedName key. Every constructor parameter has a default,
 * so Kotlin emits a no-argument constructor and a key the payload omits leaves an empty list.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Fields are declared "#" first, then A to Z, so component1 is the "#" bucket and component27 is
 * Z.
 */
data class ListItemsByAlpabetResponse (

    @SerializedName("#")
    val HASTAG: ArrayList<Item> = ArrayList(),
    @SerializedName("A")
    val A: ArrayList<Item> = ArrayList(),
    @SerializedName("B")
    val B: ArrayList<Item> = ArrayList(),
    @SerializedName("C")
    val C: ArrayList<Item> = ArrayList(),
    @SerializedName("D")
    val D: ArrayList<Item> = ArrayList(),
    @SerializedName("E")
    val E: ArrayList<Item> = ArrayList(),
    @SerializedName("F")
    val F: ArrayList<Item> = ArrayList(),
    @SerializedName("G")
    val G: ArrayList<Item> = ArrayList(),
    @SerializedName("H")
    val H: ArrayList<Item> = ArrayList(),
    @SerializedName("I")
    val I: ArrayList<Item> = ArrayList(),
    @SerializedName("J")
    val J: ArrayList<Item> = ArrayList(),
    @SerializedName("K")
    val K: ArrayList<Item> = ArrayList(),
    @SerializedName("L")
    val L: ArrayList<Item> = ArrayList(),
    @SerializedName("M")
    val M: ArrayList<Item> = ArrayList(),
    @SerializedName("N")
    val N: ArrayList<Item> = ArrayList(),
    @SerializedName("O")
    val O: ArrayList<Item> = ArrayList(),
    @SerializedName("P")
    val P: ArrayList<Item> = ArrayList(),
    @SerializedName("Q")
    val Q: ArrayList<Item> = ArrayList(),
    @SerializedName("R")
    val R: ArrayList<Item> = ArrayList(),
    @SerializedName("S")
    val S: ArrayList<Item> = ArrayList(),
    @SerializedName("T")
    val T: ArrayList<Item> = ArrayList(),
    @SerializedName("U")
    val U: ArrayList<Item> = ArrayList(),
    @SerializedName("V")
    val V: ArrayList<Item> = ArrayList(),
    @SerializedName("W")
    val W: ArrayList<Item> = ArrayList(),
    @SerializedName("X")
    val X: ArrayList<Item> = ArrayList(),
    @SerializedName("Y")
    val Y: ArrayList<Item> = ArrayList(),
    @SerializedName("Z")
    val Z: ArrayList<Item> = ArrayList()
) {
    // Every Item field is nullable and defaults to null, so an entry missing any key still parses.
    data class Item (

        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("image")
        val image: String? = null

    )
}
