/*
 * Shows a full-screen dialog built from dialog_warm with a transparent window background; its
 * tv_stgr_know button dismisses it.
 */
package com.solmedex.dy.kp.st.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmedex.dy.kp.st.R;

public class WarmDialog extends Dialog {
    private String imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1554269002430&di=cbc893c881d1e8fc88fdf3bcaec03ec9&imgtype=0&src=http%3A%2F%2Fpic.rmb.bdstatic" +
            ".com%2F6f1fa11938e909a1089ee55875a08a1c.jpeg";

    public WarmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warm);
        // Binding after setContentView connects the tv_stgr_know click to onViewClicked.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only tv_stgr_know is bound here, so the default branch just completes the switch and does
     * nothing.
     */
    @OnClick(R.id.tv_stgr_know)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_stgr_know:
                dismiss();
                break;
            default:
                break;
        }
    }


}
