// Stand-in for the Baidu Map SDK's DrivingRoutePlanOption: the driving policy the code names.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public enum DrivingPolicy {
        ECAR_DIS_FIRST
    }
}
