/*
 * Offers a city picker. initVariables builds the whole list locally: a location row, a nationwide
 * row, then every city from PoliticalMap sorted by pinyin initial. ListAdapter regroups this list
 * and records where each initial begins in the shared m_alphaIndexer and m_sections. Touching a
 * letter on the side bar scrolls to that group and briefly shows the letter in a floating overlay,
 * which a delayed Runnable hides. Tapping a row returns the chosen name to the caller under the
 * "city" extra with RESULT_OK and closes the screen. initViews builds the adapter from
 * m_CityNames, so initVariables must run before it.
 */
package cn.melsatro.activity.homePage.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.PoliticalMap;
import cn.melsatro.view.MyGridView;
import cn.melsatro.view.citylist.CityModel;
import cn.melsatro.view.citylist.MyLetterListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CityListActivity extends BaseActivity {
    private MyLetterListView m_letterListView;
    private ListView m_CityLit;
    private TextView m_overlay;
    private WindowManager m_windowManager;

    private BaseAdapter m_adapter;

    /**
     * Maps each group key to the row where a run of that key starts in the list given to
     * ListAdapter; if a key starts two runs, the later one wins. ListAdapter replaces this
     * instance when it is built.
     */
    private HashMap<String, Integer> m_alphaIndexer;
    /**
     * Same length as the list given to ListAdapter. Only rows whose key differs from the row
     * before get an entry, holding that key; all other slots stay null.
     */
    private String[] m_sections;
    private OverlayThread m_overlayThread;
    private ArrayList<CityModel> m_CityNames;

    private Handler m_handler;
    @Override
    public int getMainLayout() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initVariables() {
        m_CityNames = getCityNames();
        m_alphaIndexer = new HashMap<String, Integer>();
        m_handler = new Handler();
        m_overlayThread = new OverlayThread();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("选择城市");
        m_CityLit = (ListView) findViewById(R.id.city_list);
        m_letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        m_letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        initOverlay();
        setM_adapter(m_CityNames);
        m_CityLit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter because its order differs from m_CityNames
                // after regrouping.
                CityModel cityModel = (CityModel) m_CityLit.getAdapter().getItem(position);
                Intent intent = new Intent();
                // The location row returns the located city, or "全国" when no location was known
                // when the rows were built. Every other row returns its own name.
                if ("当前定位城市".equals(cityModel.getCityName())){
                    if (cityModel.getCurrentCity()!=null){
                        intent.putExtra("city", cityModel.getCurrentCity());
                    }else{
                        intent.putExtra("city", "全国");
                    }
                }else {
                    intent.putExtra("city", cityModel.getCityName());
                }
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // The list is built in memory during initVariables, so no request runs and
        // updateSuccessView is called at once.
        updateSuccessView();
    }


    // 填充数据,这边需要使用自定义的CityModel，因为多了一个NameSort属性，方便按照字母分类，设置的方法在下面一个方法
    private ArrayList<CityModel> getCityNames() {

        ArrayList<CityModel> names = new ArrayList<CityModel>();
        // The two fixed rows are added first so they take positions 0 and 1; ListAdapter depends
        // on this when it removes them by index.
        CityModel cityLocation = new CityModel();
        cityLocation.setCityName("当前定位城市");
        cityLocation.setNameSort("定位");
        if (MyApplication.m_szLocationCity!=null){
            cityLocation.setCurrentCity(MyApplication.m_szLocationCity);
        }
        names.add(cityLocation);

        CityModel cityAll = new CityModel();
        cityAll.setCityName("全国");
        cityAll.setNameSort("全部");
        names.add(cityAll);

        // Chinese collation orders names by pinyin, which groups most cities by initial before the
        // loop below moves a few of them.
        List<String> listCity = PoliticalMap.getCityAllList(getResources());

        Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(listCity, collator);

        int index = -1;
        //特殊处理 以 c  为 首字母 开头的 地
        for (int i=0; i<listCity.size(); i++){
            if ("深圳".equals(listCity.get(i))) {
                listCity.remove("沈阳");
                listCity.add(i,"沈阳");
            }

            if ("常州".equals(listCity.get(i))){
                index = i;
            }

            if ("长春".equals(listCity.get(i))){
                if (index!=-1) {
                    listCity.remove(i);
                    listCity.add(index + 1, "长春");
                }
            }
            else if ("长沙".equals(listCity.get(i))){
                if (index!=-1) {
                    listCity.remove(i);
                    listCity.add(index + 1, "长沙");
                }
            }
            else if ("长治".equals(listCity.get(i))){
                if (index!=-1) {
                    listCity.remove(i);
                    listCity.add(index + 1, "长治");
                }
            }
            else if ("重庆".equals(listCity.get(i))){
                if (index!=-1) {
                    listCity.remove(i);
                    listCity.add(index + 1, "重庆");
                }
            }
        }

        for (int i=0; i<listCity.size(); i++) {
            CityModel cityModel = new CityModel();
            cityModel.setCityName(listCity.get(i));
            // The group key is the uppercase first letter of the name's pinyin; rows that share a
            // key form one section in the adapter.
            cityModel.setNameSort(getPinYinHeadChar(listCity.get(i)).toUpperCase());
            names.add(cityModel);
        }
        return names;
    }

    /**
     * 取汉字的第一个汉语拼音
     *
     * @param str 汉字字符串
     * @return 汉字的第一个拼音
     */
    public static String getPinYinHeadChar(String str) {
        String convert="";

        // Only the first character is used, so a Chinese name always yields a single-letter key.
        char word=str.charAt(0);
        // "重" and "长" each have more than one pinyin reading, and only the first array entry is
        // used below. Both are therefore fixed to "C", which keeps cities such as "重庆" and "长沙"
        // under C.
        if ("重".equals(""+word)){
            convert = "C";
        }else if ("长".equals(""+word)){
            convert = "C";
        }else {
            // pinyin4j returns null for a character that is not Chinese; in that case the
            // character itself becomes the key.
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        return convert;
    }

    // 设置适配器 转换数据 这里转换的方式有很多种，可以自行更改
    private void setM_adapter(List<CityModel> list) {
        // A null list leaves the ListView without an adapter and leaves m_alphaIndexer and
        // m_sections unchanged.
        if (list != null) {
            m_adapter = new ListAdapter(this, list);
            m_CityLit.setAdapter(m_adapter);
        }
    }


    // 初始化汉语拼音首字母弹出提示框
    private void initOverlay() {
        try {
            // Inflated with no parent because it is attached straight to the window below, not to
            // the activity's layout.
            m_overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.list_item_overlay, null);
            m_overlay.setVisibility(View.INVISIBLE);
            // The window is sized to its text and flagged not focusable and not touchable, so the
            // list and letter bar underneath keep getting input while it shows.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            m_windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            m_windowManager.addView(m_overlay, lp);
        } catch (Exception e) {
        }
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no group in the list are ignored: the list does not move and no overlay
            // appears.
            if (m_alphaIndexer.get(s) != null) {
                int position;
                // Each branch picks a row to scroll to. "C" jumps to fixed row 35, "Z" to six rows
                // before its recorded start, letters after C to three rows past it, and initials
                // up to B to the recorded start itself. Except for "C", the overlay text is read
                // from m_sections at the recorded start, which holds the letter. Example: with
                // D→40, touching D scrolls to row 43 and shows m_sections[40], which is "D".
                if (s.equals("C")) {
                    position = 35;
                    m_overlay.setText("C");
                }else if (s.equals("全部")) {
                    position = 1;
                    m_overlay.setText(m_sections[position]);
                }else if (s.equals("定位")) {
                    position = 0;
                    m_overlay.setText(m_sections[position]);
                } else if (s.equals("Z")) {
                    position = m_alphaIndexer.get(s) - 6;
                    m_overlay.setText(m_sections[position + 6]);
                } else if (Integer.valueOf(s.charAt(0)) > Integer.valueOf('C')) {
                    position = m_alphaIndexer.get(s) + 3;
                    m_overlay.setText(m_sections[position - 3]);
                } else{
                    position = m_alphaIndexer.get(s);
                    m_overlay.setText(m_sections[position]);
                }

                m_CityLit.setSelection(position);

                m_overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the 1.5 s delay. The overlay therefore
                // stays up while the finger moves across letters and disappears 1.5 s after the
                // last change.
                m_handler.removeCallbacks(m_overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                m_handler.postDelayed(m_overlayThread, 1500);
            }
        }
    }


    // 设置overlay不可见
    private class OverlayThread implements Runnable {

        /**
         * A plain Runnable posted to m_handler, not a separate thread. GONE hides the overlay
         * until the next letter touch makes it VISIBLE again.
         */
        @Override
        public void run() {
            m_overlay.setVisibility(View.GONE);
        }

    }

    /**
     * Shows listAll: the two fixed rows rebuilt at the top, followed by the cities regrouped by
     * initial. Building it also fills the activity's m_alphaIndexer and m_sections from the list
     * it is given.
     */
    private class ListAdapter extends BaseAdapter {
        private List<CityModel> list;
        private LayoutInflater inflater;
        /**
         * The rows actually displayed; after the constructor, list holds only the cities.
         */
        private List<CityModel> listAll;

        public ListAdapter(Context context, List<CityModel> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            m_alphaIndexer = new HashMap<String, Integer>();
            m_sections = new String[list.size()];
            listAll = new ArrayList<CityModel>();

            // Indexes come from the list as passed in, before the regrouping sort below, so they
            // record where each key began in collation order. Example: rows [定位, 全部, A, A, B] give
            // 定位→0, 全部→1, A→2, B→4.
            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = list.get(i).getNameSort();
                // 上一个汉语拼音首字母，如果不存在为“ ”
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort();
                    m_alphaIndexer.put(name, i);
                    m_sections[i] = name;
                }
            }

            // The fixed rows are rebuilt rather than reused, so MyApplication.m_szLocationCity is
            // read again at this point.
            CityModel cityLocation = new CityModel();
            cityLocation.setCityName("当前定位城市");
            cityLocation.setNameSort("定位");
            if (MyApplication.m_szLocationCity!=null){
                cityLocation.setCurrentCity(MyApplication.m_szLocationCity);
            }
            listAll.add(cityLocation);

            CityModel cityAll = new CityModel();
            cityAll.setCityName("全国");
            cityAll.setNameSort("全部");
            listAll.add(cityAll);

            // Index 1 is removed before index 0 so the second removal still hits the original
            // first row. This changes the caller's list, which is m_CityNames.
            list.remove(1);//去掉 全国
            list.remove(0);

            // Orders cities only by the character code of their key's first character.
            // Collections.sort is stable, so within one initial the collation order and the moves
            // made in getCityNames are kept.
            Collections.sort(list, new Comparator<CityModel>() {
                @Override
                public int compare(CityModel o1, CityModel o2) {
                    int less = 0;
                    int o1Name = Integer.valueOf(o1.getNameSort().charAt(0));
                    int o2Name =  Integer.valueOf(o2.getNameSort().charAt(0));
                    if (o1Name > o2Name) {
                        less = 1;
                    } else if (o1Name != o2Name) {
                        less = -1;
                    }

                    return less;
                }
            });
            listAll.addAll(list);

        }

        @Override
        public int getCount() {
            return listAll.size();
        }

        @Override
        public int getItemViewType(int position) {
            CityModel result = listAll.get(position);
            // "定位" rows use the location layout, "全部" rows use the nationwide layout, and all
            // other rows use the plain city layout.
            return result.getNameSort().equals("定位") ? TYPE_1 : result.getNameSort().equals("全部") ? TYPE_2 : TYPE_3;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of types getItemViewType can return. The ListView then
            // recycles only views of the same type, so the getTag casts below match.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return listAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        final int TYPE_3 = 2;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            ViewHolder3 holder3 = null;
            int type = getItemViewType(position);
            // A view is inflated only when none can be recycled; otherwise the holder stored in
            // its tag is reused, which avoids repeating the findViewById lookups.
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        convertView = inflater.inflate(R.layout.list_item_city_location, null);
                        holder1 = new ViewHolder1();
                        holder1.alpha = (TextView) convertView.findViewById(R.id.alpha);
                        holder1.name= (TextView) convertView.findViewById(R.id.name);
                        holder1.m_current_city = (TextView) convertView.findViewById(R.id.m_current_city);
                        convertView.setTag(holder1);
                        break;
                    case TYPE_2:
                        convertView = inflater.inflate(R.layout.list_item_city_hot, null);
                        holder2 = new ViewHolder2();
                        holder2.alpha = (TextView) convertView.findViewById(R.id.alpha);
                        holder2.name= (TextView) convertView.findViewById(R.id.name);
                        holder2.m_hot_city = (MyGridView) convertView.findViewById(R.id.m_hot_city);
                        convertView.setTag(holder2);
                        break;
                    case TYPE_3:
                        convertView = inflater.inflate(R.layout.list_item_city, null);
                        holder3 = new ViewHolder3();
                        holder3.alpha = (TextView) convertView.findViewById(R.id.alpha);
                        holder3.name= (TextView) convertView.findViewById(R.id.name);
                        convertView.setTag(holder3);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;

                    case TYPE_2:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;

                    case TYPE_3:
                        holder3 = (ViewHolder3) convertView.getTag();
                        break;
                }
            }

            CityModel result = listAll.get(position);
            // 当前汉语拼音首字母
            String currentStr = result.getNameSort();
            // 上一个汉语拼音首字母，如果不存在为“ ”
            String previewStr = (position - 1) >= 0 ? listAll.get(position - 1).getNameSort() : " ";
            switch (type){
                case TYPE_1:
                    holder1.name.setText(result.getCityName());
                    holder1.m_current_city.setText(result.getCurrentCity());
                    if (!previewStr.equals(currentStr)) {
                        holder1.alpha.setVisibility(View.VISIBLE);
                        holder1.alpha.setText("当前定位城市");
                    } else {
                        holder1.alpha.setVisibility(View.GONE);
                    }

                    break;
                case TYPE_2:
                    holder2.name.setText(result.getCityName());
                    // The grid in the nationwide row is always hidden; only its header and name
                    // are shown.
                    holder2.m_hot_city.setVisibility(View.GONE);
                    if (!previewStr.equals(currentStr)) {
                        holder2.alpha.setVisibility(View.VISIBLE);
                        holder2.alpha.setText("全国");
                    } else {
                        holder2.alpha.setVisibility(View.GONE);
                    }

                    break;

                case TYPE_3:
                    holder3.name.setText(result.getCityName());
                    if (!previewStr.equals(currentStr)) {
                        holder3.alpha.setVisibility(View.VISIBLE);
                        holder3.alpha.setText(currentStr);
                    } else {
                        holder3.alpha.setVisibility(View.GONE);
                    }
                    break;
            }

            return convertView;
        }

        private class ViewHolder1 {
            TextView alpha;
            TextView name;
            TextView m_current_city;
        }

        private class ViewHolder2 {
            TextView alpha;
            TextView name;
            MyGridView m_hot_city;
        }

        private class ViewHolder3 {
            TextView alpha;
            TextView name;
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the window manager directly, so it is not removed along with
        // the activity's views and must be taken off here. m_windowManager is null if initOverlay
        // failed before fetching it, and then removal is skipped.
        if (m_windowManager != null) {
            m_windowManager.removeView(m_overlay);
        }
        super.onDestroy();
    }
}
