/*
 * Shows the IM conversation list from IMManager in a ListView through the inner LxrAdapter.
 * onCreate registers this activity as the conversation listener and takes the current list once;
 * onDestroy clears the listener. The create, update and delete callbacks have empty bodies, so the
 * list shows what was taken in onCreate. Each row shows a fixed avatar, the draft text, the title,
 * the last time and an unread badge.
 */
package com.zaldelio.zscs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.zscs.common.BaseActivity;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.listener.IConversationListener;

import java.util.ArrayList;
import java.util.List;

public class LianXiRenActivity extends BaseActivity implements IConversationListener {
	/**
	 * Replaced in onCreate by the list IMManager returns; the adapter holds that same list object.
	 */
	private List<ConversationInfo> conversationInfos = new ArrayList<ConversationInfo>();
	private View v;
	private ListView lv;
	private LxrAdapter lxrAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lianxiren);
		// Must be paired with the null assignment in onDestroy so IMManager stops calling this
		// activity.
		IMManager.getInstance(LianXiRenActivity.this).setConversationListener(this);
		lv = (ListView) findViewById(R.id.lv_lxr);
		conversationInfos = IMManager.getInstance(LianXiRenActivity.this).getConversationList();
		lxrAdapter = new LxrAdapter(LianXiRenActivity.this, conversationInfos);
		lv.setAdapter(lxrAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IMManager.getInstance(LianXiRenActivity.this).setConversationListener(null);
	}

	@Override
	public void onCreateConversation(ConversationInfo conversationInfo) {

	}

	@Override
	public void onUpdateConversation(ConversationInfo conversationInfo) {

	}

	@Override
	public void onDeleteConversation(ConversationInfo conversationInfo) {

	}

	/**
	 * No cases are handled, so any message sent here only reaches super.handleMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		}
	};

	class LxrAdapter extends BaseAdapter {
		private List<ConversationInfo> conversations;
		private LayoutInflater lif;
		private Context context;

		class ViewHolder {
			RelativeLayout rl_bg;
			ImageView iv_lxr_touxiang;
			TextView tv_lxr_neirong;
			TextView tv_lxr_name;
			TextView tv_lxr_time;
			TextView tv_lxr_count;
		}

		/**
		 * A null list becomes an empty one. Otherwise the caller's list object is used directly,
		 * so changes to it show on the next redraw.
		 */
		public LxrAdapter(Context context, List<ConversationInfo> conversationInfos) {
			if (conversationInfos == null) {
				conversations = new ArrayList<ConversationInfo>();
			} else {
				conversations = conversationInfos;
			}
			this.context = context;
			lif = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Evaluates to the list size: 0 when empty, and conversations is never null after the
			// constructor.
			return conversations == null ? 0 : conversations.size() > 0 ? conversations.size() : 0;
		}

		@Override
		public ConversationInfo getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled through their tag. A new holder is filled only when
			// convertView is null.
			ViewHolder viewholder = new ViewHolder();
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = lif.inflate(R.layout.list_lxr_item, null);
				viewholder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_lv_lianxi);
				viewholder.iv_lxr_touxiang = (ImageView) convertView.findViewById(R.id.iv_lxr_touxiang);
				viewholder.tv_lxr_neirong = (TextView) convertView.findViewById(R.id.tv_lxr_neirong);
				viewholder.tv_lxr_name = (TextView) convertView.findViewById(R.id.tv_lxr_name);
				viewholder.tv_lxr_time = (TextView) convertView.findViewById(R.id.tv_lxr_time);
				viewholder.tv_lxr_count = (TextView) convertView.findViewById(R.id.tv_lxr_count);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			ConversationInfo conversation = getItem(position);
			viewholder.iv_lxr_touxiang.setImageResource(R.drawable.my2x);
			viewholder.tv_lxr_neirong.setText(conversation.getDraftMsg());
			viewholder.tv_lxr_name.setText(conversation.getConversationTitle());
			// Shows the raw getLastTime() value as text, with no formatting.
			viewholder.tv_lxr_time.setText(conversation.getLastTime()+"");
			viewholder.tv_lxr_count.setText(conversation.getMsgUnRead()+"");
			// The unread badge shows only when the count is above 0, so zero-unread rows hide it.
			if(conversation.getMsgUnRead()>0){
				viewholder.tv_lxr_count.setVisibility(View.VISIBLE);
			}else{
				viewholder.tv_lxr_count.setVisibility(View.GONE);
			}
			viewholder.rl_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}
	}
}
