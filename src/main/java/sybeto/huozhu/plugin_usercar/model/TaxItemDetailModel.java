package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;
import java.util.List;

/**
 * The fee breakdown (moneyDetail): title is the total money, desc an optional note, list the
 * lines.
 */
public class TaxItemDetailModel implements Serializable {
    private String title;
    private String desc;
    private List<TaxItem> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<TaxItem> getList() {
        return list;
    }

    public void setList(List<TaxItem> list) {
        this.list = list;
    }

    /**
     * One line: its title, its price text and optional explanation rows.
     */
    public static class TaxItem implements Serializable {
        private String title;
        private String price;
        private List<String> desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getDesc() {
            return desc;
        }

        public void setDesc(List<String> desc) {
            this.desc = desc;
        }
    }
}
