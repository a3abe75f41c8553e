// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// A plain View inflated from the layout; it draws nothing. getMap() always gives the same BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    // 生命周期：没有原生地图，无可暂停或释放
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
