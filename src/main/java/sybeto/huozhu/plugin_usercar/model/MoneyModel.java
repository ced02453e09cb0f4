package sybeto.huozhu.plugin_usercar.model;

/**
 * The account state before paying (isQuota), as PayType holds it: balance, whether a pay password
 * is set ("0" none), and the pay types offered, comma-separated.
 */
public class MoneyModel extends PayType {
}
