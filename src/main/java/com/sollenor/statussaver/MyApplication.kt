package com.sollenor.statussaver

import android.app.Application
import android.graphics.Typeface

/**
 * The application: holds the app-wide typeface that the dialogs and the status tiles apply.
 */
class MyApplication : Application() {

    companion object {
        lateinit var typeface: Typeface
    }

    override fun onCreate() {
        super.onCreate()
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }
}
