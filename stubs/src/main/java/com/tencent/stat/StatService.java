// Stand-in for Tencent MTA (com.tencent.stat): an analytics service that cannot run here; records nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }
}
