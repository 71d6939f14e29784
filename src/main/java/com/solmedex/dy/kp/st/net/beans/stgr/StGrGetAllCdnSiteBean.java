/*
 * Response wrapper whose payload is a single StGrCdnSiteInfoBean; getErrorMsg returns an empty
 * string for every code, unlike StGrLoginBean, which maps codes to messages.
 */
package com.solmedex.dy.kp.st.net.beans.stgr;

public class StGrGetAllCdnSiteBean extends StGrBaseBean {
    private StGrCdnSiteInfoBean data;

    public StGrCdnSiteInfoBean getData() {
        return data;
    }

    public void setData(StGrCdnSiteInfoBean data) {
        this.data = data;
    }

    @Override
    public String getErrorMsg() {
        return "";
    }
}
