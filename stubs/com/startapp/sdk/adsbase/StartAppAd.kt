// Stand-in for the StartApp ad SDK, an ad service that isn't rebuilt here: it shows no ad.
package com.startapp.sdk.adsbase

import android.app.Activity

object StartAppAd {

    /**
     * The SDK may show an ad when the user goes back; this stand-in shows none.
     */
    @JvmStatic
    fun onBackPressed(activity: Activity) {
    }
}
