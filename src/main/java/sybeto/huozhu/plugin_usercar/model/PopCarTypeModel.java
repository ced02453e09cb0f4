package sybeto.huozhu.plugin_usercar.model;

/**
 * A truck type cell of the picker: the text shown and the id sent as car type.
 */
public class PopCarTypeModel extends MutiItemModel {
    private String show;
    private String id;
    private boolean checked;

    public PopCarTypeModel(String show, String id, boolean checked) {
        this.show = show;
        this.id = id;
        this.checked = checked;
    }

    public String getShow() {
        return show;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    int setItemType() {
        return POP_CHOOSE_CAR_TYPE_TYPE;
    }
}
