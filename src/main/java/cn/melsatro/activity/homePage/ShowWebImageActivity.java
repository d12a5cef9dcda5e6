/*
 * Shows a list of image addresses as swipeable pages with an "n/total" counter. initVariables
 * splits the comma-separated extra into trimmed, non-empty addresses and clamps the start position
 * into range. initViews attaches a pager adapter that builds one ImageView per page, and it
 * updates the counter on each page change. With no addresses the pager is empty, the counter is
 * blank and a toast says so.
 */
package cn.melsatro.activity.homePage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看网页中的图片。extras: "image_urls" 为以逗号分隔的图片地址（assets/imageload.js 如此传入），
 * "position" 为被点击图片的序号。左右滑动切换。
 */
public class ShowWebImageActivity extends BaseActivity {

    private List<String> m_listUrl = new ArrayList<String>();
    private int m_nPosition;

    private ViewPager m_viewPager;
    private TextView m_textIndex;

    @Override
    public int getMainLayout() {
        return R.layout.activity_show_web_image;
    }

    @Override
    protected void initVariables() {
        String szUrls = getIntent().getStringExtra("image_urls");
        if (!StringUtils.isEmpty(szUrls)) {
            // Blank pieces are skipped, e.g. "a.png, ,b.png," gives [a.png, b.png].
            for (String szUrl : szUrls.split(",")) {
                if (!StringUtils.isEmpty(szUrl.trim())) {
                    m_listUrl.add(szUrl.trim());
                }
            }
        }
        m_nPosition = getIntent().getIntExtra("position", 0);
        // An out-of-range position falls back to 0, e.g. 5 with three images. With no images,
        // every position becomes 0.
        if (m_nPosition < 0 || m_nPosition >= m_listUrl.size()) {
            m_nPosition = 0;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("查看图片");
        m_viewPager = (ViewPager) getViewById(R.id.pager_web_image);
        m_textIndex = (TextView) getViewById(R.id.text_web_image_index);

        m_viewPager.setAdapter(new ImagePagerAdapter());
        m_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        m_viewPager.setCurrentItem(m_nPosition);
        // The counter is also set directly, so it shows the start page without depending on the
        // listener firing.
        updateIndex(m_nPosition);
    }

    @Override
    protected void loadData() {
        updateSuccessView();
        if (m_listUrl.isEmpty()) {
            toast("没有可显示的图片");
        }
    }

    private void updateIndex(int position) {
        if (m_listUrl.isEmpty()) {
            m_textIndex.setText("");
        } else {
            // One-based for display, e.g. position 2 of 5 images reads "3/5".
            m_textIndex.setText((position + 1) + "/" + m_listUrl.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return m_listUrl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object returned by instantiateItem is the ImageView itself, so identity is
            // the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loaded as each page is created. A page removed in destroyItem is rebuilt and loaded
            // again when swiped back to.
            ImageLoaderUtil.defaultImage(imageView, m_listUrl.get(position));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
