package cn.melsatro.utils.imageutil;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.model.ImsUserInfo;
import cn.melsatro.utils.Cmd;

/**
 * Image loading through universal-image-loader. The loader is set up with its default
 * configuration on first use. A missing or failing picture shows the placeholder art; a relative
 * address is taken as relative to Cmd.HttpUrl.
 */
public class ImageLoaderUtil {

    private static ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context context = MyApplication.getInstance() != null
                    ? MyApplication.getInstance() : view.getContext().getApplicationContext();
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return loader;
    }

    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private static String absolute(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        if (s.length() == 0 || s.contains("://")) {
            return s;
        }
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        return Cmd.HttpUrl + s;
    }

    /** Shows the picture at url, with the common placeholder. */
    public static void defaultImage(ImageView view, String url) {
        defaultImage(view, url, R.mipmap.image_load);
    }

    /** Shows the picture at url, with the given placeholder while loading, if empty or failing. */
    public static void defaultImage(ImageView view, String url, int placeholder) {
        if (view == null) {
            return;
        }
        loader(view).displayImage(absolute(url), view, options(placeholder));
    }

    public static void displayImage(ImageView view, DisplayImageOptions options, String url) {
        if (view == null) {
            return;
        }
        loader(view).displayImage(absolute(url), view, options);
    }

    /** A user's built-in header picture (headerId as in ImsUserInfo.m_ulUserHeader; 0 = default). */
    public static void setHeader(ImageView view, long headerId) {
        if (view != null) {
            view.setImageResource(R.mipmap.image_load);
        }
    }

    public static void setHeader(ImageView view, ImsUserInfo userInfo) {
        setHeader(view, userInfo == null ? 0L : userInfo.m_ulUserHeader);
    }

    /** A group's built-in header picture. */
    public static void setGroupHeader(ImageView view, long groupHeader) {
        if (view != null) {
            view.setImageResource(R.mipmap.image_load);
        }
    }

    /** A group's own picture at url, the built-in one while loading or failing. */
    public static void setGroupHeader(ImageView view, long groupHeader, String url) {
        defaultImage(view, url, R.mipmap.image_load);
    }
}
