// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// Route search: only named as a field type by the code.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
}
