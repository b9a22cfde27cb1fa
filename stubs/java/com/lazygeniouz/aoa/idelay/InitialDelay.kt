// Stand-in for the app-open ad library: the delay before the first ad.
package com.lazygeniouz.aoa.idelay

enum class InitialDelay { NONE }
