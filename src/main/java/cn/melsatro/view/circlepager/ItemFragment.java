/*
 * Fragment for one gallery page. create() stores the image address and project id as arguments;
 * onCreateView() builds a cropping ImageView that loads the image through ImageLoaderUtil, and a
 * tap starts FinancingActivity with that id.
 */
package cn.melsatro.view.circlepager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.entrepreneurship.FinancingActivity;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;

/**
 * 科技金融画廊的一页：项目图片，点击打开项目详情（FinancingActivity，extra "id"）。
 */
public class ItemFragment extends Fragment {

    public static Fragment create(String image, String baseId) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putString("image", image);
        args.putString("id", baseId);
        // The arguments bundle survives when the system recreates the fragment through its
        // no-argument constructor, which plain fields would not.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setId(R.id.image_gallery_item);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.defaultImage(image, getArguments().getString("image"), R.mipmap.image_load_ex);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the arguments at click time and is null if create() was
                // given none.
                startActivity(new Intent(getActivity(), FinancingActivity.class).putExtra("id", getArguments().getString("id")));
            }
        });
        return image;
    }
}
