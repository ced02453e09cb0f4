/*
 * A Serializable bean carrying an enterprise's name, status and refusal reason, protocol flags,
 * license, corporation and license number, plus del_num and type. Every field has a plain getter
 * and setter with no validation or derived values, so whatever is set is returned unchanged.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

public class EnterpriseModel implements Serializable {
    private String enterprise_name;
    /**
     * The only numeric field; it defaults to 0 until set, and its code values are not defined in
     * this class.
     */
    private int status;
    private String refuse_reason;
    /**
     * Both protocol flags are held as strings rather than booleans, so callers must compare text
     * to read them.
     */
    private String has_agent_protocol;
    private String has_protocol;
    private String license;
    private String corporation;
    private String license_num;

    /**
     * del_num and type are free strings; this class checks no format.
     */
    private String del_num;
    private String type;

    public String getHas_protocol() {
        return has_protocol;
    }

    public void setHas_protocol(String has_protocol) {
        this.has_protocol = has_protocol;
    }

    public String getHas_agent_protocol() {
        return has_agent_protocol;
    }

    public void setHas_agent_protocol(String has_agent_protocol) {
        this.has_agent_protocol = has_agent_protocol;
    }

    public String getDel_num() {
        return del_num;
    }

    public void setDel_num(String del_num) {
        this.del_num = del_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getLicense_num() {
        return license_num;
    }

    public void setLicense_num(String license_num) {
        this.license_num = license_num;
    }
}
