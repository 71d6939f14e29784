/*
 * Shows a full-screen dialog with a preview of one image and buttons to share it to WeChat chat,
 * WeChat Moments or QQ, save it to the gallery, or close. onCreate binds the layout and loads
 * imageUrl into the preview once, while each action reads imageUrl again when tapped. Every action
 * downloads the image on AsyncExecutor with a LoadingDialog shown meanwhile, then its callback
 * saves the file to the gallery, hands it to ShareSDK or reports the failure with a toast. A
 * successful save or share also dismisses this dialog.
 */
package com.solmedex.dy.kp.st.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solmedex.dy.common_lib.dialog.LoadingDialog;
import com.solmedex.dy.common_lib.utils.AsyncExecutor;
import com.solmedex.dy.common_lib.utils.FileUtils;
import com.solmedex.dy.common_lib.utils.ImageLoader;
import com.solmedex.dy.common_lib.utils.ImageSaver;
import com.solmedex.dy.common_lib.utils.ToastUtils;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.base.AppStorage;
import com.solmedex.dy.kp.st.base.STApp;

import java.io.File;
import java.util.HashMap;

public class ShareDialog extends Dialog {
    /**
     * Views bound by ButterKnife in onCreate and null before it; the loading and toast code takes
     * its context from mIvImg, so the actions rely on onCreate having run.
     */
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_share_wechat)
    TextView mTvShareWechat;
    @BindView(R.id.tv_share_wechat_moment)
    TextView mTvShareWechatMoment;
    @BindView(R.id.tv_share_qq)
    TextView mTvShareQq;
    @BindView(R.id.tv_save_album)
    TextView mTvSaveAlbum;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * Source used by the preview and by all three actions unless setImageUrl replaces it.
     */
    private String imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1554269002430&di=cbc893c881d1e8fc88fdf3bcaec03ec9&imgtype=0&src=http%3A%2F%2Fpic.rmb.bdstatic" +
            ".com%2F6f1fa11938e909a1089ee55875a08a1c.jpeg";

    /**
     * Glide options for the preview: scale to fit inside the view, skip the fade-in, and cache
     * both the source and the transformed image on disk.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .fitCenter()
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * The progress dialog currently shown, or null; showLoading and dismissLoading keep at most
     * one alive at a time.
     */
    private LoadingDialog loadingDialog;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Later taps use the new URL at once, but the preview only shows it if this runs before
     * onCreate, because the image is loaded there a single time.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Must follow setContentView so the annotated views exist; it also connects the buttons to
        // onViewClicked.
        ButterKnife.bind(this);
        // A transparent background plus match-parent size lets the layout's own drawing fill the
        // whole window instead of the default framed dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.loadImage(mIvImg.getContext(), imageUrl, mIvImg, requestOptions);
    }


    /**
     * One handler serves all five buttons; the two WeChat buttons differ only in the flag given to
     * shareToWechat.
     */
    @OnClick({R.id.tv_share_wechat_moment, R.id.tv_share_wechat, R.id.tv_share_qq, R.id.tv_save_album, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wechat_moment:
                shareToWechat(true);
                break;
            case R.id.tv_share_wechat:
                shareToWechat(false);
                break;
            case R.id.tv_share_qq:
                shareToQq();
                break;
            case R.id.tv_save_album:
                saveToAlbum();
                break;
            case R.id.tv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Any earlier loading dialog is closed first, so repeated taps do not stack progress dialogs.
     */
    private void showLoading(String msg) {
        dismissLoading();
        loadingDialog = new LoadingDialog(mIvImg.getContext(), msg);
        loadingDialog.show();
    }

    /**
     * Does nothing visible when no dialog is showing, and always clears the field so the next
     * showLoading starts fresh.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Downloads on a worker, copies the file to a new AppStorage path, then on the callback saves
     * it to the gallery and shares the copy through QQ. Each failure point (no file, empty gallery
     * path, no QQ client, exception) ends in its own toast.
     */
    private void shareToQq() {
        AsyncExecutor.execute(new AsyncExecutor.Task() {
            @Override
            public Object call() {
                // A failed download returns null, which becomes a null result so onSuccess shows
                // the failure toast rather than throwing.
                File file = ImageLoader.downloadImageFile(STApp.application, imageUrl);
                if (file == null) {
                    return null;
                }
                // The copy at a fresh AppStorage path is the file later shared, not the downloaded
                // file itself.
                String path = AppStorage.newImagePath();
                FileUtils.copyFile(file, new File(path));
                return new File(path);
            }
        }, new AsyncExecutor.ResultCallback() {
            @Override
            public void onStart() {
                showLoading("获取图片中");
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                if (data != null) {
                    // The gallery save acts as a gate: a null or empty path stops the share,
                    // though the path it returns is not used for sharing.
                    String path = ImageSaver.saveImageToGallery(STApp.application, (File) data, null);
                    if (!TextUtils.isEmpty(path)) {
                        Platform platform = ShareSDK.getPlatform(QQ.NAME);
                        // isClientValid tells whether the QQ app is available; if not, the user is
                        // asked to install it.
                        if (platform.isClientValid()) {
                            //设置分享参数
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setImagePath(((File) data).getAbsolutePath());
                            platform = ShareSDK.getPlatform(QQ.NAME);
                            // Each outcome of the share is reported by a toast on the preview's
                            // context.
                            platform.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    ToastUtils.showToast(mIvImg.getContext(), "分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    ToastUtils.showToast(mIvImg.getContext(), "分享失败");
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    ToastUtils.showToast(mIvImg.getContext(), "取消分享");
                                }
                            });
                            platform.share(sp);
                            // The dialog closes as soon as sharing starts, without waiting for the
                            // listener's result.
                            dismiss();
                        } else {
                            ToastUtils.showToast(mIvImg.getContext(), "请安装QQ客户端");
                        }
                    } else {
                        ToastUtils.showToast(STApp.application, "获取图片失败");
                    }
                } else {
                    ToastUtils.showToast(STApp.application, "获取图片失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissLoading();
                // Reached when the task throws, as opposed to returning null, so the exception
                // message is appended to the toast.
                ToastUtils.showToast(STApp.application, "获取图片失败:" + e.getMessage());
            }
        });
    }

    /**
     * Same download, copy and gallery-save steps as shareToQq; the flag picks the target. For
     * example, tapping tv_share_wechat_moment passes true, so the copied file is sent as
     * SHARE_IMAGE through WechatMoments; false sends it through Wechat.
     */
    private void shareToWechat(final boolean isWechatMoment) {
        AsyncExecutor.execute(new AsyncExecutor.Task() {
            @Override
            public Object call() {
                File file = ImageLoader.downloadImageFile(STApp.application, imageUrl);
                if (file == null) {
                    return null;
                }
                String path = AppStorage.newImagePath();
                FileUtils.copyFile(file, new File(path));
                return new File(path);
            }
        }, new AsyncExecutor.ResultCallback() {
            @Override
            public void onStart() {
                showLoading("获取图片中");
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                if (data != null) {
                    String path = ImageSaver.saveImageToGallery(STApp.application, (File) data, null);
                    if (!TextUtils.isEmpty(path)) {
                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                        // Whether the app is installed is checked through the Wechat platform for
                        // both targets.
                        if (platform.isClientValid()) {
                            if (isWechatMoment) {
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setImagePath(((File) data).getAbsolutePath());
                                // SHARE_IMAGE marks this as an image-only share built from the
                                // local file path.
                                sp.setShareType(Platform.SHARE_IMAGE);
                                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                                platform.setPlatformActionListener(new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                        ToastUtils.showToast(mIvImg.getContext(), "分享成功");
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {
                                        ToastUtils.showToast(mIvImg.getContext(), "分享失败");
                                    }

                                    // A cancelled WeChat share shows no toast, unlike the QQ
                                    // listener.
                                    @Override
                                    public void onCancel(Platform platform, int i) {
                                    }
                                });
                                platform.share(sp);
                            } else {
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setImagePath(((File) data).getAbsolutePath());
                                sp.setShareType(Platform.SHARE_IMAGE);
                                platform = ShareSDK.getPlatform(Wechat.NAME);
                                platform.setPlatformActionListener(new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                        ToastUtils.showToast(mIvImg.getContext(), "分享成功");
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {
                                        ToastUtils.showToast(mIvImg.getContext(), "分享失败");
                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {
                                    }
                                });
                                platform.share(sp);
                            }
                            // Runs for either target right after share is called.
                            dismiss();
                        } else {
                            ToastUtils.showToast(mIvImg.getContext(), "请安装微信客户端");
                        }
                    } else {
                        ToastUtils.showToast(STApp.application, "获取图片失败");
                    }
                } else {
                    ToastUtils.showToast(STApp.application, "获取图片失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissLoading();
                // An exception in the task lands here instead of in onSuccess.
                ToastUtils.showToast(STApp.application, "获取图片失败:" + e.getMessage());
            }
        });

    }

    /**
     * Downloads and saves to the gallery without the AppStorage copy used by the share actions; on
     * success the saved path is toasted and the dialog closes.
     */
    private void saveToAlbum() {
        AsyncExecutor.execute(new AsyncExecutor.Task() {
            @Override
            public Object call() {
                File file = ImageLoader.downloadImageFile(STApp.application, imageUrl);
                // May be null when the download fails; onSuccess turns that into a save-failed
                // toast.
                return file;
            }
        }, new AsyncExecutor.ResultCallback() {
            @Override
            public void onStart() {
                showLoading("保存中");
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                if (data != null) {
                    // An empty or null path from the gallery save counts as failure and leaves the
                    // dialog open.
                    String path = ImageSaver.saveImageToGallery(STApp.application, (File) data, null);
                    if (!TextUtils.isEmpty(path)) {
                        ToastUtils.showToast(STApp.application, "已保存到：" + path);
                        dismiss();
                    } else {
                        ToastUtils.showToast(STApp.application, "保存失败");
                    }

                } else {
                    ToastUtils.showToast(STApp.application, "保存失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissLoading();
                ToastUtils.showToast(STApp.application, "保存失败:" + e.getMessage());
            }
        });
    }

}
