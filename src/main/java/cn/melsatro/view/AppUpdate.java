package cn.melsatro.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.utils.Cmd;

import java.util.Map;

/**
 * 版本更新：向服务器要最新版本（IHomeResource.FetchLatestVersion），比本应用的 versionCode
 * 新时提示下载。
 */
public class AppUpdate {

    private final Activity m_activity;
    private Map<String, Object> m_latest;

    private AppUpdate(Activity activity) {
        m_activity = activity;
    }

    public static AppUpdate GetInstance(Activity activity) {
        return new AppUpdate(activity);
    }

    /**
     * Asks the server for the latest version and waits for the answer (call it off the main
     * thread). True when that version is newer than the installed one; false also on any failure.
     */
    @SuppressWarnings("unchecked")
    public boolean CheckUpdateImmediately() {
        try {
            Object body = UtilHttpRequest.getIHomeResource().FetchLatestVersion().execute().body();
            if (!(body instanceof Map) || !(((Map) body).get("versionCode") instanceof Number)) {
                return false;
            }
            m_latest = (Map<String, Object>) body;
            int latest = ((Number) m_latest.get("versionCode")).intValue();
            int own = m_activity.getPackageManager().getPackageInfo(m_activity.getPackageName(), 0).versionCode;
            return latest > own;
        } catch (Exception e) {
            return false;
        }
    }

    /** Offers the version found by CheckUpdateImmediately: 立即更新 opens its download address. */
    public void ShowUpdate(View parent, final Activity activity) {
        if (m_latest == null) {
            return;
        }
        String url = String.valueOf(m_latest.get("url"));
        final String address = url.contains("://") ? url : Cmd.HttpUrls + url.replaceFirst("^/+", "");
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + m_latest.get("versionName"))
                .setMessage(String.valueOf(m_latest.get("content")))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
