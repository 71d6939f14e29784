/*
 * Lets the user pick a site from a server list and returns it to the caller as the "data" result
 * extra. initView wires the views, then loadSiteList fetches the list off the main thread. The
 * response handler sorts the sites by first character, interleaves section headers for the
 * sectioned adapter and fills the letter index bar. Two view modes share the screen: the normal
 * list with sticky headers and index bar, and a search panel whose results filterSites rebuilds on
 * every keystroke. Both click paths copy the CDN fields from the last successful response into the
 * chosen site before finishing.
 */
package com.solmedex.dy.kp.st.login.stgr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lwkandroid.rcvadapter.bean.RcvSectionWrapper;
import com.lwkandroid.rcvadapter.ui.RcvStickyLayout;
import com.lwkandroid.rcvadapter.utils.RcvLinearDecoration;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.utils.KeyboardUtils;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.common_lib.utils.ToastUtils;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrCdnSiteInfoBean;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrGetAllCdnSiteBean;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;
import com.solmedex.dy.kp.st.utils.NetworkUtils;
import com.solmedex.dy.kp.st.view.SiteIndexBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StGrSiteActivity extends STBaseActivity implements SiteIndexBar.OnIndexLetterChangedListener {

    /**
     * Used as the index bar's toArray target. With two or fewer letters, toArray writes into this
     * static array itself; with more, it allocates a new CharSequence array.
     */
    private static CharSequence[] defaultIndexLetters = {"A", "B"};

    private StGrSiteAdapter siteAdapter;
    private Handler handler;
    /**
     * Sites sorted by first character. It stays null until a successful load, and while it is null
     * filterSites returns no results.
     */
    private List<StGrSiteInfoBean> sites;
    /**
     * Last successful response. Its data supplies the six CDN values copied into whichever site is
     * picked.
     */
    private StGrGetAllCdnSiteBean siteListResponse;
    /**
     * Set together with scrollTargetPosition when an index jump lands past the visible range; the
     * next onScrolled consumes it.
     */
    private boolean pendingScroll;
    private int scrollTargetPosition;
    private ViewMode mode = ViewMode.normal;
    private LinearLayoutManager normalLayoutManager;
    /**
     * Index letters in sorted order of first appearance, fed to the index bar.
     */
    private List<String> indexLetterList = new ArrayList<>();
    NetRepository netService;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rlv_search)
    RecyclerView rlvSearch;
    private List<StGrSiteInfoBean> searchResults;
    private StGrSiteSearchAdapter searchAdapter;
    SharedPrefsHelper prefs;
    @BindView(R.id.tv_video_title)
    TextView mTvVideoTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.indexBar)
    SiteIndexBar mIndexBar;
    @BindView(R.id.ll_album)
    LinearLayout mLlAlbum;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_indicate)
    TextView mTvIndicate;
    @BindView(R.id.pl_top)
    RelativeLayout mPlTop;
    @BindView(R.id.fl_normal_view)
    FrameLayout flNormalView;
    @BindView(R.id.fl_search_view)
    LinearLayout flSearchView;
    @BindView(R.id.stickyLayout)
    RcvStickyLayout mStickyLayout;
    private com.solmedex.dy.common_lib.dialog.LoadingDialog loadingDialog;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.iv_stgr_ic_site_search)
    ImageView mIvStgrIcSiteSearch;
    @BindView(R.id.iv_site_del)
    ImageView mIvSiteDel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_site_stgr;
    }

    @Override
    public void initView() {
        // Injection fills netService and prefs. It must come before loadSiteList below, which
        // calls netService.
        getPersistentComponent().injectStGrSiteActivity(this);
        // Clearing the text through setText("") also runs this watcher, so the cancel and delete
        // buttons empty the result list as a side effect.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = etSearch.getText().toString().trim();
                if (query.length() == 0) {
                    mIvSiteDel.setVisibility(View.GONE);
                } else {
                    mIvSiteDel.setVisibility(View.VISIBLE);
                }
                filterSites(query);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Touching the field switches to search mode only from normal mode. Returning false lets
        // the EditText still take focus and place the cursor.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mode == ViewMode.normal) {
                    applyMode(ViewMode.search);
                }
                return false;
            }
        });
        handler = new Handler();
        normalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(normalLayoutManager);
        mRecyclerView.addItemDecoration(new RcvLinearDecoration(Color.parseColor("#e4e4e4"), 1, LinearLayoutManager.VERTICAL));
        // Starts with no data; the response handler fills it through refreshDatas.
        siteAdapter = new StGrSiteAdapter(this, null);
        mRecyclerView.setAdapter(siteAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rlvSearch.setLayoutManager(linearLayoutManager);
        rlvSearch.addItemDecoration(new RcvLinearDecoration(Color.parseColor("#e4e4e4"), 1, LinearLayoutManager.VERTICAL));
        // The same list instance backs searchAdapter. filterSites clears and refills it in place,
        // so assigning a new list here would detach it from the adapter.
        searchResults = new ArrayList<>();
        searchAdapter = new StGrSiteSearchAdapter(R.layout.layout_item, searchResults);
        searchAdapter.bindToRecyclerView(rlvSearch);
        // The position indexes searchResults directly because that list backs the adapter. Results
        // exist only after a successful load, which also sets siteListResponse.
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideKeyboard(etSearch, context);
                Intent intent = new Intent();
                StGrSiteInfoBean schoolInfo = searchResults.get(position);
                StGrCdnSiteInfoBean cdns = siteListResponse.getData();
                schoolInfo.setBase_cdn(cdns.getBase_cdn());
                schoolInfo.setCz_cdn(cdns.getCz_cdn());
                schoolInfo.setKp_cdn(cdns.getKp_cdn());
                schoolInfo.setRegister_cdn(cdns.getRegister_cdn());
                schoolInfo.setTerminal_cdn(cdns.getTerminal_cdn());
                schoolInfo.setZzcz_cdn(cdns.getZzcz_cdn());
                intent.putExtra("data", schoolInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mStickyLayout.attachToRecyclerView(mRecyclerView);
        // Drives the second half of an index jump to a section that was below the screen (see
        // onIndexChanged).
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // finish aligning the selected section to the top after the jump
                if (pendingScroll) {
                    pendingScroll = false;
                    // The target's offset from the position findFirstVisibleItemPosition() reports. The range check keeps
                    // getChildAt within the attached children.
                    int childIndex = scrollTargetPosition - normalLayoutManager.findFirstVisibleItemPosition();
                    if (childIndex >= 0 && childIndex < mRecyclerView.getChildCount()) {
                        int top = mRecyclerView.getChildAt(childIndex).getTop();
                        mRecyclerView.scrollBy(0, top);
                    }
                }
            }
        });
        mIndexBar.setOnIndexLetterChangedListener(this);
        // The result is observed on the main thread, so the handler cannot run before initView
        // returns, including the click listener set below.
        loadSiteList();
        siteAdapter.setSiteClickListener(new StGrSiteAdapter.OnSiteClickListener() {
            @Override
            public void onSiteClick(StGrSiteInfoBean school, int position) {
                Intent intent = new Intent();
                StGrCdnSiteInfoBean cdns = siteListResponse.getData();
                school.setBase_cdn(cdns.getBase_cdn());
                school.setCz_cdn(cdns.getCz_cdn());
                school.setKp_cdn(cdns.getKp_cdn());
                school.setRegister_cdn(cdns.getRegister_cdn());
                school.setTerminal_cdn(cdns.getTerminal_cdn());
                school.setZzcz_cdn(cdns.getZzcz_cdn());
                intent.putExtra("data", school);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The dialog is created lazily and cannot be cancelled. After each dismiss it is reset to
     * null, so every load builds a fresh one.
     */
    private void loadSiteList() {
        if (loadingDialog == null) {
            loadingDialog = new com.solmedex.dy.common_lib.dialog.LoadingDialog(context, "加载学校中");
            loadingDialog.setCancelEnabled(false);
        }
        // A network type of 0 counts as no network. The method then shows a toast and returns
        // before the dialog is shown, and it does not retry.
        boolean isNetworkAvailable = NetworkUtils.getNetworkType(StGrSiteActivity.this) != 0;
        if (!isNetworkAvailable) {
            ToastUtils.showToast(context, "没有可用网络");
            return;
        }
        loadingDialog.show();
        // The request runs on the io scheduler, and the callbacks touch views, so they are
        // delivered on the main thread.
        netService.getCdnSites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StGrGetAllCdnSiteBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("search site code onSubscribe");
                    }

                    @Override
                    public void onNext(StGrGetAllCdnSiteBean response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("search site code onError");
                        // The dialog is dismissed only if it is still showing.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        ToastUtils.showToast(context, "加载学校失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("search site code onComplete");
                    }

                    private void handleResponse(StGrGetAllCdnSiteBean response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Success needs both code 200 and non-null data. Otherwise the server's
                        // msg is toasted and sites, siteListResponse and the list keep their
                        // earlier values.
                        if (response.getCode() == 200 && response.getData() != null) {
                            siteListResponse = response;
                            sites = response.getData().getList();
                            List displayDatas = new ArrayList<>();
                            Set<String> indexes = new HashSet<>();
                            // generateFirstChar must run before the sort, because the comparator
                            // reads getFirstChar.
                            for (StGrSiteInfoBean sc : sites) {
                                sc.generateFirstChar();
                            }
                            // Collections.sort is stable, so sites sharing a first character keep
                            // the server's order.
                            Collections.sort(sites, new Comparator<StGrSiteInfoBean>() {
                                @Override
                                public int compare(StGrSiteInfoBean s1, StGrSiteInfoBean s2) {
                                    return s1.getFirstChar().compareTo(s2.getFirstChar());
                                }
                            });
                            // After the sort, each first character forms one contiguous run, so a
                            // header goes in once, ahead of that run. For example, first chars B,
                            // A, B sort to A, B, B, giving header A, A-site, header B, B-site,
                            // B-site, and the letters A then B.
                            for (StGrSiteInfoBean site : sites) {
                                if (!indexes.contains(site.getFirstChar())) {
                                    RcvSectionWrapper stickyBean = new RcvSectionWrapper(true, site.getFirstChar(), null);
                                    displayDatas.add(stickyBean);
                                    indexes.add(site.getFirstChar());
                                }
                                RcvSectionWrapper stickyBean = new RcvSectionWrapper(false, null, site);
                                displayDatas.add(stickyBean);
                                if (!indexLetterList.contains(site.getFirstChar())) {
                                    indexLetterList.add(site.getFirstChar());
                                }
                            }
                            siteAdapter.refreshDatas(displayDatas);
                            mIndexBar.setTextArray(indexLetterList.toArray(defaultIndexLetters));
                            // The index bar becomes visible only once there is data to index.
                            mIndexBar.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                        }
                    }
                });
    }


    /**
     * Shows or hides mTvIndicate, the view whose text onIndexChanged sets to the touched letter.
     */
    @Override
    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            mTvIndicate.setVisibility(View.VISIBLE);
        } else {
            mTvIndicate.setVisibility(View.GONE);
        }
    }

    /**
     * getSectionPosition gives the adapter position of the letter's header, or -1 when no section
     * exists, in which case nothing scrolls. For example, with rows 10 to 20 visible, index 15
     * scrolls by child 5's top. Index 5 jumps straight to that row. Index 30 is only brought into
     * view by scrollToPosition, and onScrolled then lifts it to the top.
     */
    @Override
    public void onIndexChanged(CharSequence letter, int selectedPosition, float downY) {
        mTvIndicate.setText(letter);
        int index = siteAdapter.getSectionPosition(String.valueOf(letter));
        if (index != -1) {
            scrollTargetPosition = index;
            int firstVisible = normalLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = normalLayoutManager.findLastVisibleItemPosition();
            // The three cases compare the section to firstVisible and lastVisible. At or before
            // firstVisible it jumps directly. Up to lastVisible it scrolls by that child's top, so
            // the header lands at the top. Past lastVisible it jumps, then pendingScroll lets the
            // next onScrolled shift it up.
            if (index <= firstVisible) {
                mRecyclerView.scrollToPosition(index);
            } else if (index <= lastVisible) {
                int top = mRecyclerView.getChildAt(index - firstVisible).getTop();
                mRecyclerView.scrollBy(0, top);
            } else {
                mRecyclerView.scrollToPosition(index);
                pendingScroll = true;
            }
        }

    }

    /**
     * Cancel acts only in search mode; clearing the text there empties the results before the mode
     * switches back. Delete clears the text but keeps the current mode.
     */
    @OnClick({R.id.ll_back, R.id.tv_search_cancel, R.id.iv_site_del})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_search_cancel:
                if (mode == ViewMode.search) {
                    etSearch.setText("");
                    applyMode(ViewMode.normal);
                }
                break;
            case R.id.iv_site_del:
                etSearch.setText("");
                break;
        }
    }

    /**
     * The parameter shadows the field. The field is updated only after the views and keyboard have
     * been switched.
     */
    private void applyMode(ViewMode mode) {
        switch (mode) {
            case normal:
                flNormalView.setVisibility(View.VISIBLE);
                flSearchView.setVisibility(View.GONE);
                tvSearchCancel.setVisibility(View.GONE);
                mPlTop.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(etSearch, context);
                break;
            case search:
                flNormalView.setVisibility(View.GONE);
                flSearchView.setVisibility(View.VISIBLE);
                tvSearchCancel.setVisibility(View.VISIBLE);
                mPlTop.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(etSearch, context);
                break;
        }
        this.mode = mode;

    }

    /**
     * Results are cleared first, so an empty query or missing data leaves the search list empty.
     * For example, "b" matches every site whose first char is "B", plus any whose full name
     * contains a B.
     */
    private void filterSites(String filterStr) {
        searchResults.clear();
        if (TextUtils.isEmpty(filterStr) || sites == null) {
            searchAdapter.notifyDataSetChanged();
        } else {
            // Only a query whose first character is A–Z or a–z is upper-cased here; the name
            // check below upper-cases any query, as it does the full name.
            if (isAlphabetic(filterStr)) {
                filterStr = filterStr.toUpperCase();
            }
            for (StGrSiteInfoBean site : sites) {
                // A site matches when the whole query equals its first char ignoring case, for
                // example "b" matching "B", or when its upper-cased full name contains the
                // upper-cased query.
                if (filterStr.equalsIgnoreCase(site.getFirstChar())) {
                    searchResults.add(site);
                } else if (site.getFull_name().toUpperCase().contains(filterStr.toUpperCase())) {
                    searchResults.add(site);
                }
            }

            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first character is checked: "b1" gives true, "1b" false, and an empty or null
     * string gives false.
     */
    private boolean isAlphabetic(String str) {
        if (!TextUtils.isEmpty(str)) {
            char firstChar = str.charAt(0);
            if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')) {
                return true;
            }
        }
        return false;
    }


    /**
     * The mode field starts as normal; applyMode is the only place that changes it.
     */
    enum ViewMode {
        normal, search;
    }
}
