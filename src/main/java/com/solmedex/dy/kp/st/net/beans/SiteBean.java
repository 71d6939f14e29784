/*
 * Holds the region tree reply in three levels, provinces containing cities containing sites, and
 * looks up a site by id across the whole tree.
 */
package com.solmedex.dy.kp.st.net.beans;

import java.util.List;

public class SiteBean {

    public int code;
    public String msg;
    public List<Province> data;

    public static class Province {

        public String name;
        public String regions_id;
        public String parent_id;
        public int grade;
        public List<City> children;

    }

    public static class City {

        public String name;
        public String regions_id;
        public String parent_id;
        public int grade;
        public List<Site> children;
    }

    public static class Site {

        public String full_name;
        public String regions_id;
        public String site_id;
        public String site_code;
        public String url;
        public String ver;
        public int is_local;

    }

    /** 根据站点id获取站点数据 */
    public Site getSiteById(String siteId){
        if(data != null){
            for (Province province : data){
                for (City city : province.children){
                    for(Site site : city.children){
                        if(site.site_id.equalsIgnoreCase(siteId)){
                            return site;
                        }
                    }
                }
            }
        }

        return null;
    }
}
