// Stand-in for the app-open ad library: its settings.
package com.lazygeniouz.aoa.configs

import android.app.Activity
import com.lazygeniouz.aoa.idelay.InitialDelay

class Configs(
    val initialDelay: InitialDelay,
    val openAdId: String,
    val disabledAppOpenClasses: ArrayList<Class<out Activity>>
)
