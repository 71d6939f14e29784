/*
 * Holds the login reply: a status code and message around data, which groups the user record, the
 * site code and context entries, a user type and the ssoinfo fields. Several user fields are typed
 * Object, so they take whatever value the reply carries, including null. The nested classes are
 * static, so each can be created without an enclosing instance.
 */
package com.solmedex.dy.kp.st.net.beans;

public class LoginBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public UserBean user;
        public SiteInfoBean siteInfo;
        /**
         * A user_type field also appears inside UserBean, so the reply can carry the type at both
         * levels.
         */
        public int user_type;
        public SsoinfoBean ssoinfo;

        public static class UserBean {

            public String user_id;
            public String user_no;
            public String card_no;
            public String pinyin_name;
            public String english_name;
            public int user_status;
            public int is_active;
            public String user_name;
            public String user_sex;
            public String user_code;
            public String password;
            public int user_type;
            public String site_id;
            public Object state_msg;
            public Object weixin;
            public Object qq;
            public String mobile;
            public String tel;
            public String email;
            public Object company;
            public String head_url;
            public String full_head_url;
            public int card_type;
            public Object birthday;
            public Object nation;
            public Object area;
            public Object class_id;
            public Object start_date;
            public String create_user;
            public String create_date;
            public Object seat_no;
            public String organ_id;
        }

        public static class SiteInfoBean {

            public String site_code;
            public String global_ctx;
            public String global_ctx_dt;
        }

        public static class SsoinfoBean {

            public String ck_LoginId;
            public String ck_LoginName;
            public int ck_roleNames;
            public String ck_RoleIds;
        }
    }
}
