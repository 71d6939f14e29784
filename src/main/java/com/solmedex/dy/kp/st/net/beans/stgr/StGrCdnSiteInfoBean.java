/*
 * Plain data holder for CDN settings: six independent string fields plus a list of
 * StGrSiteInfoBean entries, carried as the payload of StGrGetAllCdnSiteBean. There is no logic or
 * validation. Each getter returns whatever its setter last stored, or null if nothing was set.
 */
package com.solmedex.dy.kp.st.net.beans.stgr;

import java.util.List;

public class StGrCdnSiteInfoBean {
    private String base_cdn;
    private String cz_cdn;
    private String register_cdn;
    private String terminal_cdn;
    private String zzcz_cdn;
    private String kp_cdn;
    /**
     * Each entry in this list has its own six CDN fields with the same names, so the values here
     * and in the entries are stored separately and this class never keeps them in sync.
     */
    private List<StGrSiteInfoBean> list;

    public String getTerminal_cdn() {
        return terminal_cdn;
    }

    public void setTerminal_cdn(String terminal_cdn) {
        this.terminal_cdn = terminal_cdn;
    }

    public String getCz_cdn() {
        return cz_cdn;
    }

    public void setCz_cdn(String cz_cdn) {
        this.cz_cdn = cz_cdn;
    }

    public String getBase_cdn() {
        return base_cdn;
    }

    public void setBase_cdn(String base_cdn) {
        this.base_cdn = base_cdn;
    }

    public String getRegister_cdn() {
        return register_cdn;
    }

    public void setRegister_cdn(String register_cdn) {
        this.register_cdn = register_cdn;
    }

    public String getZzcz_cdn() {
        return zzcz_cdn;
    }

    public void setZzcz_cdn(String zzcz_cdn) {
        this.zzcz_cdn = zzcz_cdn;
    }

    public String getKp_cdn() {
        return kp_cdn;
    }

    public void setKp_cdn(String kp_cdn) {
        this.kp_cdn = kp_cdn;
    }

    public List<StGrSiteInfoBean> getList() {
        return list;
    }

    public void setList(List<StGrSiteInfoBean> list) {
        this.list = list;
    }
}
