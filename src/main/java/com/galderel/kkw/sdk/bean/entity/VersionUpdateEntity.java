package com.galderel.kkw.sdk.bean.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so Java derives one from the class
 * shape. Adding, removing or retyping a field makes earlier serialized copies fail to read back.
 */
public class VersionUpdateEntity implements Serializable {

    private String external_version;
    /**
     * A primitive int, so an unset or absent value reads as 0, unlike external_version, which
     * stays null.
     */
    private int internal_version;
    private String update_desc;
    /**
     * Stored as given with no URL check. It is null until set.
     */
    private String download_url;
    /**
     * Kept as text, not a number, so any unit or formatting it carries is passed through
     * unchanged.
     */
    private String package_size;
    /**
     * These three flags are primitives and read false until set. No code here links them, so, for
     * example, is_forced_update can be true while is_update is false.
     */
    private boolean is_official;
    private boolean is_update;
    private boolean is_forced_update;

    public String getDownload_url() {
        return download_url;
    }

    public String getExternal_version() {
        return external_version;
    }

    public int getInternal_version() {
        return internal_version;
    }

    public String getPackage_size() {
        return package_size;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    /**
     * The getter name is built from the field name, giving the doubled "isIs_" prefix. Callers
     * must use it as written.
     */
    public boolean isIs_forced_update() {
        return is_forced_update;
    }

    public boolean isIs_official() {
        return is_official;
    }

    public boolean isIs_update() {
        return is_update;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setExternal_version(String external_version) {
        this.external_version = external_version;
    }

    /**
     * Takes any int, including negatives. Any comparison against the installed version is up to
     * the caller.
     */
    public void setInternal_version(int internal_version) {
        this.internal_version = internal_version;
    }

    public void setIs_forced_update(boolean is_forced_update) {
        this.is_forced_update = is_forced_update;
    }

    public void setIs_official(boolean is_official) {
        this.is_official = is_official;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    public void setPackage_size(String package_size) {
        this.package_size = package_size;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }
}
