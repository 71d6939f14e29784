// Stand-in for ShareSDK: Platform, a share target app. Its client is valid when the app's package
// is installed; share hands the image file to that app with an ACTION_SEND intent.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_SHARE = 9;

    private final String clientPackage;
    private PlatformActionListener listener;

    protected Platform(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** True when the client app is installed. */
    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the client app with the image at the params' image path. onComplete follows a
     * successful hand-off, onError a missing client, image or context, or a failed start.
     */
    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        try {
            if (context == null) {
                throw new IllegalStateException("MobSDK.init was not called");
            }
            // This stub handles only type 0 or 2 (image) and sends every other type to onError,
            // whereas ShareSDK also shares text, web pages and other types.
            if (params.shareType != 0 && params.shareType != SHARE_IMAGE) {
                throw new UnsupportedOperationException("share type " + params.shareType);
            }
            if (TextUtils.isEmpty(params.imagePath) || !new File(params.imagePath).isFile()) {
                throw new IllegalArgumentException("no image file: " + params.imagePath);
            }
            if (!isClientValid()) {
                throw new IllegalStateException(clientPackage + " is not installed");
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, new File(params.imagePath)));
            intent.setPackage(clientPackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * A content Uri from the app's FileProvider when it has one covering the file, else a file Uri.
     */
    private static Uri uriOf(Context context, File file) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (FileProvider.class.getName().equals(provider.name)) {
                        try {
                            return FileProvider.getUriForFile(context, provider.authority, file);
                        } catch (IllegalArgumentException notCovered) {
                            // this provider's paths do not hold the file; try the next one
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package: not reached
        }
        return Uri.fromFile(file);
    }

    /** What to share: the image file and the share type (2 = image). */
    public static class ShareParams {
        private String imagePath;
        private int shareType;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
