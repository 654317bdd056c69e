/*
 * Serializable holder for a game role's server, identity, level, balance, faction, combat and
 * profile details, with every field a String. An UploadType tag marks which kind of report the
 * data belongs to. equals and hashCode compare every field except user_id, so two beans with the
 * same role data but different user ids are treated as the same value. Plain getters and setters
 * do no checking or conversion.
 */
package com.galderel.kkw.sdk.bean.cp;

import java.io.Serializable;
import java.util.Objects;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * members makes earlier serialized instances fail to deserialize.
 */
public class RoleInfoBean implements Serializable {
    /**
     * Left out of equals and hashCode, unlike every other field.
     */
    private String user_id;
    private String cpServerId;
    private String cpServerName;
    private String cpRoleId;
    private String cpRoleName;
    private String cpRoleLevel;
    private String cpRoleBalance;
    private String cpRoleVip;
    private String cpRoleParty;
    private String cpReincarnation;
    private String cpFightingCapacity;
    private String cpProfession;
    /**
     * Part of equality, so identical role data with different request times compares unequal.
     */
    private String requestTime;
    private String cpSign;
    private String appId;

    private String cpSex;

    /**
     * Null until set; equals compares it with ==, which is exact for enum constants, and a null
     * tag matches only another null.
     */
    private UploadType uploadType;

    public String getUser_id() {
        return user_id;
    }

    public String getCpServerId() {
        return cpServerId;
    }

    public String getCpServerName() {
        return cpServerName;
    }

    public String getCpRoleId() {
        return cpRoleId;
    }

    public String getCpRoleName() {
        return cpRoleName;
    }

    public String getCpRoleLevel() {
        return cpRoleLevel;
    }

    public String getCpRoleBalance() {
        return cpRoleBalance;
    }

    public String getCpRoleVip() {
        return cpRoleVip;
    }

    public String getCpRoleParty() {
        return cpRoleParty;
    }

    public String getCpReincarnation() {
        return cpReincarnation;
    }

    public String getCpFightingCapacity() {
        return cpFightingCapacity;
    }

    public String getCpProfession() {
        return cpProfession;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getCpSex() {
        return cpSex;
    }

    public String getCpSign() {
        return cpSign;
    }

    public String getAppId() {
        return appId;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCpServerId(String cpServerId) {
        this.cpServerId = cpServerId;
    }

    public void setCpServerName(String cpServerName) {
        this.cpServerName = cpServerName;
    }

    public void setCpRoleId(String cpRoleId) {
        this.cpRoleId = cpRoleId;
    }

    public void setCpRoleName(String cpRoleName) {
        this.cpRoleName = cpRoleName;
    }

    public void setCpRoleLevel(String cpRoleLevel) {
        this.cpRoleLevel = cpRoleLevel;
    }

    public void setCpRoleBalance(String cpRoleBalance) {
        this.cpRoleBalance = cpRoleBalance;
    }

    public void setCpRoleVip(String cpRoleVip) {
        this.cpRoleVip = cpRoleVip;
    }

    public void setCpRoleParty(String cpRoleParty) {
        this.cpRoleParty = cpRoleParty;
    }

    public void setCpReincarnation(String cpReincarnation) {
        this.cpReincarnation = cpReincarnation;
    }

    public void setCpFightingCapacity(String cpFightingCapacity) {
        this.cpFightingCapacity = cpFightingCapacity;
    }

    public void setCpProfession(String cpProfession) {
        this.cpProfession = cpProfession;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setCpSex(String cpSex) {
        this.cpSex = cpSex;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a RoleInfoBean;
        // Objects.equals makes two null fields count as equal.
        if (o == null || getClass() != o.getClass()) return false;
        RoleInfoBean roleInfoBean = (RoleInfoBean) o;
        return Objects.equals(appId, roleInfoBean.appId) &&
                Objects.equals(cpServerId, roleInfoBean.cpServerId) &&
                Objects.equals(cpServerName, roleInfoBean.cpServerName) &&
                Objects.equals(cpRoleId, roleInfoBean.cpRoleId) &&
                Objects.equals(cpRoleName, roleInfoBean.cpRoleName) &&
                Objects.equals(cpRoleLevel, roleInfoBean.cpRoleLevel) &&
                Objects.equals(cpRoleBalance, roleInfoBean.cpRoleBalance) &&
                Objects.equals(cpRoleVip, roleInfoBean.cpRoleVip) &&
                Objects.equals(cpRoleParty, roleInfoBean.cpRoleParty) &&
                Objects.equals(cpReincarnation, roleInfoBean.cpReincarnation) &&
                Objects.equals(cpFightingCapacity, roleInfoBean.cpFightingCapacity) &&
                Objects.equals(cpProfession, roleInfoBean.cpProfession) &&
                Objects.equals(requestTime, roleInfoBean.requestTime) &&
                Objects.equals(cpSex, roleInfoBean.cpSex) &&
                uploadType == roleInfoBean.uploadType &&
                Objects.equals(cpSign, roleInfoBean.cpSign) ;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal beans hash alike; changing a field
        // after the bean is put in a HashSet or used as a HashMap key leaves it under a stale
        // hash.
        return Objects.hash(appId, cpServerId, cpServerName, cpRoleId, cpRoleName, cpRoleLevel, cpRoleBalance,
                cpRoleVip, cpRoleParty, cpReincarnation, cpFightingCapacity, cpProfession, requestTime, cpSex,
                uploadType, cpSign);
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Java serializes enum constants by name, so reordering them is harmless to stored beans, but
     * renaming or removing one breaks deserialization of beans that hold it.
     */
    public enum UploadType {
        UNDEFINED, JOIN_SERVER, CREATE_ROLE, UPGRADE, FACTION, EXIT, OTHER
    }
}
