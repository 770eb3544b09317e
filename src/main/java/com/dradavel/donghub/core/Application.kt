/*
 * Declares the app's Application class; all of its behaviour comes from BaseApplication.
 */
package com.dradavel.donghub.core

import app.di.BaseApplication

class Application : BaseApplication()
