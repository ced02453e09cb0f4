package sybeto.huozhu.plugin_usercar.model;

/**
 * A car length cell of the picker: the text shown and the id sent as bus size.
 */
public class PopLengthModel extends MutiItemModel {
    private String show;
    private String id;
    private boolean checked;

    public PopLengthModel(String show, String id, boolean checked) {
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
        return POP_CHOOSE_LENGTH_TYPE;
    }
}
