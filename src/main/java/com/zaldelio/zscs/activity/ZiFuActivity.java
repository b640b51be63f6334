/*
 * Shows the order number and amount passed in the starting Intent as "order_hao" and "realMoney".
 */
package com.zaldelio.zscs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;

/**
 * 支付：显示订单号和金额
 */
public class ZiFuActivity extends BaseActivity {

	private TextView tvOrderHao, tvMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zifu);
		tvOrderHao = (TextView) findViewById(R.id.tv_zifu_order_hao);
		tvMoney = (TextView) findViewById(R.id.tv_zifu_money);
		Intent intent = getIntent();
		// A missing extra gives null, which string concatenation shows as the text "null" after
		// the label.
		tvOrderHao.setText("订单号：" + intent.getStringExtra("order_hao"));
		tvMoney.setText("￥" + intent.getStringExtra("realMoney"));
	}
}
