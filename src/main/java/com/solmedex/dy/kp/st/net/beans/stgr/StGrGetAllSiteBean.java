/*
 * Response wrapper whose payload is a list of StGrSiteInfoBean entries; getErrorMsg ignores the
 * response code and returns an empty string in every case.
 */
package com.solmedex.dy.kp.st.net.beans.stgr;

import java.util.List;

public class StGrGetAllSiteBean extends StGrBaseBean{
    private List<StGrSiteInfoBean> data;

    public List<StGrSiteInfoBean> getData() {
        return data;
    }

    public void setData(List<StGrSiteInfoBean> data) {
        this.data = data;
    }

    @Override
    public String getErrorMsg() {
        return "";
    }
}
