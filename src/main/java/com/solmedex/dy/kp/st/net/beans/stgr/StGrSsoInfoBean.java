/*
 * Holds the single sign-on details returned inside StGrLoginBean.Data: role ids, login name, a
 * role-names value and login id. ck_roleNames is declared int while the other three fields are
 * strings, so it can hold only a number.
 */
package com.solmedex.dy.kp.st.net.beans.stgr;

public class StGrSsoInfoBean {

    private String ck_RoleIds;
    private String ck_LoginName;
    private int ck_roleNames;
    private String ck_LoginId;

    public String getCk_RoleIds() {
        return ck_RoleIds;
    }

    public void setCk_RoleIds(String ck_RoleIds) {
        this.ck_RoleIds = ck_RoleIds;
    }

    public String getCk_LoginName() {
        return ck_LoginName;
    }

    public void setCk_LoginName(String ck_LoginName) {
        this.ck_LoginName = ck_LoginName;
    }

    public int getCk_roleNames() {
        return ck_roleNames;
    }

    public void setCk_roleNames(int ck_roleNames) {
        this.ck_roleNames = ck_roleNames;
    }

    public String getCk_LoginId() {
        return ck_LoginId;
    }

    public void setCk_LoginId(String ck_LoginId) {
        this.ck_LoginId = ck_LoginId;
    }
}
