package app.di

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The Hilt application: builds the graph that fills the view models' injected fields.
 */
@HiltAndroidApp(Application::class)
open class BaseApplication : Hilt_BaseApplication()
