// Stand-in for the Baidu Map SDK's PoiIndoorResult (the code asks for none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
