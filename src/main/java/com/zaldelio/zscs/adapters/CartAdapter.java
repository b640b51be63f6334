/*
 * Shows the cart rows and changes their quantities. Each + or − press goes through change, which
 * does these steps in order: open a DBManager; update or delete the product's row; update the
 * in-memory list; close the database; refresh the list; notify the handler; and send the
 * "action.refreshFriend" broadcast.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.R;

import java.util.List;

/**
 * The cart's rows with + and −. Each change is written to the cart table; the handler then gets 0
 * (more) or 1 (fewer), and 10223 when the cart has become empty.
 */
public class CartAdapter extends BaseAdapter {
	private Context context;
	private List<CartContentVO> list;
	private Handler handler;

	public CartAdapter(Context context, List<CartContentVO> list, Handler handler) {
		this.context = context;
		// The list is kept as passed, so removals in change and the refill in AddAll act on the
		// caller's list object.
		this.list = list;
		this.handler = handler;
	}

	public void AddAll(List<CartContentVO> rows) {
		// The list is cleared before adding, so the new rows replace the old ones rather than
		// being appended.
		list.clear();
		list.addAll(rows);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CartContentVO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_cart_item, null);
		}
		// This is final so the listeners below can capture this row's item. Listeners are set on
		// every bind, so a recycled view always acts on the row it now shows.
		final CartContentVO c = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_cart_item_name)).setText(c.getGoods_name());
		((TextView) convertView.findViewById(R.id.tv_cart_item_price)).setText("￥" + c.getPrice());
		((TextView) convertView.findViewById(R.id.tv_cart_item_num)).setText(c.getNum() + "");
		convertView.findViewById(R.id.tv_cart_item_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int limit = Integer.parseInt(c.getLimit_num());
				// Stock is checked before the purchase limit. For example, num 5 with stock "5"
				// shows the out-of-stock message and nothing changes.
				if (c.getNum() >= Integer.parseInt(c.getStock())) {
					Toast.makeText(context, "库存不够了", Toast.LENGTH_SHORT).show();
				} else if ("True".equals(c.getIs_offer()) && limit != 0 && c.getNum() >= limit) {
					// Reached only when is_offer is "True" and limit is non-zero. For example,
					// limit 3 with num 3 shows this message and num stays 3.
					Toast.makeText(context, "此商品仅限购" + limit + "件", Toast.LENGTH_SHORT).show();
				} else {
					change(c, c.getNum() + 1, 0);
				}
			}
		});
		convertView.findViewById(R.id.tv_cart_item_jian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no lower bound here: at num 1 the new value is 0, and change deletes
				// the row.
				change(c, c.getNum() - 1, 1);
			}
		});
		return convertView;
	}

	private void change(CartContentVO c, int num, int what) {
		DBManager dbManager = new DBManager(context);
		// A count of 0 or below deletes the product instead of storing the count.
		if (num > 0) {
			dbManager.updateNum(num, c.getShangpin_id() + "");
			c.setNum(num);
		} else {
			dbManager.deleteOne(c.getShangpin_id() + "");
			list.remove(c);
		}
		dbManager.closeDB();
		notifyDataSetChanged();
		// The empty check runs after the removal, so deleting the last row sends 10223 instead of
		// 1.
		handler.sendEmptyMessage(list.isEmpty() ? 10223 : what);
		// The broadcast is sent after the table has been written and the database closed.
		context.sendBroadcast(new Intent("action.refreshFriend"));
	}
}
