/*
 * Lists financing projects with a delete checkbox per row and a slide-in "more" panel that offers
 * contact and favourite actions. The adapter registers itself on the default EventBus and
 * unregisters when the hosting activity reaches ON_DESTROY. Any HidePopEntity post, including
 * those made on every bind and at the start of showMore, makes onEventMainThread hide the panel
 * held in m_content. Contact and favourite both check the application's login state and send the
 * user to the login screen otherwise. Favourites go through a Retrofit call whose "ret" field
 * decides the toast.
 */
package cn.melsatro.adapter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IEntrepreneurResource;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.EntrepreneurFinanceListEntity;
import cn.melsatro.model.HidePopEntity;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.ViewHolder;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.viewModel.UtilModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class FindProjectAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context m_Context;
	/**
	 * 视图容器
	 */
	private LayoutInflater m_listContainer;
	/**
	 * 自定义项视图源
	 */
	private int m_itemViewResource;

	/**
	 * Shared with the caller; getView writes each row's checkbox state back into these entities'
	 * m_bSelected.
	 */
	private List<EntrepreneurFinanceListEntity> m_listItems;

	private MyApplication m_application;


	/**
	 * Panel most recently opened by showMore. A new panel replaces the reference, so only the
	 * newest one can be hidden by events.
	 */
	private View m_content;

	public FindProjectAdapter(BaseActivity myActivity,
							  List<EntrepreneurFinanceListEntity> data,int resource) {
		m_Context = myActivity;
		// This inflater is used for the panel in showMore; rows are inflated through
		// LayoutInflater.from in getView.
		m_listContainer = (LayoutInflater)myActivity.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		m_listItems = data;
		m_application = (MyApplication) myActivity.getApplication();
		m_itemViewResource = resource;
		EventBus.getDefault().register(this);
		// released when the activity is destroyed, so the bus does not keep it and the activity
		myActivity.getLifecycle().addObserver(new LifecycleObserver() {
			@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
			public void onDestroy() {
				EventBus.getDefault().unregister(FindProjectAdapter.this);
			}
		});
	}

	/**
	 * Runs on the posting thread because no threadMode is set. Nothing happens until a panel
	 * exists and is attached; an id of "-1" picks the fast hide.
	 */
	@Subscribe
	public void onEventMainThread(HidePopEntity model) {
		if (m_content != null && m_content.getParent() != null) {
			if ("-1".equals(model.getId())) {
				CMTool.hideToolsFast(m_Context, m_content);
			} else {
				CMTool.hideTools(m_Context, m_content);
			}
		}
	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so a panel that
		// showMore added to an earlier row is never carried to another position.
		final View	view = LayoutInflater.from(m_Context).inflate(m_itemViewResource,
				null);
		final EntrepreneurFinanceListEntity project = m_listItems.get(position);
		final ImageView m_image = ViewHolder.get(view, R.id.image);
		final CheckBox m_cbDelete = ViewHolder.get(view, R.id.cb_delete);
		final TextView m_textName = ViewHolder.get(view, R.id.text_name);
		final TextView m_textType = ViewHolder.get(view, R.id.text_type);
		final TextView m_textCompany = ViewHolder.get(view, R.id.text_company);
		final TextView m_textPrice = ViewHolder.get(view, R.id.text_price);
		final ImageView m_imageMore = ViewHolder.get(view, R.id.image_more);

		// Copies the checkbox state back into the item at this position; the new row shows the
		// item's state.
		m_cbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
				if (isChecked) {
					m_listItems.get(position).m_bSelected = true;
				} else {
					m_listItems.get(position).m_bSelected = false;
				}
			}
		});
		// This is set after the listener is attached, so the listener writes the same value
		// straight back.
		m_cbDelete.setChecked(project.m_bSelected);

		m_textName.setSingleLine(true);
		m_textPrice.setVisibility(View.GONE);
		m_textCompany.setVisibility(View.VISIBLE);
		m_textType.setVisibility(View.VISIBLE);
		m_textName.setText(Html.fromHtml(project.title));
		// province and city must be non-null. Suffixes are stripped for display: "北京市" with "北京市"
		// compare equal and show "北京"; "广东省" with "广州市" differ and show "广东·广州".
		if (project.province.replace("市","").equals( project.city.replace("市",""))) {
			m_textCompany.setText(project.city.replace("市",""));
		}else{
			m_textCompany.setText(project.province.replace("省","")+"·"+project.city.replace("市",""));
		}

		m_textType.setText(project.industry);
		m_image.setVisibility(View.VISIBLE);
		ImageLoaderUtil.defaultImage(m_image, project.image);

		// Binding any row, for example while scrolling, closes a panel still open anywhere.
		EventBus.getDefault().post(new HidePopEntity());


		m_imageMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMore(view,project, position);
			}
		});


		return view;
	}

	/**
	 * Posting first closes any open panel. A new panel is then inflated at screen width minus 90dp
	 * and full height and added into the row, so the row's root must be a ViewGroup.
	 */
	private void showMore(View convertView,final EntrepreneurFinanceListEntity result, final int position) {
		EventBus.getDefault().post(new HidePopEntity());
		m_content = m_listContainer.inflate(
				R.layout.list_item_server_need_more, null);
		m_content.setLayoutParams(new ViewGroup.LayoutParams(CMTool
				.getScreenWidth(m_Context)
				- CMTool.Dp2Px(m_Context, 90),
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) convertView)
				.addView(m_content);
		CMTool.showTools(m_Context, m_content);

		final LinearLayout layoutNone = ViewHolder.get(
				m_content, R.id.layout_none);
		final TextView textContact = ViewHolder.get(m_content,
				R.id.text_contact);
		final TextView textAddfavorite = ViewHolder.get(m_content,
				R.id.text_collect);
		textAddfavorite.setText("收藏");

		textContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the project's creator id when logged in; otherwise opens the login
				// screen.
				if (m_application.IsLogin()) {
					CMTool.jumpContact((BaseActivity) m_Context, result.id_Creator);
				} else {
					Intent intent = new Intent(m_Context, LoginActvity.class);
					((BaseActivity) m_Context).jumpActivity(intent);
				}
			}
		});

		// Tapping the panel's empty area closes it through the same event path.
		layoutNone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new HidePopEntity());
			}
		});

		textAddfavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new HidePopEntity());
				if (m_application.IsLogin()) {
					// notifyDataSetChanged redraws the list, and because getView builds new rows,
					// the panel goes away with the old row views.
					AddFavorite((BaseActivity) m_Context, result.base_Id);
					notifyDataSetChanged();
				} else {
					Intent intent = new Intent(m_Context, LoginActvity.class);
					((BaseActivity) m_Context).jumpActivity(intent);
				}
			}
		});
	}

	// 加入收藏
	private void AddFavorite(final BaseActivity myActivity, String szProjectId) {
		// The login check is repeated so the method also works when called on its own. When logged
		// out, it opens the login screen with mark "login" and a slide-in transition instead.
		if (m_application.IsLogin()) {
			IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest
					.getIEntrepreneurResource();
			// The project id is sent with the type "xmstartup" and the logged-in user's session
			// id.
			Call<Object> call = iEntrepreneurResource.AddFavorite(szProjectId,
					"xmstartup", m_application.m_szSessionId);
			UtilModel.FetchMap(null, call, new ResultStringCallBack() {
				@Override
				public void onSuccess(Map<String, String> map) {
					// A "ret" of "ok" or "exist" each shows a toast. A null map, any other value
					// and onFailure all end silently.
					if (null != map) {
						String result = map.get("ret");
						if ("ok".equals(result)) {
							CMTool.toast("收藏成功");
						} else if ("exist".equals(result)) {
							CMTool.toast("已经收藏");
						}
					}
				}

				@Override
				public void onFailure(String msg) {
				}
			});

		} else {
			Intent intent = new Intent(myActivity, LoginActvity.class);
			intent.putExtra("mark", "login");
			myActivity.startActivity(intent);
			myActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	}

}
