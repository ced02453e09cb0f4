/*
 * Serializable wrapper holding a list of OftenRouteLIstModel entries behind a plain getter and
 * setter; the list stays null until it is set.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;
import java.util.List;

public class OftenRouteLIstModelWrap implements Serializable {
    List<OftenRouteLIstModel> list;

    public List<OftenRouteLIstModel> getList() {
        return list;
    }

    public void setList(List<OftenRouteLIstModel> list) {
        this.list = list;
    }
}
