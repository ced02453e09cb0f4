/*
 * A two-level tree of types. Each entry has an id, a display name in cargo_type, a checked flag
 * and a list of ChildrenBean subtypes; a subtype has the same three fields but no children of its
 * own. The checked flags at the two levels are independent, and nothing here keeps a parent's flag
 * in step with its children's.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;
import java.util.List;

/**
 * A cargo category (assets cargo.json) or business type (assets business.json), with its
 * subtypes. checked is the picker's state.
 */
public class CargoTypeModel implements Serializable {
    private String id;
    private String cargo_type;
    private boolean checked;
    /**
     * This list is null until it is set, so iterating it without a check throws a
     * NullPointerException.
     */
    private List<ChildrenBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(String cargo_type) {
        this.cargo_type = cargo_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * Static, so a subtype holds no reference to its parent entry and can be serialized on its
     * own.
     */
    public static class ChildrenBean implements Serializable {
        private String id;
        private String cargo_type;
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCargo_type() {
            return cargo_type;
        }

        public void setCargo_type(String cargo_type) {
            this.cargo_type = cargo_type;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
