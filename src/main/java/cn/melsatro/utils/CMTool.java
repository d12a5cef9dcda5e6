package cn.melsatro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.melsatro.MyApplication;
import cn.melsatro.dialog.MyProgressDialog;
import cn.melsatro.model.ImsUserInfo;

import io.rong.imkit.RongIM;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers of the screens: toast, progress dialog, sizes, dates, checks, share panel.
 */
public class CMTool {
    private static final int TOOLS_ANIM_MS = 200;
    /** Date texts as the server writes them, tried in this order. */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy.MM.dd"};
    private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    private static MyProgressDialog m_progressDialog;
    private static Handler m_mainHandler;

    private static synchronized Handler main() {
        if (m_mainHandler == null) {
            m_mainHandler = new Handler(Looper.getMainLooper());
        }
        return m_mainHandler;
    }

    /* ---------------- messages ---------------- */

    /** A short toast through the application context; safe from any thread. */
    public static void toast(final String msg) {
        final Context context = MyApplication.getInstance();
        if (context == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            main().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** Shows the one shared progress dialog (an earlier one is closed first). */
    public static void progressDialogShow(Context context, String msg, boolean bCanCancel) {
        progressDialogDismiss();
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            m_progressDialog = new MyProgressDialog(context, msg, bCanCancel);
            m_progressDialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
            m_progressDialog = null;
        }
    }

    /** Closes the shared progress dialog; does nothing when none is shown. */
    public static void progressDialogDismiss() {
        if (m_progressDialog != null) {
            try {
                if (m_progressDialog.isShowing()) {
                    m_progressDialog.dismiss();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            m_progressDialog = null;
        }
    }

    /** Shows a popup right under its anchor. */
    public static void showPopupdown(PopupWindow popupWindow, View anchor) {
        if (popupWindow == null || anchor == null) {
            return;
        }
        popupWindow.showAsDropDown(anchor);
    }

    /** Marks text red for Html.fromHtml (search hits). */
    public static String SetRedText(String text) {
        return "<font color=\"#FF0000\">" + text + "</font>";
    }

    /** Text of an HTML fragment, without its markup. */
    public static String HtmlText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * Opens the chat with a user (the IM kit's private conversation, titled with the friend's
     * nickname when the user is a friend).
     */
    public static void jumpContact(Context context, long userId) {
        ImsUserInfo userInfo = MyApplication.getInstance().GetUserInfo(userId);
        RongIM.getInstance().startPrivateChat(context, String.valueOf(userId), userInfo == null ? "" : userInfo.m_szNickName);
    }

    /* ---------------- sizes ---------------- */

    private static float density() {
        Context context = MyApplication.getInstance();
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int dip2px(int dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int Dp2Px(Context context, float dp) {
        float scale = context != null ? context.getResources().getDisplayMetrics().density : density();
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().widthPixels;
    }

    /**
     * Gives a view the height that keeps the ratio width:height, for a view as wide as
     * screenScale times the screen width less marginPx, e.g. (720, 240, 1f, 0f) makes it a third
     * of the screen width high.
     */
    public static void setHeightLinearLayout(Activity activity, View view, int width, int height,
                                             float screenScale, float marginPx) {
        if (view == null || width <= 0) {
            return;
        }
        float viewWidth = getScreenWidth(activity) * screenScale - marginPx;
        int viewHeight = (int) (viewWidth * height / width);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        } else {
            params.height = viewHeight;
        }
        view.setLayoutParams(params);
    }

    /* ---------------- the row "more" panel ---------------- */

    /** Slides the panel in from the right. */
    public static void showTools(Context context, View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(TOOLS_ANIM_MS);
        view.startAnimation(set);
    }

    /** Slides the panel out to the right, then takes it out of its row. */
    public static void hideTools(Context context, final View view) {
        if (view == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(TOOLS_ANIM_MS);
        set.setFillAfter(true);
        view.startAnimation(set);
        main().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideToolsFast(null, view);
            }
        }, TOOLS_ANIM_MS);
    }

    /** Takes the panel out of its row at once. */
    public static void hideToolsFast(Context context, View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.GONE);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /* ---------------- share ---------------- */

    /**
     * The share panel: "分享" opens the system chooser with title, text and link; "收藏" (shown
     * when a listener is given) runs the favourite listener. bDirect true skips the panel and
     * opens the chooser at once. tag names the shared item; imageUrl is not sent.
     */
    public static void showShare(final String title, final String url, final String text, boolean bDirect,
                                 final View.OnClickListener favoriteListener, final String tag,
                                 final Activity activity, String imageUrl) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (bDirect || favoriteListener == null) {
            startShare(activity, title, url, text, tag);
            return;
        }
        String[] items = {"分享", "收藏"};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startShare(activity, title, url, text, tag);
                        } else {
                            favoriteListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void startShare(Activity activity, String title, String url, String text, String tag) {
        StringBuilder body = new StringBuilder();
        if (title != null && title.length() > 0) {
            body.append(title).append('\n');
        }
        if (text != null && text.length() > 0) {
            body.append(text).append('\n');
        }
        if (url != null) {
            body.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        if (tag != null) {
            send.putExtra("tag", tag);
        }
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }

    /* ---------------- checks ---------------- */

    public static boolean CheckNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the text is a whole number that fits a long. */
    public static boolean isInteger(String value) {
        if (value == null || !value.trim().matches("[-+]?\\d+")) {
            return false;
        }
        try {
            Long.parseLong(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1[3-9]. */
    public static boolean getIsMobile(String value) {
        return value != null && value.matches("1[3-9]\\d{9}");
    }

    public static boolean getIsEmail(String value) {
        return value != null && value.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /** The verification code in a text: its first run of 4 to 8 digits, else all its digits. */
    public static String getNum(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)").matcher(text);
        if (m.find()) {
            return m.group();
        }
        return text.replaceAll("[^0-9]", "");
    }

    /** True when the device has a camera to scan with; otherwise says so. */
    public static boolean getCameraPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        boolean has = Camera.getNumberOfCameras() > 0
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (!has) {
            toast("未检测到可用的摄像头");
        }
        return has;
    }

    /* ---------------- signature ---------------- */

    /**
     * HMAC-SHA1 of the text as lower-case hex. The key is the setting "melsatro.sms.key".
     */
    public static String genHMAC(String data) {
        String key = System.getProperty("melsatro.sms.key", "melsatro");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA1"));
            byte[] digest = mac.doFinal(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /* ---------------- dates ---------------- */

    /** Seconds or milliseconds to milliseconds (values below 10^11 are taken as seconds). */
    private static long toMillis(long time) {
        return Math.abs(time) < 100000000000L ? time * 1000L : time;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Milliseconds of a date text: "2018-05-12", "2018-05-12 10:20:30", "2018-05-12T10:20:30",
     * "/Date(1526091630000)/" or a plain number of seconds/milliseconds. 0 if it is none of these.
     */
    public static long getFormatedTimes(String date) {
        if (date == null) {
            return 0;
        }
        String s = date.trim();
        if (s.length() == 0) {
            return 0;
        }
        Matcher net = NET_DATE.matcher(s);
        if (net.find()) {
            return Long.parseLong(net.group(1));
        }
        if (s.matches("\\d+")) {
            try {
                return toMillis(Long.parseLong(s));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            f.setLenient(false);
            try {
                Date d = f.parse(s);
                if (d != null) {
                    return d.getTime();
                }
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in seconds; "" for 0. */
    public static String getAllTime(long seconds) {
        return seconds <= 0 ? "" : format(toMillis(seconds), "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd HH:mm" of a time in milliseconds; "" for 0. */
    public static String getAllTimeMinutes(long millis) {
        return millis <= 0 ? "" : format(toMillis(millis), "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd" of a time in seconds; "" for 0. */
    public static String getDateTime(long seconds) {
        return seconds <= 0 ? "" : format(toMillis(seconds), "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd" of a time in milliseconds (digits of "/Date(n)/"). */
    public static String getNewsFormatedTimeNo(long millis) {
        return millis <= 0 ? "" : format(toMillis(millis), "yyyy-MM-dd");
    }

    /**
     * How long ago a time (seconds) was: "刚刚", "5分钟前", "3小时前", "昨天", else "yyyy-MM-dd".
     */
    public static String getFormatedTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        long millis = toMillis(seconds);
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (diff >= 0 && sameDay(today, then)) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(today, then)) {
            return "昨天";
        }
        return format(millis, "yyyy-MM-dd");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** "yyyy-MM-dd" of a date text; the text itself if it is no date, "" for null. */
    public static String getTimeFormated(String date) {
        return getYYYYMMDD(date);
    }

    /** "yyyy-MM-dd" of a date text; the text itself if it is no date, "" for null. */
    public static String getYYYYMMDD(String date) {
        if (date == null) {
            return "";
        }
        long millis = getFormatedTimes(date);
        return millis == 0 ? date : format(millis, "yyyy-MM-dd");
    }

    /** First second (epoch seconds, local time) of a month; month 1 = January. */
    public static long getMonthStartDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1, 0, 0, 0);
        return c.getTimeInMillis() / 1000L;
    }

    /** Last second (epoch seconds, local time) of a month; month 1 = January. */
    public static long getMonthEndDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1, 0, 0, 0);
        return c.getTimeInMillis() / 1000L - 1;
    }
}
