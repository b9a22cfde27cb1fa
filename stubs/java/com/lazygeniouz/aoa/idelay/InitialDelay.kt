// Stand-in for the app-open ad manager library (not served here): the delay before the first ad.
package com.lazygeniouz.aoa.idelay

enum class InitialDelay { NONE }
