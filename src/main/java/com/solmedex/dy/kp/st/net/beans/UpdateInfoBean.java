/*
 * Holds the update-check reply; version, build number, force flag and size all arrive as strings.
 */
package com.solmedex.dy.kp.st.net.beans;

public class UpdateInfoBean {

    public int code;
    public String msg;
    public UpdateInfo data;

    public class UpdateInfo{
        public String version_no;
        public String version_content;
        public String bulid_no;
        public String is_force;
        public String app_size;
        public String download_url;
    }


}
