/*
 * Base for rows of a multi-type list adapter: the constants name each row kind, and getItemType
 * returns whatever the subclass's setItemType supplies.
 */
package sybeto.huozhu.plugin_usercar.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public  abstract class MutiItemModel implements MultiItemEntity{
    //司机端车型标题
    public static final int DRIVER_TITLE_CAR_TYPE=0;
    public static final int DRIVER_CONTENT = 1;
    //选车长
    public static final int POP_CHOOSE_LENGTH_TYPE = 2;
    //选车型
    public static final int POP_CHOOSE_CAR_TYPE_TYPE = 3;

    //我的
    public static final int ME_TITLE_TYPE = 4;

    //货物类型
    public static final int POP_CHOOSE_CARGO_TYPE = 5;
    //货物类型第二级
    public static final int POP_CHOOSE_CARGO_TYPE_SECOND = 6;

    @Override
    public int getItemType() {
        return setItemType();
    }
     /**
      * Package-private, so only subclasses in this package can implement it and become concrete.
      */
     abstract int setItemType();
}
