/*
 * Shows a pull-to-refresh list of EntrepreneurAreaListEntity rows, fetched ten at a time and
 * filtered by area, type, size, base service and added service. Each filter popup writes the
 * chosen name and id into SetMgr and calls setRefresh. FetchEntrepreneurAreaList reads those
 * stored values back on every request, so the filters also survive a restart, and getLoacal
 * restores the labels from them. Paging uses m_index as the row offset, while m_isRefresh and
 * m_nRefreshCount decide whether a reply replaces the rows, appends to them or is dropped. Adapter
 * callbacks come back through listener to open a contact or add a favorite, both gated on login.
 */
package cn.melsatro.activity.homePage.entrepreneurship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.adapter.EntrepreneurAreaListAdapter;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.ICustomListener;
import cn.melsatro.listener.ResultArrayCallBackNew;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.EntrepreneurAreaListEntity;
import cn.melsatro.model.EntrepreneurTypeListEntity;
import cn.melsatro.popupwindow.PopupWindowEntrepreneurArea;
import cn.melsatro.popupwindow.PopupWindowEntrepreneurType;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.JsonUtil;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.impl.SetMgr;
import cn.melsatro.view.pulltorefreshlv.PullRefreshListView;
import cn.melsatro.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SpaceCYActivity extends BaseActivity {
	private PullRefreshListView m_listview;
	/**
	 * True while the next reply should replace the rows. Starting true makes the first load from
	 * loadData clear and fill the list, and keeps onLoad from fetching until that reply arrives.
	 */
	private boolean m_isRefresh = true;
	// Counts the refreshes; the reply to a request sent before the latest refresh is dropped.
	private int m_nRefreshCount = 0;
	/**
	 * The adapter is given this same list, so rows are changed in place and shown only after
	 * notifyDataSetChanged.
	 */
	private List<EntrepreneurAreaListEntity> m_listSpace;
	private EntrepreneurAreaListAdapter m_adapterArea;

	private MyApplication m_application;
	private TextView m_textArea, m_textSize, m_textType, m_textBase,
			m_textExtra;
	private LinearLayout m_layoutType, m_layoutArea, m_layoutSize,
			m_layoutBase, m_layoutExtra;
	/**
	 * Each entry is "code,label". Only the code before the comma is used, to build the cache key
	 * code+"cyt" and the FetchEntrepreneurType request.
	 */
	private String[] m_szAreaKindtype = { "CB,空间类型", "CC,空间基础服务类型",
			"CD,空间增值服务类型", "CE,空间尺寸" };
	/**
	 * Stored id of the current choice, read just before a type popup opens and passed to it.
	 */
	private String m_szSelectId = "";
	/**
	 * Area names for the request. FetchEntrepreneurAreaList overwrites all three from the stored
	 * "spaceArea" value before each call, so values set by the popup only matter through what it
	 * stores.
	 */
	private String m_szProvince = "";
	private String m_szCity = "";
	private String m_szDistrict = "";

	/**
	 * Row offset of the next page, equal to the number of rows already loaded since the last
	 * refresh.
	 */
	private int m_index = 0;

	@Override
	public int getMainLayout() {
		return R.layout.activity_space_cyt;
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getApplication();
		m_listSpace = new ArrayList<EntrepreneurAreaListEntity>();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("双创孵化");
		m_layoutType = getViewById(R.id.layout_type);
		m_layoutArea = getViewById(R.id.layout_area);
		m_layoutSize = getViewById(R.id.layout_size);
		m_layoutBase = getViewById(R.id.layout_base);
		m_layoutExtra = getViewById(R.id.layout_extra);

		m_textType = getViewById(R.id.text_type);
		m_textArea = getViewById(R.id.text_area);
		m_textSize = getViewById(R.id.text_size);
		m_textBase = getViewById(R.id.text_base);
		m_textExtra = getViewById(R.id.text_extra);
		m_listview = getViewById(R.id.list_view);

		// Must run after the text views are looked up, since it writes their labels.
		getLoacal();

		m_adapterArea = new EntrepreneurAreaListAdapter(this, m_listSpace,
				R.layout.list_item_enter_like, listener, "");

		m_listview.setAdapter(m_adapterArea);

		m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// While a refresh is in flight its reply replaces the rows and ends the load too.
				if (!m_isRefresh) {
					FetchEntrepreneurAreaList();
				}
			}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EntrepreneurAreaListEntity model = m_listSpace.get(position);
				Intent intent = new Intent(SpaceCYActivity.this,
						SpaceActivity.class);
				intent.putExtra("spaceid", model.m_szSpaceId);
				jumpActivity(intent);
			}
		});
		m_layoutArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowEntrepreneurArea popupWindowArea = new PopupWindowEntrepreneurArea(
						SpaceCYActivity.this, v, v.getWidth(), null,
						"spaceArea", true) {
					@Override
					public void SelectType(String szType,
							String szDepartment, String szPlace,
							String szProvince, String szCity, String szDistrinct) {
						m_szProvince = szProvince;
						m_szCity = szCity;
						m_szDistrict = szDistrinct;
						// "全部" at province level clears every level and resets the label to its
						// placeholder. At city or district level it clears only that level and the
						// ones below it.
						if ("全部".equals(m_szProvince)) {
							m_szProvince = "";
							m_szCity = "";
							m_szDistrict = "";
							m_textArea.setText("　地域　");
							SetMgr.PutString("spaceAreaText", "");
							SetMgr.PutString("spaceArea", "");
						}
						if ("全部".equals(m_szCity)) {
							m_szCity = "";
							m_szDistrict = "";
						}
						if ("全部".equals(m_szDistrict)) {
							m_szDistrict = "";
						}
						if (!StringUtils.isEmpty(m_szProvince)
								&& !"全部".equals(m_szProvince)) {
							SetMgr.PutString("spaceAreaText", m_szProvince);
							// Names of two characters or fewer are padded with ideographic spaces
							// so the label keeps its width. The padded value is stored in
							// "spaceArea"; FetchEntrepreneurAreaList sends the names without it.
							if (m_szProvince.length() <= 2) {
								m_szProvince = "　" + m_szProvince + "　";
							}
							m_textArea.setText(m_szProvince);
						}
						if (!StringUtils.isEmpty(m_szCity)
								&& !"全部".equals(m_szCity)) {
							SetMgr.PutString("spaceAreaText", m_szCity);
							if (m_szCity.length() <= 2) {
								m_szCity = "　" + m_szCity + "　";
							}
							m_textArea.setText(m_szCity);
						}
						if (!StringUtils.isEmpty(m_szDistrict)
								&& !"全部".equals(m_szDistrict)) {
							if (m_szDistrict.length() <= 2) {
								m_szDistrict = "　" + m_szDistrict + "　";
							}
							SetMgr.PutString("spaceAreaText", m_szDistrict);
							m_textArea.setText(m_szDistrict);
						}
						SetMgr.PutString("spaceArea", m_szProvince + " -"
								+ m_szCity + " -" + m_szDistrict + " -");
						setRefresh();
						super.SelectType(szType, szDepartment, szPlace,
								szProvince, szCity, szDistrinct);
					}
				};
				popupWindowArea.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.transparent));
				popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
				CMTool.showPopupdown(popupWindowArea, v);
			}
		});
		m_layoutType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A choice of "全部" clears both the stored name and the id, so the request then
				// sends an empty type id and the label returns to its placeholder.
				m_szSelectId = SetMgr.GetString("spaceTypeId", "");
				PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(
						SpaceCYActivity.this, v, v.getWidth(), listener,
						m_szSelectId, "CB", "空间类型") {
					@Override
					public void SelectType(String szType, String szID) {
						super.SelectType(szType, szID);
						String s;
						if (szType.equals("全部")) {
							m_textType.setText("　分类　");
							SetMgr.PutString("spaceType", "");
							SetMgr.PutString("spaceTypeId", "");
						} else {
							// The unpadded name is stored and only the label is padded; getLoacal
							// shows the stored name as it is on the next start.
							SetMgr.PutString("spaceType", szType);
							s = szType;
							if (szType.length() <= 2) {
								s = "　" + szType + "　";
							}
							m_textType.setText(s);
							SetMgr.PutString("spaceTypeId", szID);
						}
						setRefresh();
					}
				};
				popupWindowEntrepreneurType.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.transparent));
				popupWindowEntrepreneurType
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
							}
						});
				CMTool.showPopupdown(popupWindowEntrepreneurType, v);
			}
		});
		m_layoutSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_szSelectId = SetMgr.GetString("spaceSizeId", "");
				PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(
						SpaceCYActivity.this, v, v.getWidth(), listener,
						m_szSelectId, "CE", "空间尺寸") {
					@Override
					public void SelectType(String szType, String szID) {
						super.SelectType(szType, szID);
						if (szType.equals("全部")) {
							m_textSize.setText("　规模　");
							SetMgr.PutString("spaceSize", "");
							SetMgr.PutString("spaceSizeId", "");
						} else {
							// Here the padded name is stored, so getLoacal restores the label with
							// its padding. The base and added-service handlers below work the same
							// way with their own keys.
							if (szType.length() <= 2) {
								szType = "　" + szType + "　";
							}
							m_textSize.setText(szType);
							SetMgr.PutString("spaceSize", szType);
							SetMgr.PutString("spaceSizeId", szID);
						}
						setRefresh();
					}
				};
				popupWindowEntrepreneurType.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.transparent));
				popupWindowEntrepreneurType
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
							}
						});
				CMTool.showPopupdown(popupWindowEntrepreneurType, v);
			}
		});
		m_layoutBase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_szSelectId = SetMgr.GetString("baseServiceTypeId", "");
				PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(
						SpaceCYActivity.this, v, v.getWidth(), listener,
						m_szSelectId, "CC", "空间基础服务类型") {
					@Override
					public void SelectType(String szType, String szID) {
						super.SelectType(szType, szID);
						if (szType.equals("全部")) {
							m_textBase.setText("基础服务类型");
							SetMgr.PutString("baseServiceType", "");
							SetMgr.PutString("baseServiceTypeId", "");
						} else {
							if (szType.length() <= 2) {
								szType = "　" + szType + "　";
							}
							m_textBase.setText(szType);
							SetMgr.PutString("baseServiceType", szType);
							SetMgr.PutString("baseServiceTypeId", szID);
						}
						setRefresh();
					}
				};
				popupWindowEntrepreneurType.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.transparent));
				popupWindowEntrepreneurType
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
							}
						});
				CMTool.showPopupdown(popupWindowEntrepreneurType, v);
			}
		});
		m_layoutExtra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_szSelectId = SetMgr.GetString("addServiceTypeId", "");
				PopupWindowEntrepreneurType popupWindowEntrepreneurType = new PopupWindowEntrepreneurType(
						SpaceCYActivity.this, v, v.getWidth(), listener,
						m_szSelectId, "CD", "空间增值服务类型") {
					@Override
					public void SelectType(String szType, String szID) {
						super.SelectType(szType, szID);
						if (szType.equals("全部")) {
							m_textExtra.setText("增值服务类型");
							SetMgr.PutString("addServiceType", "");
							SetMgr.PutString("addServiceTypeId", "");
						} else {
							if (szType.length() <= 2) {
								szType = "　" + szType + "　";
							}
							m_textExtra.setText(szType);
							SetMgr.PutString("addServiceType", szType);
							SetMgr.PutString("addServiceTypeId", szID);
						}
						setRefresh();
					}
				};
				popupWindowEntrepreneurType.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.transparent));
				popupWindowEntrepreneurType
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
							}
						});
				CMTool.showPopupdown(popupWindowEntrepreneurType, v);
			}
		});
		// Fetch any kind-type lists not yet cached locally
		for (int i = 0; i < m_szAreaKindtype.length; i++) {
			String[] item = m_szAreaKindtype[i].split(",");
			String szCodeId = item[0];
			// The cache key is the code plus "cyt", e.g. "CB" gives "CBcyt". A missing or empty
			// entry triggers one request for that code.
			String json = SetMgr.GetString(szCodeId + "cyt", "");
			if (StringUtils.isEmpty(json)) {
				FetchEntrepreneurType(szCodeId);
			}
		}
	}

	/**
	 * Restores the five filter labels from SetMgr, falling back to the placeholder text when a
	 * stored name is empty. "spaceAreaText" holds the most specific area name chosen.
	 */
	private void getLoacal() {
		String area = SetMgr.GetString("spaceAreaText", "");
		String type = SetMgr.GetString("spaceType", "");
		String size = SetMgr.GetString("spaceSize", "");
		String base = SetMgr.GetString("baseServiceType", "");
		String extra = SetMgr.GetString("addServiceType", "");
		m_textArea.setText(StringUtils.isEmpty(area) ? "　地域　" : area);
		m_textType.setText(StringUtils.isEmpty(type) ? "　分类　" : type);
		m_textSize.setText(StringUtils.isEmpty(size) ? "　规模　" : size);
		m_textBase.setText(StringUtils.isEmpty(base) ? "基础服务类型" : base);
		m_textExtra.setText(StringUtils.isEmpty(extra) ? "增值服务类型" : extra);

	}

	/**
	 * Receives adapter events by code. Codes 2 and 3 treat data as a numeric user id string and
	 * open a contact, or the login page when not logged in. Code 4 treats data as "id,type,..."
	 * and adds a favorite. Other codes are ignored.
	 */
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int code, Object data, int position) {
			switch (code) {
			case 2:
				if (!((MyApplication) getApplication()).IsLogin()) {
					jumpActivity(new Intent(SpaceCYActivity.this,
							LoginActvity.class));
					break;
				}
				String orguserid = (String) data;
				// Long.parseLong throws NumberFormatException if the id string is not a number.
				CMTool.jumpContact(SpaceCYActivity.this,
						Long.parseLong(orguserid));
				break;
			case 3:
				if (!((MyApplication) getApplication()).IsLogin()) {
					jumpActivity(new Intent(SpaceCYActivity.this,
							LoginActvity.class));
					break;
				}
				String userid = (String) data;
				CMTool.jumpContact(SpaceCYActivity.this,
						Long.parseLong(userid));
				break;
			case 4:
				String sz = (String) data;
				// At least three comma-separated parts are needed, otherwise arr[2] throws
				// ArrayIndexOutOfBoundsException.
				String[] arr = sz.split(",");
				String id = arr[0].trim();
				String type = arr[1].trim();
				String actionid = arr[2].trim();
				// Types 1 to 4 pick the favorite category; any other value adds nothing.
				if (type.equals("1"))
					AddFavorite(id, "jrinvest");
				else if (type.equals("2"))
					AddFavorite(id, "xmstartup");
				else if (type.equals("3"))
					AddFavorite(id, "space");
				else if (type.equals("4"))
					AddFavorite(id, "mooc");
				break;
			}
		}
	};

	/**
	 * Resets paging to offset 0 and marks the next reply as a replacement. Bumping the counter
	 * makes replies to earlier requests fail the check in their callbacks.
	 */
	private void setRefresh() {
		m_index = 0;
		m_isRefresh = true;
		m_nRefreshCount++;
		FetchEntrepreneurAreaList();
	}

	/**
	 * Builds the request from stored filters rather than fields, so a popup choice and a later
	 * page load send the same values. It sends m_index as the offset and 10 as the page size, the
	 * same 10 that setMore uses to judge whether another page may exist.
	 */
	private void FetchEntrepreneurAreaList() {
		String spaceArea = SetMgr.GetString("spaceArea", "");
		if (!StringUtils.isEmpty(spaceArea)) {
			// Turns the ideographic padding spaces into plain spaces so trim removes them from
			// each name.
			String[] area = spaceArea.replace('\u3000', ' ').split("-");
			m_szProvince = area[0].trim();
			m_szCity = area[1].trim();
			m_szDistrict = area[2].trim();
		} else {
			m_szProvince = "";
			m_szCity = "";
			m_szDistrict = "";
		}
		String spaceTypeId = SetMgr.GetString("spaceTypeId", "");
		String spaceSizeId = SetMgr.GetString("spaceSizeId", "");
		String baseServiceTypeId = SetMgr.GetString("baseServiceTypeId", "");
		String addServiceTypeId = SetMgr.GetString("addServiceTypeId", "");
		Call<List<EntrepreneurAreaListEntity>> call = UtilHttpRequest
				.getIEntrepreneurResource()
				.FetchEntrepreneurAreaList(m_index, 10, m_szProvince, m_szCity,
						m_szDistrict, spaceTypeId, spaceSizeId,
						baseServiceTypeId, addServiceTypeId);
		// Snapshot of the counter at send time, compared in both callbacks.
		final int nRefreshCount = m_nRefreshCount;
		UtilModel.FetchList(this, call,
				new ResultArrayCallBackNew() {
					@Override
					public void onSuccess(ArrayList jsonArray) {
						if (nRefreshCount != m_nRefreshCount) {
							return;
						}

						List<EntrepreneurAreaListEntity> list = (List<EntrepreneurAreaListEntity>) jsonArray;
						// A refresh replaces the rows; an empty refresh clears them in onFailure,
						// while a failed request leaves the old rows showing.
						if (m_isRefresh) {
							m_isRefresh = false;
							m_listSpace.clear();
						}

						// Runs before setMore so the pull indicators stop even when no rows are
						// added.
						onRefreshComplete();
						setMore(list);
						if (!StringUtils.isEmpty(list)) {
							m_listSpace.addAll(list);
							// The offset grows by the rows received; a first page of 10 rows makes
							// the next load ask from offset 10.
							m_index += list.size();
						}
						m_adapterArea.notifyDataSetChanged();
						updateSuccessView();
						CMTool.progressDialogDismiss();
					}

					@Override
					public void onFailure(String message) {
						if (nRefreshCount != m_nRefreshCount) {
							return;
						}
						CMTool.progressDialogDismiss();
						onRefreshComplete();
						updateSuccessView();
						// An empty-result code from the server means the end of the list, so
						// further loading is turned off; on a refresh nothing matches the filters.
						if (message != null
								&& message.equals(String
										.valueOf(Cmd.HttpResultEmpty))) {
							if (m_isRefresh) {
								m_listSpace.clear();
								m_adapterArea.notifyDataSetChanged();
							}
							m_listview.setHasMoreData(false);
							m_listview.setPullLoadEnabled(false);
						}
						// Cleared for any reply that passed the counter check, so after a failed
						// refresh onLoad can fetch again and append.
						m_isRefresh = false;
					}
				});
	}

	/**
	 * Caches the kind-type list for CodeId as JSON under CodeId+"cyt". An empty or failed reply
	 * leaves nothing cached, so the request is made again the next time initViews runs.
	 */
	public void FetchEntrepreneurType(final String CodeId) {
		Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest
				.getIEntrepreneurResource().FetchEntrepreneurKindType(CodeId);
		UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList jsonArray) {

				List<EntrepreneurTypeListEntity> list = (List<EntrepreneurTypeListEntity>) jsonArray;

				if (!StringUtils.isEmpty(list)) {
					SetMgr.PutString(CodeId + "cyt", JsonUtil.getJson(list));
				}
				updateSuccessView();
			}

			@Override
			public void onFailure(String message) {
				// Also stops the list's pull indicators, although this reply concerns kind types
				// only.
				onRefreshComplete();
				updateSuccessView();
				if (message != null
						&& message.equals(String.valueOf(Cmd.HttpResultEmpty))) {

				}
			}
		});
	}

	/**
	 * Clears the refreshing state and ends both the pull-down and the pull-up indicators,
	 * whichever one started the request.
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	@Override
	protected void loadData() {
		FetchEntrepreneurAreaList();
	}

	/**
	 * A null result keeps "has more" set but leaves pull-load as it was. Ten or more rows enables
	 * loading. Fewer, e.g. 7, marks the last page, so loading turns off.
	 */
	private void setMore(List mResult) {
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else if (mResult.size() >= 10) {
			m_listview.setHasMoreData(true);
			m_listview.setPullLoadEnabled(true);
		} else {
			m_listview.setHasMoreData(false);
			m_listview.setPullLoadEnabled(false);
		}
	}

	/**
	 * Without login it opens the login page and sends nothing. Otherwise it posts the id, category
	 * and session id, then toasts on "ok" or "exist" in the "ret" field. It stays silent on any
	 * other value and on failure.
	 */
	private void AddFavorite(final String id, final String category) {
		if (!m_application.IsLogin()) {
			jumpActivity(new Intent(this, LoginActvity.class));
		} else {
			Call<Object> call = UtilHttpRequest.getIEntrepreneurResource()
					.AddFavorite(id, category, MyApplication.m_szSessionId);
			UtilModel.FetchMap(this, call, new ResultStringCallBack() {

				@Override
				public void onSuccess(Map<String, String> map) {
					if (map != null) {
						String result = map.get("ret");

						if (result.equals("ok")) {
							toast("收藏成功");
						} else if (result.equals("exist")) {
							toast("已经收藏");
						}
					}
				}

				@Override
				public void onFailure(String message) {

				}
			});
		}
	}

}
