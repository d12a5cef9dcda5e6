package cn.melsatro.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * 价格 filter of the meeting list: the chosen price range goes out as szPrice ("全部" = none).
 */
public class PopupWindowMeetingPrice extends PopupWindowRegion {

    public PopupWindowMeetingPrice(Activity context, View parent, float position,
                                   AdapterView.OnItemClickListener listener, String price) {
        super(context, parent, position, listener, price, new String[]{"全部", "免费", "100元以下", "100至500元", "500元以上"});
    }
}
