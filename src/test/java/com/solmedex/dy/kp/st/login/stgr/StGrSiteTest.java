/*
 * Covers the school picker. It loads sites into a RecyclerView of lettered section headers, each
 * followed by its schools. An index bar at the side scrolls to a letter's header, and a search
 * view filters by letter or by part of a name. Picking a row from either list finishes the picker
 * with RESULT_OK and the site parcelled under "data", carrying both CDN bases. Offline, the picker
 * shows a toast, stays empty and returns nothing.
 */
package com.solmedex.dy.kp.st.login.stgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lwkandroid.rcvadapter.bean.RcvSectionWrapper;
import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;
import com.solmedex.dy.kp.st.view.SiteIndexBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The school picker, against the backend stand-in's sites. */
@RunWith(RobolectricTestRunner.class)
public class StGrSiteTest {

    private StGrSiteActivity loaded() {
        StGrSiteActivity picker = AppDriver.start(StGrSiteActivity.class, null);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A further idle lets the list lay out its children, which rows reads.
        AppDriver.idle(100);
        return picker;
    }

    /**
     * Only the children laid out on screen are read, in order, so indexes here are child indexes
     * and not adapter positions; a header is recognised by its tv_section and any other row by its
     * tv_item.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_section);
            texts.add((text != null ? text : (TextView) list.getChildAt(i).findViewById(R.id.tv_item)).getText().toString());
        }
        return texts;
    }

    private static void touch(View view, int action, float y) {
        // Both times are the current uptime and x is fixed at 5, so only the action and y vary;
        // recycle returns the event to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void assertReturnsWithCdns(Activity picker, String siteCode) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        StGrSiteInfoBean site = shadowOf(picker).getResultIntent().getParcelableExtra("data");
        assertEquals(siteCode, site.getSite_code());
        assertEquals("https://www.campus.example/cdn/base/", site.getBase_cdn());
        assertEquals("https://www.campus.example/cdn/zzcz/", site.getZzcz_cdn());
    }

    @Test
    public void listsSitesInLetteredSectionsAndIndexBarJumpsAndPickReturnsSite() {
        StGrSiteActivity picker = loaded();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The adapter count includes the letter header rows as well as the schools.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("A", "安阳殷都中学", "B", "北京朝阳示范学校", "C", "长沙湘江中学", "F"),
                rows(list).subList(0, 7));

        SiteIndexBar bar = picker.findViewById(R.id.indexBar);
        TextView indicator = picker.findViewById(R.id.tv_indicate);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's height is split into six equal slots, one per letter: 1.5 slots down is the
        // middle of the second slot, B, and 5.5 slots is the middle of the sixth, X.
        float letterHeight = bar.getHeight() / 6f;
        touch(bar, MotionEvent.ACTION_DOWN, letterHeight * 1.5f);
        AppDriver.idle(100);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("B", indicator.getText().toString());
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Position 2 is the B header (A header at 0, its school at 1, B at 2); the jump scrolls
        // that header flush to the top, so the first child's top is 0.
        assertEquals(2, layout.findFirstVisibleItemPosition());
        assertEquals("B", rows(list).get(0));
        assertEquals(0, list.getChildAt(0).getTop());
        touch(bar, MotionEvent.ACTION_MOVE, letterHeight * 5.5f);
        AppDriver.idle(100);
        assertEquals("X", indicator.getText().toString());
        assertTrue(rows(list).containsAll(Arrays.asList("X", "厦门海滨实验学校")));
        touch(bar, MotionEvent.ACTION_UP, letterHeight * 5.5f);
        // Lifting the finger hides the indicator letter again.
        assertEquals(View.GONE, indicator.getVisibility());
        StGrSiteAdapter built = new StGrSiteAdapter(picker, Arrays.asList(new RcvSectionWrapper(true, "B", null)));
        // getSectionPosition gives the adapter position of a letter's header; with B as the only
        // entry, that is 0.
        assertEquals(0, built.getSectionPosition("B"));

        // Looked up among the laid-out children, which include the X school after the jump to X.
        int row = rows(list).indexOf("厦门海滨实验学校");
        AppDriver.click(list.getChildAt(row).findViewById(R.id.tv_item));
        assertReturnsWithCdns(picker, "xmhb");
    }

    @Test
    public void searchFiltersByLetterAndByPartOfNameAndPicksAResult() {
        StGrSiteActivity picker = loaded();
        EditText search = picker.findViewById(R.id.et_search);
        // A touch down on the box opens the search view.
        touch(search, MotionEvent.ACTION_DOWN, 5);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.fl_search_view).getVisibility());
        RecyclerView results = picker.findViewById(R.id.rlv_search);

        search.setText("x");
        AppDriver.idle(100);
        // A lowercase letter matches the school in the X section only, while a name fragment below
        // matches every school whose name contains it.
        assertEquals(Arrays.asList("厦门海滨实验学校"), rows(results));
        search.setText("中学");
        AppDriver.idle(100);
        assertEquals(Arrays.asList("安阳殷都中学", "长沙湘江中学", "福州榕城中学"), rows(results));

        AppDriver.click(picker.findViewById(R.id.tv_search_cancel));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.fl_normal_view).getVisibility());
        // Cancel clears the query and brings back the lettered list.
        assertEquals("", search.getText().toString());
        touch(search, MotionEvent.ACTION_DOWN, 5);
        search.setText("湘江");
        AppDriver.idle(100);
        AppDriver.click(results.getChildAt(0).findViewById(R.id.tv_item));
        assertReturnsWithCdns(picker, "csxj");
    }

    @Test
    public void aSiteKeepsItsContextPathsThroughAParcel() {
        StGrSiteInfoBean site = new StGrSiteInfoBean("厦门海滨实验学校", "X");
        site.setGlobal_ctx("/xmhb");
        site.setGlobal_ctx_d("/xmhb_d");
        Parcel parcel = Parcel.obtain();
        site.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; rewinding to 0 lets createFromParcel
        // read from the start.
        parcel.setDataPosition(0);
        StGrSiteInfoBean copy = StGrSiteInfoBean.CREATOR.createFromParcel(parcel);
        assertEquals("/xmhb", copy.getGlobal_ctx());
        assertEquals("/xmhb_d", copy.getGlobal_ctx_d());
    }

    @Test
    public void offlineShowsItsToastLoadsNothingAndLeavesNoDialogUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the picker starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        StGrSiteActivity picker = AppDriver.start(StGrSiteActivity.class, null);
        // A longer idle gives the load attempt time to finish or fail.
        AppDriver.idle(500);
        assertEquals("没有可用网络", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNull(shadowOf(picker).getResultIntent());
        Dialog loading = ShadowDialog.getLatestDialog();
        // Either no dialog was ever shown, or the loading dialog was closed after the failed
        // network check.
        assertTrue(loading == null || !loading.isShowing());
    }
}
