package app.di

//parmeter Scroll
data class ScrollKeyParams(
    val value: Int,
)
