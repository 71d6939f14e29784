/*
 * Describes one site: display name, a first-letter field, region and site identifiers, several
 * URLs and context strings, an int local flag and six CDN strings. It implements Parcelable so
 * instances can pass between Android components. writeToParcel and the Parcel constructor move all
 * seventeen fields in one shared fixed order, and CREATOR is the entry point Android uses to
 * rebuild them. generateFirstChar fills firstChar from full_name, with fallbacks for empty names
 * and unconvertible text.
 */
package com.solmedex.dy.kp.st.net.beans.stgr;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solmedex.dy.common_lib.utils.PinyinUtils;

public class StGrSiteInfoBean implements Parcelable {
    private String full_name;
    private String firstChar;
    private String regions_id;
    private String site_id;
    private String site_code;
    private String global_ctx;
    private String global_ctx_d;
    private String url;
    private String url_kp;
    private String redirect_url;
    private int is_local;
    private String cz_cdn;
    private String base_cdn;
    private String kp_cdn;
    private String register_cdn;
    private String terminal_cdn;
    private String zzcz_cdn;

    public String getUrl_kp() {
        return url_kp;
    }

    public void setUrl_kp(String url_kp) {
        this.url_kp = url_kp;
    }

    public int getIs_local() {
        return is_local;
    }

    public void setIs_local(int is_local) {
        this.is_local = is_local;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getGlobal_ctx_d() {
        return global_ctx_d;
    }

    public void setGlobal_ctx_d(String global_ctx_d) {
        this.global_ctx_d = global_ctx_d;
    }

    public String getSite_code() {
        return site_code;
    }

    public void setSite_code(String site_code) {
        this.site_code = site_code;
    }

    public String getGlobal_ctx() {
        return global_ctx;
    }

    public void setGlobal_ctx(String global_ctx) {
        this.global_ctx = global_ctx;
    }

    public String getRegions_id() {
        return regions_id;
    }

    public void setRegions_id(String regions_id) {
        this.regions_id = regions_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    /**
     * The only constructor besides the Parcel one. It sets just the name and first letter, leaving
     * every other string null and is_local at 0 until set.
     */
    public StGrSiteInfoBean(String full_name, String firstChar) {
        this.firstChar = firstChar;
        this.full_name = full_name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, which differs from
     * declaration order. A Parcel carries no field names, so changing the order or the field set
     * in one method but not the other shifts every later value into the wrong field.
     */
    protected StGrSiteInfoBean(Parcel in) {
        full_name = in.readString();
        firstChar = in.readString();
        regions_id = in.readString();
        site_id = in.readString();
        site_code = in.readString();
        redirect_url = in.readString();
        url = in.readString();
        url_kp = in.readString();
        is_local = in.readInt();
        cz_cdn = in.readString();
        base_cdn = in.readString();
        kp_cdn = in.readString();
        register_cdn = in.readString();
        terminal_cdn = in.readString();
        zzcz_cdn = in.readString();
        global_ctx = in.readString();
        global_ctx_d = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(full_name);
        dest.writeString(firstChar);
        dest.writeString(regions_id);
        dest.writeString(site_id);
        dest.writeString(site_code);
        dest.writeString(redirect_url);
        dest.writeString(url);
        dest.writeString(url_kp);
        // is_local is the only int; it must be read back with readInt at this same position, or
        // every string after it is misread.
        dest.writeInt(is_local);
        dest.writeString(cz_cdn);
        dest.writeString(base_cdn);
        dest.writeString(kp_cdn);
        dest.writeString(register_cdn);
        dest.writeString(terminal_cdn);
        dest.writeString(zzcz_cdn);
        dest.writeString(global_ctx);
        dest.writeString(global_ctx_d);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which matches what is written: only
        // strings and one int.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling; renaming it breaks
     * reading the bean back from a Parcel.
     */
    public static final Creator<StGrSiteInfoBean> CREATOR = new Creator<StGrSiteInfoBean>() {
        @Override
        public StGrSiteInfoBean createFromParcel(Parcel in) {
            return new StGrSiteInfoBean(in);
        }

        @Override
        public StGrSiteInfoBean[] newArray(int size) {
            return new StGrSiteInfoBean[size];
        }
    };

    /**
     * Sets firstChar in three tiers. A null or empty name gives "#". A name starting with 厦 or 长
     * gets a fixed letter with no pinyin conversion. Any other name gets the upper-cased first
     * letter of PinyinUtils' initials. For example, "厦门" stops early with "X".
     */
    public void generateFirstChar() {

        // TextUtils.isEmpty is true for both null and "", so substring below is never called on a
        // missing name.
        if (TextUtils.isEmpty(full_name)) {
            firstChar = "#";
        } else {
            if (full_name.length() >= 1) {
                String str = full_name.substring(0, 1);
                // These two leading characters are mapped by hand, and the method returns at once,
                // so PinyinUtils is never consulted for them.
                if ("厦".equalsIgnoreCase(str)) {
                    firstChar = "X";
                    return;
                } else if ("长".equalsIgnoreCase(str)) {
                    firstChar = "C";
                    return;
                }
            }

            // Reached for every other non-empty name. Only the first character of the initials is
            // kept and upper-cased, so initials "bj" would give "B"; a null or empty result falls
            // back to "#".
            String str = PinyinUtils.toPinyinInitials(full_name);
            if (!TextUtils.isEmpty(str) && str.length() >= 1) {

                firstChar = str.substring(0, 1).toUpperCase();
            } else {
                firstChar = "#";
            }
        }
    }

    /**
     * Builds a bean named 厦门 with an empty first letter and runs generateFirstChar, which takes
     * the hand-mapped "X" branch.
     */
    public static void main(String[] args) {
        StGrSiteInfoBean siteInfoBean = new StGrSiteInfoBean("厦门", "");
        siteInfoBean.generateFirstChar();

    }

    /**
     * These CDN accessors mirror the six fields of StGrCdnSiteInfoBean but belong to this site
     * entry alone.
     */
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
}
