// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// A marker the stand-in map returns from addOverlay; used by identity only.
package com.baidu.mapapi.map;

public class Marker {
}
