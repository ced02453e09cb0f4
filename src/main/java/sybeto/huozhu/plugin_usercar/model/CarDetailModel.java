package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

/**
 * 车型详细
 */
public class CarDetailModel implements Serializable {

}
