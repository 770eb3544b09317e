/*
 * Shows the decoration settings screen: onCreate logs the screen view to analytics, builds a
 * ScreenContent for this activity, and passes it, wrapped in ComposableContent, to ContentSetter.
 */
package com.dradavel.donghub.activity.setting

import android.os.Bundle
import base.BaseActivity
import compose.ContentSetter
import composition.ComposableContent
import screens.ScreenContent

class DecorationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics().logScreen("DecorationScreen", "DecorationActivity")
        val decorationSettings = ScreenContent(this, 1)
        ContentSetter.setContent(this, ComposableContent(decorationSettings, true, 1664795199))
    }
}
