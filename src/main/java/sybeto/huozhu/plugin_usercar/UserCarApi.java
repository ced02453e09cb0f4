/*
 * Holds the server endpoints used by the user-car plugin as string constants. Each one is built by
 * appending a path segment to Api.BaseUrl, so changing Api.BaseUrl moves every endpoint together.
 * Being interface fields, they are implicitly public static final and are read without an
 * instance, for example UserCarApi.URL_PAY.
 */
package sybeto.huozhu.plugin_usercar;

import sybeto.huozhu.core.net.Api;

/**
 * Callers use these values only as request URLs. The Chinese comments name each server action, and
 * the path segment after Api.BaseUrl is the one part that differs between constants.
 */
public interface UserCarApi {
    //获取易桥通车辆认证url
    String URL_GET_EQB_URL = Api.BaseUrl + "getEqbUrl";
    //查询企业入驻状态
    String URL_ENTERPRISE_STATUS = Api.BaseUrl + "getEnterprise";
    //查看VIN码/行驶证车牌号是否认证
    String URL_GET_CAR_BANNER = Api.BaseUrl + "getVehicle";
    // 获取运费
    String URL_GETPRICE = Api.BaseUrl + "getPrice";
    // 获取百度地图子级详情
    String URL_GET_BAIDU_CHILD_DETAIL = Api.BaseUrl + "getMapDetail";
    // 获取百度地图
    String URL_GET_BAIDU_ADDRESS = Api.BaseUrl + "getBaiduMap";
    // 显示剩余取消次数
    String URL_SHOW_CANCLE_NUM = Api.BaseUrl + "showCancelNum";
    // 根据ID查看货主是否有先发货后付款额度
    String URL_SHOW_IS_QUOTA = Api.BaseUrl + "isQuota";
    // 订单 -- 发布订单
    String URL_ORDERADD = Api.BaseUrl + "orderAdd";
    // 内部订单  -- 发布订单
    String URL_INSIDE_ORDER_ADD = Api.BaseUrl + "insideOrderAdd";
    // 订单 -- 查询订单
    String URL_ORDERINFO = Api.BaseUrl + "orderInfo";
    // 付款
    String URL_PAY = Api.BaseUrl + "pay";
    //常用路线
    String URL_ADDROUTE = Api.BaseUrl + "routeAdd";
    //常用路线修改
    String URL_EDITROUTE = Api.BaseUrl + "routeEdit";
    //推送订单到指定的认证承运人
    String URL_PUSHORDER = Api.BaseUrl + "pushOrder";
    //查看承运人协议
    String URL_PROTOCOL_ALL = Api.BaseUrl + "protocolAll";
    //查询货主发车需求信息
    String URL_DEMAND = Api.BaseUrl + "demand";
    //获取两地之间距离
    String URL_DISTANCE = Api.BaseUrl + "range";
    //查看运费
    String URL_FREIGHT = Api.BaseUrl + "carriage";
    //根据订单号获取承运人信息
    String URL_GET_PUSH_DRIVER = Api.BaseUrl + "orderCollectDriver";
    //常用线路删除
    String URL_DELROUTE = Api.BaseUrl + "routeDel";
    //常用线路列表
    String URL_ROUTELIST = Api.BaseUrl + "routeList";
    //分享下载
    String URL_SHARE_DOWN = Api.BaseUrl + "shareDown";

    //显示提点金额
    String URL_SHOW_REBEAT_TAX_MONEY = Api.BaseUrl + "showRebateMoney";

    //提点详情
    String URL_GET_TAX_DETAIL = Api.BaseUrl + "moneyDetail";

    //途中司机是否属于发布者
    String URL_IS_HAS_DRIVER = Api.BaseUrl + "isHaveEntDriver";
    //支付
    String URL_PAY_ORDERPAY = Api.BaseUrl + "orderPay";
    //查询易票联支付结果
    String URL_GET_VOUCHER = Api.BaseUrl + "getVoucher";

    /**
     * Appends the path "defray". Unlike its neighbours, it has no comment describing the server
     * action.
     */
    String URL_CHECK_IS_PAY_SUCCESS = Api.BaseUrl + "defray";

    //获取订单距离
    String URL_GET_DISTANCE = Api.BaseUrl + "getOrderDistance";
    //赊账
    String URL_CREDIT_PAY = Api.BaseUrl + "onCreditPay";


}
