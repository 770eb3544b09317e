package com.dradavel.donghub

import com.dradavel.donghub.ui.presentation.screen.catalog.CatalogViewModel

/** Loads the catalog each time its route is entered. */
suspend fun CatalogRefreshEffect(catalogViewModel: CatalogViewModel) = catalogViewModel.getCatalog()
