/*
 * Holds the site search reply: status code, message and a list of matching sites, each with
 * identity, contact and status fields. stu_design_template_id is typed Object, so it takes any
 * value.
 */
package com.solmedex.dy.kp.st.net.beans;

import java.util.List;

public class SiteCodeSearch {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String site_id;
        public String full_name;
        public String short_name;
        public String logo;
        public String site_code;
        public String keyword;
        public String create_user;
        public String create_date;
        public String address;
        public String tel;
        public String fax;
        public String email;
        public String official_website;
        public int site_status;
        public int is_trial;
        public int open_hd_comment;
        public Object stu_design_template_id;
    }
}
