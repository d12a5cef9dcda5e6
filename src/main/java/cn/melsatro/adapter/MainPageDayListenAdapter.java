/*
 * Binds each listen entry's title; the entry whose base_Id equals MyApplication.m_szListen shows a
 * "播放中" text and a progress bar, and every other row hides both. refresh swaps in a list and
 * redraws, which is how changed progress reaches the screen.
 */
package cn.melsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.model.ImsEverydayListen;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.ViewHolder;

import java.util.List;

/**
 * 每日一听列表：标题；正在播放的一条（MyApplication.m_szListen）显示“播放中”和进度（m_progress %）。
 */
public class MainPageDayListenAdapter extends BaseAdapter {

    private LayoutInflater m_inflater;
    private List<ImsEverydayListen> m_list;
    private int m_resource;

    public MainPageDayListenAdapter(Context context, List<ImsEverydayListen> list, int resource) {
        m_inflater = LayoutInflater.from(context);
        m_list = list;
        m_resource = resource;
    }

    /**
     * Rows are read from the list given here; call it again after progress changes so the rows
     * redraw.
     */
    public void refresh(List<ImsEverydayListen> list) {
        m_list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_list.size();
    }

    @Override
    public Object getItem(int position) {
        return m_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused, so the code below sets the playing and idle states both ways;
        // otherwise a reused row would keep an old progress bar.
        if (convertView == null) {
            convertView = m_inflater.inflate(m_resource, null);
        }
        ImsEverydayListen item = m_list.get(position);
        // A null base_Id never matches, even when m_szListen is null too.
        boolean playing = item.base_Id != null && item.base_Id.equals(MyApplication.m_szListen);
        ((TextView) ViewHolder.get(convertView, R.id.text_listen_title)).setText(StringUtils.checkEmpty(item.title));
        TextView state = ViewHolder.get(convertView, R.id.text_listen_state);
        // A progress of 35 shows "播放中 35%".
        state.setText(playing ? "播放中 " + item.m_progress + "%" : "");
        state.setVisibility(playing ? View.VISIBLE : View.GONE);
        ProgressBar progress = ViewHolder.get(convertView, R.id.progress_listen);
        progress.setProgress(playing ? item.m_progress : 0);
        // INVISIBLE keeps the bar's space so rows keep one height, while the state text is GONE
        // and takes none.
        progress.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
