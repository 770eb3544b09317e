package app.catalog.ui

// aksi kosong, tidak melakukan apa-apa ketika dipanggil
internal val EmptyAction: () -> Unit = {}
