package cn.melsatro.activity.homePage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.melsatro.R;
import cn.melsatro.TestSupport;
import cn.melsatro.common.base.BaseActivity;

/**
 * Test host of the list fragments: a BaseActivity showing the fragment named by the extra
 * "fragment" with the extras as its arguments (as AllTypeActivity, ExpertActivity and PolicyActivity
 * host them), and the steps the list tests share.
 */
public class ListHost extends BaseActivity {

    @Override
    public int getMainLayout() {
        return 0;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        try {
            Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.layout_base_content, fragment).commitNow();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    /** The host showing that fragment with the argument "title". */
    public static ListHost open(Class<? extends Fragment> fragment, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListHost.class)
                .putExtra("fragment", fragment.getName()).putExtra("title", title);
        return Robolectric.buildActivity(ListHost.class, intent).setup().get();
    }

    /** The number of data rows (the footer left out). */
    public static int count(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /** The texts of row i. */
    public static String row(ListView list, int i) {
        return String.valueOf(TestSupport.texts(list.getAdapter().getView(i, null, list)));
    }

    /** Taps the footer's text (load more), the last of the list's views, as a user does. */
    public static void loadMore(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** Clicks row i. */
    public static void click(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Clicks the row named text in the list listId of the popup shown last, once it is there. */
    public static void pick(int listId, String text) {
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
        int[] at = {-1};
        TestSupport.waitFor(() -> {
            for (int i = 0; i < count(list); i++) {
                if (row(list, i).equals("[" + text + "]")) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        if (at[0] < 0) {
            throw new AssertionError("no row " + text + " in the popup");
        }
        click(list, at[0]);
    }
}
