/*
 * Fills the home view from the store values held in CommonUtil each time the view is created,
 * without any network call. With no stored name it shows only the prompt and leaves the time and
 * address views as inflated. Four entries each open their screen through entry.
 */
package com.zaldelio.zscs.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.zscs.LianXiRenActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.activity.PingjiaActivity;
import com.zaldelio.zscs.activity.QiandaoActivity;
import com.zaldelio.zscs.common.CommonUtil;

/**
 * 首页: the chosen store, or a prompt to choose one, and the entries to sign-in, reviews and
 * messages. A chosen store that is not open leads to ZtyyActivity.
 */
public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		TextView tvName = (TextView) v.findViewById(R.id.tv_home_store_name);
		// An empty stored name is the only test for whether a store has been chosen.
		if (TextUtils.isEmpty(CommonUtil.getName(getActivity()))) {
			tvName.setText("请先选择您的小区");
		} else {
			tvName.setText(CommonUtil.getName(getActivity()));
			((TextView) v.findViewById(R.id.tv_home_store_time)).setText("营业时间 "
					+ CommonUtil.getOpen_time(getActivity()) + "-" + CommonUtil.getClose_time(getActivity()));
			((TextView) v.findViewById(R.id.tv_home_store_address)).setText(CommonUtil.getAddr(getActivity()));
			// This runs inside onCreateView, so ZtyyActivity is started again every time the view
			// is recreated while the stored state is anything other than 1.
			if (CommonUtil.getState(getActivity()) != 1) {
				startActivity(new Intent(getActivity(), ZtyyActivity.class));
			}
		}
		entry(v, R.id.tv_home_choose, XuanzequyuActivity.class);
		entry(v, R.id.tv_home_qiandao, QiandaoActivity.class);
		entry(v, R.id.tv_home_pingjia, PingjiaActivity.class);
		entry(v, R.id.tv_home_xiaoxi, LianXiRenActivity.class);
		return v;
	}

	/**
	 * screen is final so that the anonymous listener can capture it. Each click starts a new
	 * instance of that activity.
	 */
	private void entry(View v, int id, final Class<?> screen) {
		v.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), screen));
			}
		});
	}
}
