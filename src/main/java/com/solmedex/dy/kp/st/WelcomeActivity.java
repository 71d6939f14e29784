/*
 * Shows three guide pages in a ViewPager. The views are inflated once in initView and handed to
 * GuidePagerAdapter, which adds and removes those same views as pages are created and destroyed. A
 * button on the third page opens the login screen and finishes. Pressing back instead opens
 * MainActivity and finishes.
 */
package com.solmedex.dy.kp.st;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends STBaseActivity {

    @BindView(R.id.vp_welcome)
    ViewPager vpWelcome;
    /**
     * The same three views back the pager for the activity's whole life; the adapter keeps this
     * same list.
     */
    private List<View> pageViews;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because instantiateItem adds each view to the pager itself.
        pageViews.add(inflater.inflate(R.layout.guide_page_one, null));
        pageViews.add(inflater.inflate(R.layout.guide_page_two, null));
        pageViews.add(inflater.inflate(R.layout.guide_page_three, null));

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pageViews);
        vpWelcome.setAdapter(pagerAdapter);
        vpWelcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leads to MainActivity, while the last page's button leads to login.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pages are never rebuilt. getCount is the list size, 3 here.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public GuidePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view, which stays in the list and can be added again later.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = pageViews.get(position);
            // Position 2 is the third, last guide page. Its listener is set again each time the
            // page is instantiated, replacing the earlier one.
            if (position == 2) {
                pageView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(WelcomeActivity.this, StGrLoginActivity.class));
                        finish();
                    }
                });
            }
            container.addView(pageView);
            // The view is its own key, which is what isViewFromObject compares.
            return pageViews.get(position);
        }
    }
}
