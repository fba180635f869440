/*
 * Reuses the base block's request cycle for one charge-history tab. The constructor narrows the
 * root to the tab's own area, and the request goes through a charge observer with the tab's tag as
 * data. fill turns the charges array into UserCharge objects and shows them through an
 * ArrayAdapter in the area's list view. The base class's key, loading view and handling of tags -1
 * and -2 stay unchanged.
 */
package com.android.app.bookmall.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.bookmall.R;
import com.android.app.bookmall.bean.UserCharge;
import com.android.app.bookmall.context.ActContext;
import com.android.app.bookmall.context.AppContext;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.observer.BMGetUserChargeRequestObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个标签的充值记录：按标签的tag请求并列出各条记录
 */
public class UserChargeListView extends BookStoreMajorBaseContentView {

	/** 本周、本月、更早 */
	public static final int TAG_WEEK = 1, TAG_MONTH = 2, TAG_EARLIER = 3;

	private final int tag;

	public UserChargeListView(ActContext context, AppContext appContext, View rootView, int selfViewId, int tag) {
		// The area is looked up here rather than in the base, because the base would call
		// getSelfViewId, which reads selfView before the base constructor has set it.
		super(context, appContext, rootView.findViewById(selfViewId));
		this.tag = tag;
	}

	/**
	 * 给基类的已是本标签的区域
	 */
	@Override
	protected View findSelfView(View area) {
		return area;
	}

	@Override
	public int getSelfViewId() {
		// The request key becomes the class name plus this id, so each tab gets its own key even
		// though all tabs share this class.
		return selfView.getId();
	}

	@Override
	public String getModuleCode() {
		return String.valueOf(tag);
	}

	@Override
	protected RequestObserver createObserver() {
		return new BMGetUserChargeRequestObserver();
	}

	@Override
	protected Object getRequestData() {
		// Sent as an Integer, unlike the base class, which sends the module code as a string.
		return tag;
	}

	@Override
	protected void fill(JSONObject object) {
		// Rebuilt on every success, and a response with no charges array gives an empty list.
		List<UserCharge> list = new ArrayList<UserCharge>();
		JSONArray array = object.optJSONArray("charges");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			UserCharge charge = new UserCharge();
			charge.setChargeAmount(obj.optString("chargeAmount"));
			charge.setChargeTime(obj.optString("chargeTime"));
			charge.setChargeType(obj.optString("chargeType"));
			charge.setChargeMemo(obj.optString("chargeMemo"));
			charge.setChargeNO(obj.optString("chargeNO"));
			charge.setChargeStatus(obj.optInt("chargeStatus"));
			list.add(charge);
		}
		((ListView) selfView.findViewById(R.id.user_charge_listview)).setAdapter(
				new ArrayAdapter<UserCharge>(context, R.layout.list_charge_list_item, list) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// A recycled row is reused as it is, and every text field is set again for
						// the current item, so no values from the previous item remain.
						View row = convertView != null ? convertView
								: context.getLayoutInflater().inflate(R.layout.list_charge_list_item, parent, false);
						UserCharge charge = getItem(position);
						((TextView) row.findViewById(R.id.charge_money)).setText(charge.getChargeAmount());
						((TextView) row.findViewById(R.id.charge_datetime)).setText(charge.getChargeTime());
						((TextView) row.findViewById(R.id.charge_type)).setText(charge.getChargeTypeText());
						((TextView) row.findViewById(R.id.charge_status)).setText(charge.getChargeStatusText());
						((TextView) row.findViewById(R.id.charge_orderno)).setText(charge.getChargeNO());
						return row;
					}
				});
	}
}
