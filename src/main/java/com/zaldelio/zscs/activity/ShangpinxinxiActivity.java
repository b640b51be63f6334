/*
 * Product detail screen: reads a Commodity from the "commodity" intent extra and fills the text
 * and image views. It shows an offer badge for offer items and a sold-out badge at zero stock. The
 * cart quantity is stored locally through DBManager, keyed by commodity id. The field count
 * mirrors that stored number and decides which add and minus controls are visible. Plus taps open
 * LoginActivity when no phone is stored; otherwise they insert a row or raise its quantity,
 * limited by stock and, for offer items, by limit_num. Minus taps lower the quantity and delete
 * the row at zero.
 */
package com.zaldelio.zscs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.Xutils;
import com.zaldelio.zscs.market.Commodity;
import com.zaldelio.zscs.my.LoginActivity;
import com.zaldelio.zscs.views.CustomDialog;

/**
 * 商品详情
 */
public class ShangpinxinxiActivity extends BaseActivity {

	ImageView iv_shangpin_shouwan, imageView1, im_shangpin_add2,
			iv_shangpin_tejia;

	ImageView im_shangpin_add, im_shangpin_jian, im_shangpin_photo;

	TextView tv_shangpin_name, tv_shangpin_price, tv_shangpin_old_price,
			tv_shangpin_guige_biaoji, tv_shangpin_format,
			tv_shangpin_kucun_biaoji, tv_shangpin_kucun, tv_shangpin_num;

	/**
	 * Cart quantity for this commodity, as last read from or written to the database.
	 */
	public int count;

	/**
	 * Created in onCreate, replaced in initdata, closed in onDestroy.
	 */
	private DBManager dbManager = null;

	/**
	 * kucun holds the stock parsed in initdata; a value of 0 shows the sold-out badge.
	 */
	public int tv_shuliang, kucun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_shangpin_xiangqing);
		dbManager = new DBManager(this);
		// init must run first because initdata writes to the views it finds.
		init();
		initdata();
	}

	public void init() {
		tv_shangpin_name = (TextView) findViewById(R.id.tv_shangpin_name);
		tv_shangpin_price = (TextView) findViewById(R.id.tv_shangpin_price);
		tv_shangpin_old_price = (TextView) findViewById(R.id.tv_shangpin_old_price);
		tv_shangpin_guige_biaoji = (TextView) findViewById(R.id.tv_shangpin_guige_biaoji);
		tv_shangpin_format = (TextView) findViewById(R.id.tv_shangpin_format);
		tv_shangpin_kucun_biaoji = (TextView) findViewById(R.id.tv_shangpin_kucun_biaoji);
		tv_shangpin_kucun = (TextView) findViewById(R.id.tv_shangpin_kucun);
		tv_shangpin_num = (TextView) findViewById(R.id.tv_shangpin_num);

		im_shangpin_photo = (ImageView) findViewById(R.id.im_shangpin_photo);
		im_shangpin_add = (ImageView) findViewById(R.id.im_shangpin_add);
		im_shangpin_jian = (ImageView) findViewById(R.id.im_shangpin_jian);
		iv_shangpin_shouwan = (ImageView) findViewById(R.id.iv_shangpin_shouwan);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		im_shangpin_add2 = (ImageView) findViewById(R.id.im_shangpin_add2);
		iv_shangpin_tejia = (ImageView) findViewById(R.id.iv_shangpin_tejia);
	}

	public void initdata() {
		// Closes the manager opened in onCreate and opens a fresh one for this screen.
		dbManager.closeDB();
		dbManager = new DBManager(this);
		Commodity commodity = (Commodity) getIntent().getSerializableExtra(
				"commodity");
		if (commodity != null && commodity.toString().length() > 0) {
			tv_shangpin_name.setText(commodity.getGoods_name());
			tv_shangpin_price.setText(commodity.getPrice());
			tv_shangpin_old_price.setText(commodity.getOld_price());
			// setFlags replaces the paint's flags with only the strike-through flag, so the old
			// price is drawn crossed out.
			tv_shangpin_old_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			tv_shangpin_format.setText(commodity.getSpec());
			tv_shangpin_kucun.setText(commodity.getStock());
			Xutils.bmpUtils.display(im_shangpin_photo, commodity.getPic());

			// Throws NumberFormatException if the stock text is not an integer.
			kucun = Integer.parseInt(commodity.getStock());

			if (commodity.getIs_offer().equals("True")) {
				iv_shangpin_tejia.setVisibility(View.VISIBLE);
				tv_shangpin_old_price.setVisibility(View.VISIBLE);
			} else {
				iv_shangpin_tejia.setVisibility(View.GONE);
				tv_shangpin_old_price.setVisibility(View.GONE);
			}

			// Sold-out overrides the offer badge. For example, is_offer "True" with stock "0"
			// shows only iv_shangpin_shouwan, while the old price stays visible.
			if (kucun == 0) {
				iv_shangpin_shouwan.setVisibility(View.VISIBLE);
				iv_shangpin_tejia.setVisibility(View.GONE);
			} else {
				iv_shangpin_shouwan.setVisibility(View.GONE);
			}

		}

		// Each view gets its own listener, and all of them are bound to the same commodity.
		im_shangpin_add.setOnClickListener(new BtnOnClickListener(commodity));
		im_shangpin_photo.setOnClickListener(new BtnOnClickListener(commodity));

		im_shangpin_jian.setOnClickListener(new BtnOnClickListener(commodity));
		im_shangpin_add2.setOnClickListener(new BtnOnClickListener(commodity));

		// 判断数据库是否存在这个东西
		if (dbManager.queryshangpin_id(commodity.getId()) != null) {
			// Starts the count from the stored row, so reopening the screen shows the quantity
			// saved earlier.
			count = dbManager.queryshangpin_id(commodity.getId()).getNum();
		} else {
			count = 0;
		}

		// Quantity above zero shows the minus, number, second plus and imageView1. Zero shows only
		// the first plus.
		if (count > 0) {// 说明有这个数据
			im_shangpin_jian.setVisibility(View.VISIBLE);
			tv_shangpin_num.setVisibility(View.VISIBLE);
			im_shangpin_add2.setVisibility(View.VISIBLE);
			im_shangpin_add.setVisibility(View.GONE);
			imageView1.setVisibility(View.VISIBLE);
		} else {
			im_shangpin_jian.setVisibility(View.GONE);
			tv_shangpin_num.setVisibility(View.GONE);
			im_shangpin_add2.setVisibility(View.GONE);
			im_shangpin_add.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.GONE);
		}
		tv_shangpin_num.setText(count + "");

	}

	/**
	 * Handles photo, minus and both plus taps for one commodity. After the switch it broadcasts a
	 * refresh unless a branch returned early.
	 */
	class BtnOnClickListener implements OnClickListener {
		// 监听器实现类
		private Commodity commodity = null;

		public BtnOnClickListener(Commodity commodity) {
			this.commodity = commodity;

		}

		@Override
		public void onClick(View v) {// 当监听器监听到事件发生时执行该方法
			switch (v.getId()) {
			case R.id.im_shangpin_photo: {
				System.out.println("test      onActivityResult m 李小华   ShangpinxinxiActivity ");

				ShangpinxinxiActivity.this.finish();

			}
				break;
			case R.id.im_shangpin_jian: {// 点击减号
				// The minus image is only visible while a row exists, so a stored row is expected
				// here.
				count = dbManager.queryshangpin_id(commodity.getId()).getNum();
				count--;
				if (count <= 0) {
					count = 0;

					im_shangpin_jian.setVisibility(View.GONE);
					tv_shangpin_num.setVisibility(View.GONE);
					im_shangpin_add.setVisibility(View.VISIBLE);
					im_shangpin_add2.setVisibility(View.GONE);
					imageView1.setVisibility(View.GONE);

				} else {

					im_shangpin_jian.setVisibility(View.VISIBLE);
					tv_shangpin_num.setVisibility(View.VISIBLE);
					im_shangpin_add2.setVisibility(View.VISIBLE);
					im_shangpin_add.setVisibility(View.GONE);
					imageView1.setVisibility(View.VISIBLE);
				}
				// The zero quantity is written before the row is deleted. For example, stored 1
				// becomes 0, is saved, the row is removed, and only the first plus stays visible.
				dbManager.updateNum(count, commodity.getId());
				tv_shangpin_num.setText(String.valueOf(count));
				if (count == 0) {
					dbManager.deleteOne(commodity.getId());
				}
			}
				break;
			case R.id.im_shangpin_add:
			case R.id.im_shangpin_add2: {// 点击加号

				// With no stored phone the login screen opens and the cart is untouched.
				if (TextUtils.isEmpty(CommonUtil
						.getphone(ShangpinxinxiActivity.this))) {
					Intent intent = new Intent(ShangpinxinxiActivity.this,
							LoginActivity.class);
					startActivity(intent);

				} else {

					// 如果 没有这个商品
					if (dbManager.queryshangpin_id(commodity.getId()) == null) {
						// A new item starts at 1. If stock is "0", then 1 > 0 shows the
						// out-of-stock dialog and returns, which also skips the broadcast.
						count = 1;

						if (count > Integer.parseInt(commodity.getStock())) {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									ShangpinxinxiActivity.this);
							builder.setMessage("库存不够了,看看其他商品吧");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											dialog.dismiss();

										}
									});
							builder.create().show();

							im_shangpin_jian.setVisibility(View.GONE);
							tv_shangpin_num.setVisibility(View.GONE);
							im_shangpin_add.setVisibility(View.VISIBLE);
							im_shangpin_add2.setVisibility(View.GONE);
							imageView1.setVisibility(View.GONE);

							return;
						} else {
							// Copies every commodity field into a new cart row; the id is parsed
							// to int for shangpin_id.
							CartContentVO cartContentVO = new CartContentVO();
							cartContentVO.setShangpin_id(Integer
									.parseInt(commodity.getId()));
							cartContentVO.setDalei_id(commodity.getDalei_id());
							cartContentVO.setNum(count);
							cartContentVO.setStore_id(commodity.getStore_id());
							cartContentVO
									.setGoods_name(commodity.getGoods_name());
							cartContentVO.setSpec(commodity.getSpec());
							cartContentVO.setPic(commodity.getPic());
							cartContentVO.setOld_price(commodity.getOld_price());
							cartContentVO.setClose_time(commodity
									.getClose_time());
							cartContentVO.setIs_discount(commodity
									.getIs_discount());
							cartContentVO.setState(commodity.getState());
							cartContentVO.setStock(commodity.getStock());
							cartContentVO.setOpen_time(commodity
									.getOpen_time());
							cartContentVO.setPrice(commodity.getPrice());
							cartContentVO.setLimit_num(commodity
									.getLimit_num());
							cartContentVO.setSales(commodity.getSales());
							cartContentVO.setIs_hot(commodity.getIs_hot());
							cartContentVO.setIs_offer(commodity.getIs_offer());
							cartContentVO.setIs_propose(commodity
									.getIs_propose());
							tv_shangpin_num.setText(String.valueOf(count));
							im_shangpin_jian.setVisibility(View.VISIBLE);
							tv_shangpin_num.setVisibility(View.VISIBLE);
							im_shangpin_add2.setVisibility(View.VISIBLE);
							im_shangpin_add.setVisibility(View.GONE);
							imageView1.setVisibility(View.VISIBLE);
							dbManager.addshishi(cartContentVO);
						}

					} else {
						// Compares the field count with stock first, then reloads count from the
						// stored row.
						if (count < Integer.parseInt(commodity.getStock())) {
							count = dbManager.queryshangpin_id(
									commodity.getId()).getNum();

							// Offer items with a nonzero limit_num are capped. For example, with
							// limit 3 and stored 3, count stays 3, is written back, and the
							// "仅限购3件" dialog shows. A limit of 0 means no cap.
							if (commodity.getIs_offer().equals("True")) {
								int xianzhi = Integer.parseInt(commodity
										.getLimit_num());
								if (xianzhi != 0) {
									if (count < xianzhi) {
										count++;
										dbManager.updateNum(count,
												commodity.getId());
									} else {
										count = xianzhi;
										dbManager.updateNum(count,
												commodity.getId());

										CustomDialog.Builder builder = new CustomDialog.Builder(
												ShangpinxinxiActivity.this);
										builder.setMessage("此商品仅限购" + xianzhi
												+ "件，看看其他商品吧");
										builder.setTitle("提示");
										builder.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.dismiss();

													}
												});
										builder.create().show();
									}
								} else {
									count++;
									dbManager.updateNum(count,
											commodity.getId());
								}

							} else {

								count++;
								dbManager.updateNum(count, commodity.getId());
							}

						} else {
							// Stock reached: a dialog shows, and the stored quantity is not
							// changed.
							CustomDialog.Builder builder = new CustomDialog.Builder(
									ShangpinxinxiActivity.this);
							builder.setMessage("库存不够了,看看其他商品吧");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											dialog.dismiss();

										}
									});
							builder.create().show();

						}

						// Every branch for an existing row ends by showing the current count and
						// the quantity controls.
						tv_shangpin_num.setText(String.valueOf(count));
						im_shangpin_jian.setVisibility(View.VISIBLE);
						tv_shangpin_num.setVisibility(View.VISIBLE);
						im_shangpin_add2.setVisibility(View.VISIBLE);
						im_shangpin_add.setVisibility(View.GONE);
						imageView1.setVisibility(View.VISIBLE);
					}
				}
			}
				break;

			default:
				break;
			}
			// Sent after every click that does not return early, including the photo tap that
			// finishes the screen.
			Intent intent = new Intent();
			intent.setAction("action.refreshFriend");
			ShangpinxinxiActivity.this.sendBroadcast(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the manager that initdata opened last.
		dbManager.closeDB();
	}
}
