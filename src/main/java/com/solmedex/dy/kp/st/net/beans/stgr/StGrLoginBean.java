/*
 * Login response wrapper whose Data payload groups three separate beans: the single sign-on
 * details, the site tied to the login and the user record. getErrorMsg turns the numeric code from
 * the base class into a message for display.
 */
package com.solmedex.dy.kp.st.net.beans.stgr;

public class StGrLoginBean extends StGrBaseBean{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    @Override
    public String getErrorMsg() {
        // Codes 1001 to 1004 each get their own message. Any other code, including whatever code a
        // success carries, matches no case and keeps this generic fallback.
        String strError = "其他错误";
        switch (getCode()) {
            case 1001:
                strError = "用户不存";
                break;
            case 1002:
                strError = "密码错误";
                break;
            case 1003:
                strError = "帐号还未激活";
                break;
            case 1004:
                strError = "帐号被禁用";
                break;
        }
        return strError;
    }

    /**
     * Nested payload whose three fields are independent; each stays null until it is set.
     */
    public static class Data {

        private StGrSsoInfoBean ssoinfo;
        private StGrSiteInfoBean siteInfo;
        private StGrUserInfoBean user;

        public StGrSiteInfoBean getSiteInfo() {
            return siteInfo;
        }

        public void setSiteInfo(StGrSiteInfoBean siteInfo) {
            this.siteInfo = siteInfo;
        }

        public StGrSsoInfoBean getSsoinfo() {
            return ssoinfo;
        }

        public void setSsoinfo(StGrSsoInfoBean ssoinfo) {
            this.ssoinfo = ssoinfo;
        }

        public StGrUserInfoBean getUser() {
            return user;
        }

        public void setUser(StGrUserInfoBean user) {
            this.user = user;
        }

    }
}
