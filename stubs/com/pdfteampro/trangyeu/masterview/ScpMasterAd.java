// Stand-in for an ad service: an ad service is not rebuilt, and these calls show no ads.
package com.pdfteampro.trangyeu.masterview;

import android.app.Activity;

public class ScpMasterAd {

    public static void showBannerAdmob(Activity activity) {
    }

    public static void showAdInDetail(Activity activity) {
    }
}
