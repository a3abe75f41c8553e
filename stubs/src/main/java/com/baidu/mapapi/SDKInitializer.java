// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// Initialising does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
