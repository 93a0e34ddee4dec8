// Stand-in for Google's mobile ads SDK, which no registry here serves with this API: it shows no
// ads and reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
