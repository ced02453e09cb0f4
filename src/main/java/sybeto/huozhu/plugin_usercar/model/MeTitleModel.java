package sybeto.huozhu.plugin_usercar.model;

/**
 * A title row of the car length/type picker.
 */
public class MeTitleModel extends MutiItemModel {
    private String title;

    public MeTitleModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    int setItemType() {
        return ME_TITLE_TYPE;
    }
}
