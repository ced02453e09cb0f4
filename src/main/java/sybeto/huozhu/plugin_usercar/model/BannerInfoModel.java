/*
 * Carries one vehicle type's width, load and volume as text, plus an InfoBean that holds its tips.
 * It has plain getters and setters and no derived values, and info stays null until it is set.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

/**
 * One vehicle type of the banner (getVehicle): its size, load, volume and tips.
 */
public class BannerInfoModel implements Serializable {
    /**
     * Sizes are kept as text exactly as given, so any arithmetic on them needs parsing first.
     */
    private String width;
    private String load;
    private String volume;
    private InfoBean info;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static, so an InfoBean holds no reference to its vehicle and can be serialized on its own.
     */
    public static class InfoBean implements Serializable {
        /**
         * Comma-separated tips, one row each.
         */
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
