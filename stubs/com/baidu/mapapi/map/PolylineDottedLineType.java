// Stand-in for the Baidu Map SDK's PolylineDottedLineType.
package com.baidu.mapapi.map;

public enum PolylineDottedLineType {
    DOTTED_LINE_SQUARE
}
