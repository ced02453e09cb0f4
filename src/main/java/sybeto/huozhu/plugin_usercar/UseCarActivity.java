/*
 * Holds only three string constants used as extra keys, with no behaviour.
 */
package sybeto.huozhu.plugin_usercar;

public class UseCarActivity {
    public static final String ORDERNOTE = "ordernote";
    public static final String EXTRA_EXTRADEMAND = "extra_extrademand";
    public static final String EXTRA_EXTRADEMANDTXT = "extra_extrademandtxt";
}
