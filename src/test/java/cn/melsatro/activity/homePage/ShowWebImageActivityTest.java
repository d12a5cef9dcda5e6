/*
 * Opens the image viewer the way a detail screen's image listener does, with three comma-separated
 * URLs and position 1. It checks that each URL becomes a page, that the pager starts on the tapped
 * image, and that the counter reads "2/3".
 */
package cn.melsatro.activity.homePage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.R;

@RunWith(RobolectricTestRunner.class)
public class ShowWebImageActivityTest {

    /** As the detail screens' image listener opens it: the comma-separated urls, the tapped one shown. */
    @Test
    public void showsTappedImageOfTheList() {
        // The comma-separated string is split into three pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class)
                .putExtra("image_urls", "http://127.0.0.1:9/a.png,http://127.0.0.1:9/b.png,http://127.0.0.1:9/c.png")
                .putExtra("position", 1);
        ShowWebImageActivity a = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();

        ViewPager pager = a.findViewById(R.id.pager_web_image);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter shows a one-based index over the total, so position 1 of three URLs reads
        // "2/3".
        assertEquals("2/3", ((TextView) a.findViewById(R.id.text_web_image_index)).getText().toString());
    }
}
