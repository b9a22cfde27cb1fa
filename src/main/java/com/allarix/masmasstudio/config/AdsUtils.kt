/*
 * Holds ad network names, placeholder unit IDs and tuning values for the ad code. Most entries are
 * vars and can be reassigned at runtime, while the open-ad ID is a const that App reads when it
 * builds the app-open config.
 */
package com.allarix.masmasstudio.config

object AdsUtils {
    const val ADMOB = "ADMOB"
    const val APPLOVIN = "x"
    const val STARTAPP = "x"
    const val UNITY = "x"

    /**
     * ADMOB is first in this ordered list of network names.
     */
    var PRIMARY_ADS = listOf(
        ADMOB,
        APPLOVIN,
        STARTAPP,
        UNITY
    )
    var ADS_JSON_URL = ""
    var ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID"
    var ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID"
    var ADMOB_NATIVE_ID = "YOUR_ADMOB_NATIVE_ID"
    const val ADMOB_OPEN_ID = "YOUR_ADMOB_OPEN_ID"
    var INTERSTITIAL_INTERVAL = 3
    /**
     * Each HPK value is one comma-separated string of phrases, not a list.
     */
    var ADMOB_HPK_1 =
        "Insurance, Mesothelioma Law Firm, Donate Car to Charity California, Donate Car for Tax Credit, Sell Annuity Payment "
    var ADMOB_HPK_2 =
        "Gas/Electricity, Hard drive Data Recovery Services, Structures Annuity Settlement, Motor Replacements, Car Insurance Quotes"
    var ADMOB_HPK_3 =
        "Loans, Online Colleges, Online Classes,World Trade Center Footage, Forensics Online Course"
    var ADMOB_HPK_4 =
        "Attorney, Home Phone Internet Bundle, PHD on Counseling Education, Royalty Free Images Stock"
    var ADMOB_HPK_5 =
        "Degree, Email Bulk Service, Webex Costs, Cheap Car Insurance for Ladies"
    var STARTAPP_APP_ID = "x"
    var UNITY_ID = "1234567"
    var UNITY_BANNER = "Banner_Android"
    var UNITY_INTERSTITIAL = "Interstitial_Android"
}
