/*
 * Shows one review per row. Each Assess fills the reviewer's name, a masked phone number, the date
 * part of its timestamp, the text and an avatar loaded through Xutils.bmpUtils. Two read-only
 * rating bars show delivery speed and service attitude, each paired with a word grade from its
 * score. The list passed in is used directly and grows through addAll.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.Xutils;
import com.zaldelio.zscs.home.Assess;

import java.util.ArrayList;
import java.util.List;

public class PinglunAdapter extends BaseAdapter {

	private List<Assess> assessList;
	private Context context;

	/**
	 * A null list becomes an empty one, so getCount needs no null check.
	 */
	public PinglunAdapter(Context context, List<Assess> assessList) {
		// 初始化数据
		if (assessList == null) {
			this.assessList = new ArrayList<Assess>();
		} else {
			this.assessList = assessList;
		}
		this.context = context;

	}

	@Override
	public int getCount() {

		return assessList.size();
	}

	@Override
	public Object getItem(int position) {

		return assessList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_pingjia_item, null);
			viewHolder.tvname = (TextView) convertView.findViewById(R.id.tv_pinglun_name);
			viewHolder.tvdianhua = (TextView) convertView.findViewById(R.id.tv_pinglun_dianhua);
			viewHolder.tvshijian = (TextView) convertView.findViewById(R.id.tv_pinglun_riqi);
			viewHolder.tvsudu = (TextView) convertView.findViewById(R.id.tv_pinglun_sudu);
			viewHolder.tvtaidu = (TextView) convertView.findViewById(R.id.tv_pinglun_taidu);
			viewHolder.tvtaidu_hao = (TextView) convertView.findViewById(R.id.tv_pinglun_taidu_hao);
			viewHolder.tvsudu_hao = (TextView) convertView.findViewById(R.id.tv_pinglun_sudu_hao);
			viewHolder.ivtouxiang = (ImageView) convertView.findViewById(R.id.iv_pinglun_phone);
			viewHolder.tvpinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
			viewHolder.rbsudu = (RatingBar) convertView.findViewById(R.id.rb_pinglun_sudu);
			viewHolder.rbtaidu = (RatingBar) convertView.findViewById(R.id.rb_pinglun_taidu);
			// The bars are disabled once at inflation, so the shown scores cannot be changed by
			// touch.
			viewHolder . rbsudu .setEnabled( false);
			viewHolder . rbtaidu . setEnabled( false);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		Assess assess = assessList.get(position);
		// A null entry leaves the row as it was inflated or recycled.
		if (assess != null && assess.toString().length() > 0) {
			viewHolder.tvname.setText(assess.getNickname());
			String phone = assess.getPhone();
			// Keeps the first three characters and those from index 7 on, masking the four
			// between: 13812345678 becomes 138****5678. The phone needs at least 7 characters or
			// substring throws.
			phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
			viewHolder.tvdianhua.setText(phone);
			// Keeps the first 11 characters of the timestamp, so the date string must be at least
			// that long.
			String date = assess.getDate().substring(0, 11);
			viewHolder.tvshijian.setText(date);
			viewHolder.tvpinglun.setText(assess.getContent() + "");
			viewHolder.tvsudu.setText("配送速度");
			viewHolder.tvtaidu.setText("服务态度");
			
			Xutils.bmpUtils.display(viewHolder.ivtouxiang, assess.getPhoto());
			Xutils.bmpUtils.configDefaultLoadFailedImage(R.drawable.logo);
			// Both bars run from 0 to 100, and the score is set as the progress within that range.
			viewHolder . rbsudu .setMax(100);
			viewHolder . rbsudu .setProgress(assess.getSpeed());
			viewHolder. rbtaidu.setMax(100);
			viewHolder. rbtaidu .setProgress(assess.getService());
			
			//分段
			switch (assess.getSpeed()/10) {
			case 1:
			case 2:
			case 0:
				viewHolder.tvsudu_hao.setText("差");
				break;
			case 3:
			case 4:
				viewHolder.tvsudu_hao.setText("一般");
				break;
			case 5:
			case 6:
				viewHolder.tvsudu_hao.setText("好");
				break;
			case 7:
			case 8:
				viewHolder.tvsudu_hao.setText("很好");
				break;

			default:
				viewHolder.tvsudu_hao.setText("非常好");
				break;
			}
			
			// Service is graded with the same buckets as speed.
			switch (assess.getService()/10) {
			case 0:
			case 1:
			case 2:
				viewHolder.tvtaidu_hao.setText("差");
				break;
			case 3:
			case 4:
				viewHolder.tvtaidu_hao.setText("一般");
				break;
			case 5:
			case 6:
				viewHolder.tvtaidu_hao.setText("好");
				break;
			case 7:
			case 8:
				viewHolder.tvtaidu_hao.setText("很好");
				break;

			default:
				viewHolder.tvtaidu_hao.setText("非常好");
				break;
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView tvname, tvdianhua, tvshijian, tvsudu, tvsudu_hao, tvtaidu, tvtaidu_hao, tvpinglun;
		ImageView ivtouxiang;
		RatingBar rbsudu;
		RatingBar rbtaidu;
	}

	/**
	 * 添加数据，在不重置adapter的情况下
	 */
	public void addAll(List<Assess> mAssess) {
		// Appends and refreshes the list view; null is ignored.
		if (null != mAssess) {
			assessList.addAll(mAssess);
			notifyDataSetChanged();
		}
	}

	// 清空数据
	public void clear() {
		// Clears without notifying the list view.
		if (null != assessList) {
			assessList.clear();
		}

	}
}
