/*
 * Login screen that requires a school to be chosen before signing in. A school is picked either by
 * drilling province, city and school in drop-down popups or by typing in a search field whose
 * server results fill a list. Both paths set the shared `site` field and write site_code and
 * full_name to preferences, and the password watcher and the site selection together gate the
 * login button. initView injects prefs and netApi, then loads the site tree and restores a
 * previously saved selection. doLogin records whether the site uses a local URL, calls loginKp,
 * and on success saves the account and opens MainActivity; every request runs on the io scheduler,
 * delivers on the main thread and is registered through addDisposable.
 */
package com.solmedex.dy.kp.st.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.ui.validation.DisplayUtils;
import com.solmedex.dy.common_lib.ui.validation.Validator;
import com.solmedex.dy.common_lib.utils.DisposableUtils;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.common_lib.utils.ToastUtils;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.LoginBean;
import com.solmedex.dy.kp.st.net.beans.SiteBean;
import com.solmedex.dy.kp.st.net.beans.SiteBean.City;
import com.solmedex.dy.kp.st.net.beans.SiteBean.Province;
import com.solmedex.dy.kp.st.net.beans.SiteBean.Site;
import com.solmedex.dy.kp.st.net.beans.SiteCodeSearch;
import com.solmedex.dy.kp.st.utils.NetworkUtils;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class LoginActivity extends STBaseActivity {

    @BindView(R.id.iv_clear_user_code)
    ImageView ivClear;
    @BindView(R.id.iv_clear_psw_eye)
    ImageView ivEye;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.edt_user_code)
    EditText edtUserCode;
    @BindView(R.id.edt_user_pwd)
    EditText edtUserPwd;
    @BindView(R.id.fly_bg)
    FrameLayout flyBg;
    @BindView(R.id.lv_search_data)
    ListView lvSearchData;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.tv_first)
    TextView tvFirst;

    /**
     * One handler for all bound clicks, dispatched by view id. Each picker needs siteList; if it
     * has not arrived yet, a toast is shown and loadSiteList is retried instead of opening a
     * popup. City requires a chosen province and school requires a city, matching the order in
     * which the popup listener clears lower levels.
     */
    @OnClick({R.id.btn_login, R.id.fly_bg, R.id.iv_clear_user_code ,R.id.iv_clear_psw_eye,R.id.tv_province,R.id.tv_city,R.id.tv_site,R.id.tv_first})
    void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_province:
                if (siteList == null) {
                    ToastUtils.showToast(this, "未取到机构数据，请检查网络");
                    loadSiteList();
                    return;
                }
                showSelectionPopup(tvProvince, siteList, null, null);
                break;
            case R.id.tv_city:
                if (siteList == null) {
                    ToastUtils.showToast(this, "未取到机构数据，请检查网络");
                    loadSiteList();
                    return;
                }
                if (province == null) {
                    ToastUtils.showToast(this, "请选择省份");
                    return;
                }
                showSelectionPopup(tvCity, null, province, null);
                break;
            case R.id.tv_site:
                if (siteList == null) {
                    ToastUtils.showToast(this, "未取到机构数据，请检查网络");
                    loadSiteList();
                    return;
                }
                if (province == null || city == null) {
                    ToastUtils.showToast(this, "请选择省份或城市");
                    return;
                }
                showSelectionPopup(tvSite, null, null, city);
                break;
            // Opens VerifyAccountActivity only once a school is chosen; otherwise isSiteSelected
            // shows the prompt toast.
            case R.id.tv_first:
                if (isSiteSelected(true)) {
                    Intent intent = new Intent(this, VerifyAccountActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.iv_clear_user_code:
                edtUserCode.setText("");
                break;
            // Tapping the background hides the search result list but leaves its data in the
            // adapter.
            case R.id.fly_bg:
                lvSearchData.setVisibility(View.GONE);
                break;
            // Toggles between password and plain text input types and swaps the eye icon to match
            // passwordVisible.
            case R.id.iv_clear_psw_eye:
                if (passwordVisible) {
                    passwordVisible = false;
                    edtUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye.setImageResource(R.mipmap.kp_login_eye_closed);
                } else {
                    passwordVisible = true;
                    edtUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    ivEye.setImageResource(R.mipmap.kp_login_eye_opened);
                }
                // Changing the input type moves the cursor, so it is put back at the end; the
                // trimmed length is never longer than the text, so the index stays in range.
                edtUserPwd.setSelection(edtUserPwd.getText().toString().trim().length());
                break;
        }
    }

    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_site)
    TextView tvSite;

    /**
     * Full province/city/site tree from getSites; it stays null until handleSiteList receives code
     * 200, which is what the picker clicks check.
     */
    private SiteBean siteList;

    /**
     * Current selection, cleared downward when a higher level changes; only site is required by
     * login.
     */
    private Site site;
    private City city;
    private Province province;

    /**
     * Exactly one of siteList, province or city is passed, and it decides which level the adapter
     * is given; for example, tapping tv_city calls this with (tvCity, null, province, null), so
     * setProvince is used. The popup is as wide as the anchor's measured width and 200dp tall.
     */
    private void showSelectionPopup(View view, SiteBean siteList, Province province, City city) {
        // 创建PopupWindow
        int h = DisplayUtils.dpToPx(this, 200.0F);
        PopupWindow popup = new PopupWindow(view.getMeasuredWidth(), h);
        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup_login, null);
        // 初始化ListView
        ListView listView = (ListView) popupView.findViewById(R.id.list_view);
        final SiteAdapter adapter = new SiteAdapter(LoginActivity.this);
        if (siteList != null) adapter.setSites(siteList);
        else if (province != null) adapter.setProvince(province);
        else if (city != null) adapter.setCity(city);
        // The callback is handled by whichever argument is non-null. Login is disabled first;
        // choosing a province resets city and site with their labels, and choosing a city resets
        // site. Only choosing a school can re-enable login, when both code and password are
        // non-empty, and it saves site_code and full_name to prefs. The popup is dismissed in
        // every case.
        adapter.setOnSiteSelectedListener(new SiteAdapter.OnSiteSelectedListener() {
            @Override
            public void onSiteSelected(Province province, City city, Site site) {
                setLoginEnabled(false);
                if (province != null) {
                    LoginActivity.this.province = province;
                    LoginActivity.this.city = null;
                    LoginActivity.this.site = null;
                    tvProvince.setText(province.name);
                    tvCity.setText("选择城市");
                    tvSite.setText("选择学校");
                } else if (city != null) {
                    LoginActivity.this.city = city;
                    LoginActivity.this.site = null;
                    tvCity.setText(city.name);
                    tvSite.setText("选择学校");
                } else if (site != null) {
                    LoginActivity.this.site = site;
                    tvSite.setText(site.full_name);
                    if (!Validator.isEmpty(edtUserCode.getText().toString().trim()) && !Validator.isEmpty(edtUserPwd.getText().toString().trim())) {
                        setLoginEnabled(true);
                    }
                    SharedPreferences.Editor editor = prefs.getPreferences().edit();
                    editor.putString("site_code", LoginActivity.this.site.site_code);
                    editor.putString("full_name", LoginActivity.this.site.full_name);
                    editor.commit();
                }
                popup.dismiss();
            }
        });
        listView.setAdapter(adapter);
        // 设置PopupWindow内容
        popup.setContentView(popupView);
        // A non-null background together with setOutsideTouchable lets a tap outside the popup
        // close it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // 显示PopupWindow在所点击视图下方
        popup.showAsDropDown(view);
    }

    /**
     * Checks only `site`; showTip controls whether the prompt toast appears.
     */
    private boolean isSiteSelected(boolean showTip) {
        if (site == null) {
            if (showTip) ToastUtils.showToast(LoginActivity.this, "请选择学校");
            return false;
        }
        return true;
    }

    /**
     * Runs on any focus change of either credential field; while no school is chosen, focus is
     * moved to the search field so the user picks one first.
     */
    @OnFocusChange({R.id.edt_user_pwd, R.id.edt_user_code})
    void onEdtFocus(View view) {
        if (!isSiteSelected(true)) edtSearch.requestFocus();
    }

    /**
     * Emptying the user code also clears the password, and that password change in turn disables
     * the login button through setEdtUserPwd.
     */
    @OnTextChanged(value = R.id.edt_user_code)
    void setEdtUserCode(CharSequence text) {
        if (text.length() == 0) {
            ivClear.setVisibility(View.GONE);
            edtUserPwd.setText("");
        } else ivClear.setVisibility(View.VISIBLE);
    }

    /**
     * Login is enabled only with a non-empty password and a chosen site; the user code is not
     * checked here.
     */
    @OnTextChanged(value = R.id.edt_user_pwd)
    void setEdtUserPwd(CharSequence text) {
        if (text.length() == 0 || site == null) setLoginEnabled(false);
        else setLoginEnabled(true);
    }

    private void setLoginEnabled(boolean enable) {
        if (!enable) {
            btnLogin.setBackgroundResource(R.drawable.bg_login_not_button);
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setBackgroundResource(R.drawable.bg_login_button);
            btnLogin.setEnabled(true);
        }
    }

    private boolean passwordVisible = false;

    /**
     * Any edit to the search text clears the user code, which also clears the password. When
     * skipSearch is set by an item click, the setText of the chosen name only hides the list and
     * resets the flag; otherwise every non-empty change shows the list and starts a search.
     */
    @OnTextChanged(value = {R.id.edt_search})
    void setEdtSearch(CharSequence text) {
        if (!edtUserCode.getText().toString().trim().equalsIgnoreCase("")) {
            edtUserCode.setText("");
        }
        if (text.length() == 0 || skipSearch) {
            searchAdapter.clear();
            skipSearch = false;
            lvSearchData.setVisibility(View.GONE);
        } else {
            lvSearchData.setVisibility(View.VISIBLE);
            searchSiteCode(text.toString());
        }
    }

    /**
     * skipSearch is set before setText so the text watcher does not search for the chosen name.
     * The tree's Site with the same site_id is preferred, and a Site built from the result's id,
     * code and name is used when the tree is missing or lacks that id.
     */
    @OnItemClick(R.id.lv_search_data)
    void setLvSearchData(int position) {
        skipSearch = true;
        SiteCodeSearch.DataBean data = (SiteCodeSearch.DataBean) searchAdapter.getItem(position);
        edtSearch.setText(data.full_name);
        edtSearch.setSelection(edtSearch.getText().toString().length());
        site = siteList != null ? siteList.getSiteById(data.site_id) : null;
        if (site == null) {
            site = new Site();
            site.site_id = data.site_id;
            site.site_code = data.site_code;
            site.full_name = data.full_name;
        }
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putString("site_code", data.site_code);
        editor.putString("full_name", data.full_name);
        editor.commit();
    }

    /**
     * One-shot flag consumed by the next call to setEdtSearch.
     */
    private boolean skipSearch = false;
    /**
     * Latest search subscription; it is disposed when a newer search subscribes, so an older
     * response cannot refill the adapter.
     */
    private Disposable searchDisposable;

    private void doLogin() {
        LogUtils.debug("Login  start");
        if (site == null) {
            ToastUtils.showToast(this, "请选择学校");
            return;
        }

        if (NetworkUtils.getNetworkType(LoginActivity.this) == 0) {
            ToastUtils.showToast(LoginActivity.this, "没有可用网络");
            return;
        }

        // 如果此site可以走本地，则保存其本地路径
        boolean useLocal = false;
        // site is always non-null here because of the earlier return.
        if (site != null) {
            // A site counts as local only when is_local is 1 and url is non-empty; for example,
            // is_local 1 with an empty url stores is_use_local false and leaves local_url
            // unchanged.
            if (site.is_local == 1 && !TextUtils.isEmpty(site.url)) {
                useLocal = true;
            }
        }
        // Committed synchronously before loginKp is called, and loginKp receives the same prefs.
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putBoolean("is_use_local", useLocal);
        if (useLocal) editor.putString("local_url", site.url);
        editor.commit();

        netApi.loginKp(prefs, edtUserCode.getText().toString().trim(), edtUserPwd.getText()
                .toString().trim()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.debug("Login onSubscribe");
                addDisposable(d);
            }

            @Override
            public void onNext(LoginBean loginBean) {
                handleLoginResult(loginBean);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("Login onError");
                ToastUtils.showToast(LoginActivity.this, "登录失败");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                LogUtils.debug("Login onComplete");
            }
        });
    }

    /**
     * Code 200 with user_type 5 is refused and nothing is saved. Otherwise the whole response is
     * stored as JSON under user_info, the account and site are saved through PushPrefs for
     * restoreSavedSite on the next launch, and finish() removes login from the back stack. Any
     * other code shows the server's msg.
     */
    private void handleLoginResult(LoginBean response) {
        if (response.code == 200) {
            if (response.data.user.user_type == 5) {
                ToastUtils.showToast(LoginActivity.this, "亲，您没有权限登录");
                return;
            }
            SharedPreferences.Editor editor = prefs.getPreferences().edit();

            editor.putString("user_info", new Gson().toJson(response));
            editor.commit();

            PushPrefs.saveAccountInfo(LoginActivity.this, edtUserCode.getText().toString().trim(), edtUserPwd.getText().toString().trim(), "" + response.data.user.user_type, response.data.user.user_id, response.data.user.site_id, response.data.siteInfo.site_code, null);
            PushPrefs.setLoggedOut(LoginActivity.this, false);
            PushPrefs.saveSite(this, province, city, site);
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            LoginActivity.this.finish();
        } else ToastUtils.showToast(LoginActivity.this, response.msg);
    }

    private SiteCodeSearchAdapter searchAdapter;
    @Inject
    SharedPrefsHelper prefs;
    @Inject
    NetRepository netApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Injection must run before loadSiteList and restoreSavedSite, because both use netApi and
     * prefs.
     */
    @Override
    public void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setLoginEnabled(false);

        getPersistentComponent().injectLoginActivity(this);

        // Enter re-runs the search with the trimmed text; returning false lets the EditText still
        // receive the key.
        edtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = edtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        searchSiteCode(key);
                    }
                }
                return false;
            }
        });
        searchAdapter = new SiteCodeSearchAdapter(this);
        lvSearchData.setAdapter(searchAdapter);
        edtUserCode.clearFocus();
        edtUserPwd.clearFocus();
        loadSiteList();
        // loadSiteList is asynchronous, so the restored site is later swapped for the tree's copy
        // in handleSiteList.
        restoreSavedSite();
    }

    /**
     * All three fields keep whatever was loaded even if one is missing, but labels and prefs are
     * updated only when all three exist.
     */
    private void restoreSavedSite() {
        province = PushPrefs.getObject(this, Province.class);
        city = PushPrefs.getObject(this, City.class);
        site = PushPrefs.getObject(this, Site.class);
        if (province == null || city == null || site == null) return;
        tvProvince.setText(province.name);
        tvCity.setText(city.name);
        tvSite.setText(site.full_name);
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putString("site_code", site.site_code);
        editor.putString("full_name", site.full_name);
        editor.commit();
    }

    /**
     * Without a network, only a toast is shown; siteList stays null, and the picker clicks retry
     * this method.
     */
    private void loadSiteList() {
        if (NetworkUtils.getNetworkType(this) == 0)
            ToastUtils.showToast(this, "没有可用网络");
        else
            netApi.getSites().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SiteBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    LogUtils.debug("search site code onSubscribe");
                    addDisposable(d);
                }

                @Override
                public void onNext(SiteBean response) {
                    handleSiteList(response);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.debug("search site code onError");
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    LogUtils.debug("search site code onComplete");
                }
            });
    }

    /**
     * On success the selected site is replaced by the tree entry with the same site_id, so a site
     * restored from prefs or built from a search result takes on the tree's data when that id is
     * found.
     */
    private void handleSiteList(SiteBean response) {
        if (response.code == 200) {
            siteList = response;
            if (site != null) {
                Site s = siteList.getSiteById(site.site_id);
                if (s != null) site = s;
            }
            if (response.data.size() == 0) {
            }
        } else ToastUtils.showToast(LoginActivity.this, response.msg);
    }

    /**
     * onSubscribe disposes the previous search and clears the adapter before the new response
     * arrives.
     */
    private void searchSiteCode(String text) {
        if (NetworkUtils.getNetworkType(LoginActivity.this) == 0) {
            ToastUtils.showToast(LoginActivity.this, "没有可用网络");
            return;
        }
        netApi.searchSite(text).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SiteCodeSearch>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.debug("search site code onSubscribe");
                DisposableUtils.dispose(searchDisposable);
                searchDisposable = d;
                addDisposable(d);
                searchAdapter.clear();
            }

            @Override
            public void onNext(SiteCodeSearch response) {
                handleSearchResult(response);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("search site code onError");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                LogUtils.debug("search site code onComplete");
            }
        });
    }

    /**
     * An empty result shows a toast and hides the list; setData still runs, so the adapter ends up
     * empty.
     */
    private void handleSearchResult(SiteCodeSearch response) {
        if (response.code == 200) {
            if (response.data.size() == 0) {
                ToastUtils.showToast(this, "没有该学校");
                lvSearchData.setVisibility(View.GONE);
            }
            searchAdapter.setData(response.data);
        } else ToastUtils.showToast(LoginActivity.this, response.msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
