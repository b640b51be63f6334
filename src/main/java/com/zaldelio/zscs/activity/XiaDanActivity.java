package com.zaldelio.zscs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.dingwei.Store;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.adapters.CouponAdapter;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.HttpUtil;
import com.zaldelio.zscs.common.JsonUtil;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.entity.Coupons;
import com.zaldelio.zscs.views.CustomDialog;
import com.zaldelio.zscs.views.OSPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单页
 */
public class XiaDanActivity extends BaseActivity {
    private EditText edSname;
    private EditText edSphone;
    private EditText edSaddress;
    private TextView tvXiaoQuAddress;
    private TextView tvSonghuosudu;
    private TextView tvSelect_coupon;
    private TextView tvCoipon_num;
    private EditText edBeizhu;
    private TextView tvShangpin_price;
    private TextView tvYunFei;
    private TextView tvYouhui_price;
    private TextView tvReal_price;
    // 确认
    private TextView tvQueRen;
    private RelativeLayout rlSonghuosudu;
    private RelativeLayout rlYouhui;
    /**
     * Holds the running address-load or order-submission task; onPostExecute sets it back to null.
     */
    private MessageCheckLoadTask messageCheckLoadTask;
    /**
     * Request parameters shared by every HTTP call here; each caller replaces it with a new map
     * just before its request, so it holds only the latest request's values.
     */
    private Map<String, String> userMap = null;
    /**
     * Selects the branch in httpJson and MessageCheckLoadTask.onPostExecute: "1" loads the saved
     * shipping address and "3" submits the order. "2" (contact already stored) matches neither
     * branch, so no request is made for it.
     */
    private String requestMode = null;
    /**
     * Opened in onCreate and closed in onDestroy; it supplies the cart rows and the store id, and
     * its table is emptied after a successful order.
     */
    private DBManager dbManager = null;
    /**
     * Amount to pay, kept as the String form of a float: subtotal plus fare, minus any applied
     * coupon. onCreate and the coupon handler recompute it, and it is passed on to ZiFuActivity.
     */
    private String realMoney = null;
    /**
     * Order number taken from the data field of a successful order response.
     */
    private String order_hao = null;
    /**
     * Goods subtotal from the Intent, kept apart so every coupon calculation starts again from the
     * undiscounted amount.
     */
    private String spPrice = null;
    /**
     * Selected coupon id sent with the order; "0" means no coupon is applied.
     */
    private String couponId = "0";
    /**
     * Delivery choice; starts as the as-soon-as-possible label and otherwise holds one of the
     * picker's time ranges.
     */
    private String shType = "尽快送达";
    /**
     * Store list assigned by the store lookup tasks in their background step.
     */
    private List<Store> stores;
    /**
     * Delivery fare actually charged: "0" when the subtotal reaches the free-delivery limit,
     * otherwise the stored store fare.
     */
    private String yunFei = "0";
    /**
     * Entries for the delivery-time picker, rebuilt each time the picker opens.
     */
    private List<String> strs;
    private TextView tv_firm_yunfei;

    /**
     * Builds the form, warns if the store is closed, starts the coupon request, computes fare and
     * payable amount, and either fills the contact fields from storage or starts the address
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm);
        // 收货人名字
        edSname = (EditText) findViewById(R.id.et_film_name);
        // 收货人电话号码
        edSphone = (EditText) findViewById(R.id.et_firm_phone);
        // 收货人地址
        edSaddress = (EditText) findViewById(R.id.et_firm_address);
        // 小区的地址
        tvXiaoQuAddress = (TextView) findViewById(R.id.tv_firm_xiaoqu);
        // 配送的时间
        tvSonghuosudu = (TextView) findViewById(R.id.tv_firm_give_time);
        // 选中的优惠券类型
        tvSelect_coupon = (TextView) findViewById(R.id.tv_firm_select_coupon);
        // 有几张优惠券
        tvCoipon_num = (TextView) findViewById(R.id.tv_firm_coupon_num);
        // 备注
        edBeizhu = (EditText) findViewById(R.id.ed_firm_remarks);
        // 菜多少钱
        tvShangpin_price = (TextView) findViewById(R.id.tv_firm_price);
        // 运输费
        tvYunFei = (TextView) findViewById(R.id.tv_firm_freight);
        // 优惠价格
        tvYouhui_price = (TextView) findViewById(R.id.tv_firm_coupon_price);
        // 需要付款的
        tvReal_price = (TextView) findViewById(R.id.tv_firm_real_price);
        tvQueRen = (TextView) findViewById(R.id.tv_firm_queren);
        rlSonghuosudu = (RelativeLayout) findViewById(R.id.rl_firm_give_time);
        rlYouhui = (RelativeLayout) findViewById(R.id.rl_xiadan_youhui);
        tv_firm_yunfei = (TextView) findViewById(R.id.tv_firm_yunfei);
        // Shows the free-delivery threshold read from the stored store settings.
        tv_firm_yunfei.setText("(订单满" + CommonUtil.getLimit(this) + "元免运费)");
        tvXiaoQuAddress.setText(CommonUtil.getName(this));


        tvSonghuosudu.setText(shType);
        // Only the first two characters of each time are parsed, so opening hours are compared by
        // whole hours and the stored times must begin with a two-digit hour. Example: open
        // "08:30", close "21:00" and current hour 21 give 21 >= 21, so the closed notice appears.
        String open_time = CommonUtil.getOpen_time(this).substring(0, 2);
        String close_time = CommonUtil.getClose_time(this).substring(0, 2);
        // date holds the hour (pattern "HH") captured when the activity object was built, because
        // field initializers run before onCreate.
        String times = date.substring(0, 2);
        int time = Integer.parseInt(times);
        int open = Integer.parseInt(open_time);
        int close = Integer.parseInt(close_time);
        // The dialog only informs the user; the form stays usable after it is dismissed.
        if (time < open || time >= close) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("营业时间" + CommonUtil.getOpen_time(this) + "-" + CommonUtil.getClose_time(this));
            builder.setTitle("小区已经打烊");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }
        // The coupon row stays disabled until the coupon response holds at least one coupon with
        // state "1".
        rlYouhui.setEnabled(false);


        // Must exist before httpJson or pinjieJson read the cart table.
        dbManager = new DBManager(this);
        final Intent intent = getIntent();

        // The coupon request gets the subtotal as its money parameter; getFloatExtra returns 0
        // when the extra is absent.
        youhuiQuanGetTask = new YouhuiQuanGetTask(this, true, String.valueOf(intent.getFloatExtra("znum", 0)));
        youhuiQuanGetTask.execute();
        // realMoney and spPrice start equal; only realMoney has the fare added below.
        realMoney = String.valueOf(intent.getFloatExtra("znum", 0));
        spPrice = String.valueOf(intent.getFloatExtra("znum", 0));
        // Free delivery applies when the subtotal reaches the limit. Example: subtotal 45 with
        // limit 39 gives fare 0 and payable 45; subtotal 30 with limit 39 and fare 5 gives payable
        // 35.0.
        if (Float.valueOf(realMoney) >= Float.valueOf(CommonUtil.getLimit(this))) {
            tvYunFei.setText("0");
            yunFei = "0";
            tvShangpin_price.setText("" + Float.valueOf(spPrice));
        } else {
            tvShangpin_price.setText("" + Float.valueOf(spPrice));
            tvYunFei.setText(CommonUtil.getFare(this));
            realMoney = String.valueOf(Float.valueOf(realMoney) + Float.valueOf(CommonUtil.getFare(this)));
            yunFei = CommonUtil.getFare(this);
        }

        // The address request runs only when name, address and phone are all missing from storage.
        // If any of them is stored, all three fields are filled from storage and no request is
        // made.
        if (TextUtils.isEmpty(CommonUtil.getSname(this)) && TextUtils.isEmpty(CommonUtil.getSaddress(this)) && TextUtils.isEmpty(CommonUtil.getSphone(this))) {
            requestMode = "1";
            ExeLoadTask();
        } else {
            edSname.setText(CommonUtil.getSname(XiaDanActivity.this));
            edSaddress.setText(CommonUtil.getSaddress(XiaDanActivity.this));
            edSphone.setText(CommonUtil.getSphone(XiaDanActivity.this));

            requestMode = "2";
        }
        tvQueRen.setOnClickListener(clickLis);
        rlSonghuosudu.setOnClickListener(clickLis);
        rlYouhui.setOnClickListener(clickLis);
        // Shows the payable amount computed above in its Float string form, e.g. "35.0".
        tvReal_price.setText(realMoney);


    }

    //执行网络异步访问
    private void ExeLoadTask() {
        // A new task is created on every call, because an AsyncTask instance can be executed only
        // once.
        messageCheckLoadTask = new MessageCheckLoadTask(this, true);
        messageCheckLoadTask.execute();
    }

    //网络访问
    private String httpJson() {
        // Stays null when no branch applies, and onPostExecute then skips all handling.
        String httpResultString = null;

        // The address lookup needs a stored login phone; without one the result stays null.
        if ("1".equals(requestMode) && !TextUtils.isEmpty(CommonUtil.getphone(this))) {
            userMap = null;
            userMap = new HashMap<String, String>();
            userMap.put("phone", CommonUtil.getphone(this));
            HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://api.shop.example/api/user/shippingaddress");
            httpResultString = mGetJsonData.mHttpGetData();
        }
        if ("3".equals(requestMode)) {

            // The store id comes from the first cart row, so this branch expects a non-empty cart
            // table.
            String store_id = dbManager.query().get(0).getStore_id();
            String coupon_id = couponId;
            String phone = CommonUtil.getphone(this);
            // On this path price is the undiscounted subtotal and real_money is the payable
            // amount.
            String price = spPrice;
            String picking_price = yunFei;
            String real_money = realMoney;
            String user_name = edSname.getText().toString();

            String user_phone = edSphone.getText().toString();

            String address = edSaddress.getText().toString();
            // Validation stops at the first empty field. The empty string returned in that case
            // fails JSON parsing in onPostExecute, whose catch ends handling without placing an
            // order.
            if (TextUtils.isEmpty(user_name)) {
                Toast.makeText(this, R.string.xiadan_qingshuru_sname, Toast.LENGTH_SHORT)
                        .show();
                httpResultString = user_name;
            } else if (TextUtils.isEmpty(user_phone)) {
                Toast.makeText(this, R.string.xiadan_qing_shuru_sphone, Toast.LENGTH_SHORT)
                        .show();
                httpResultString = user_phone;
            } else if (TextUtils.isEmpty(address)) {
                Toast.makeText(this, R.string.xiadan_qing_shuru_saddress, Toast.LENGTH_SHORT)
                        .show();
                httpResultString = address;
            } else {

                Log.i("ddasdasdasdsad", "dasdsadsadsadsad" + user_name
                        + user_phone + address);
                // The whole order body is sent as one JSON string under the single form key
                // "param".
                String picking_type = shType;
                String remark = edBeizhu.getText().toString();
                userMap = null;
                userMap = new HashMap<String, String>();
                String s = pinjieJson(store_id, coupon_id, phone, price, picking_price, real_money, user_name, user_phone, address, picking_type, remark);
                userMap.put("param", s);
                System.out.println("李雷            " + s);

                HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://api.shop.example/api/store/order");
                // The order goes out as a POST, while the address lookup uses GET.
                httpResultString = mGetJsonData.mHttpPostData();
            }
        }

        return httpResultString;
    }

    /**
     * Builds the order body. detail is a JSON array with one object per cart row (goods id,
     * quantity, price, old price), and the other values are concatenated into the outer object.
     * Only the user-typed fields pass through JSONObject.quote, which adds quotes and escapes
     * them; ids and amounts are placed between literal quotes as given. If building the array
     * throws, str stays null and detail is written as null. ChannelID is "Android" followed by the
     * stored client id.
     */
    private String pinjieJson(String store_id, String coupon_id, String phone, String price, String picking_price, String real_money, String user_name, String user_phone, String address, String picking_type, String remark) {
        List<CartContentVO> cartContentVOs = new ArrayList<CartContentVO>();
        cartContentVOs = dbManager.query();
        JSONArray ja = null;
        String str = null;
        try {
            ja = new JSONArray();
            for (CartContentVO c : cartContentVOs) {
                List<CartContentVO> cartContentVOss = new ArrayList<CartContentVO>();
                JSONObject jo = new JSONObject();
                jo.put("goods_id", c.getShangpin_id());
                jo.put("goods_num", c.getNum());
                jo.put("goods_price", c.getPrice());
                jo.put("goods_old_price", c.getOld_price());
                ja.put(jo);
            }

            str = ja.toString();
        } catch (Exception e) {
        }


        String json = "{\"store_id\":\"" + store_id + "\",\"coupon_id\":\"" + coupon_id + "\",\"phone\":\"" + phone + "\","
                + "\"price\":\"" + price + "\",\"picking_price\":\"" + picking_price + "\",\"real_money\":\"" + real_money + "\","
                + "\"user_name\":" + JSONObject.quote(user_name) + ",\"user_phone\":" + JSONObject.quote(user_phone) + ",\"address\":" + JSONObject.quote(address) + ","
                + "\"picking_type\":\"" + picking_type + "\",\"remark\":" + JSONObject.quote(remark) + ","
                + "\"detail\":" + str + ",\"ChannelID\":\"Android" + CommonUtil.getClientid(this) + "\"}";
        System.out.println("json 韩梅:" + json);

        return json;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database helper opened in onCreate.
        dbManager.closeDB();
    }


    /**
     * Runs httpJson in the background and handles its response according to requestMode.
     */
    private class MessageCheckLoadTask extends LoadViewTask {
        public MessageCheckLoadTask(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Object doInBackground(Object... params) {
            return httpJson();
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            messageCheckLoadTask = null;
            // A null result means no request was made, so nothing below runs.
            String httpResultString = (String) result;
            if (httpResultString != null) {
                try {
                    JSONObject mResultJsonObject = new JSONObject(
                            httpResultString);
                    // requestMode is read when the response arrives, not when the task started.
                    if ("1".equals(requestMode)) {
                        // "0000" is the success code that every response handler in this class
                        // checks.
                        if ("0000".equals(mResultJsonObject.getString("code"))) {
                            String mDataString = mResultJsonObject
                                    .getString("data");
                            // data holds an object with saddress, sname and sphone. They fill the
                            // form and are also stored, so later visits take the stored branch in
                            // onCreate and skip this request.
                            if (mDataString != null) {
                                JSONObject mContentJsonObject = new JSONObject(
                                        mDataString);


                                edSaddress.setText(mContentJsonObject.getString("saddress"));
                                edSname.setText(mContentJsonObject.getString("sname"));
                                edSphone.setText(mContentJsonObject.getString("sphone"));

                                CommonUtil.setSaddress(XiaDanActivity.this, mContentJsonObject.getString("saddress"));
                                CommonUtil.setSname(XiaDanActivity.this, mContentJsonObject.getString("sname"));
                                CommonUtil.setSphone(XiaDanActivity.this, mContentJsonObject.getString("sphone"));


                            }
                        }
                    } else if ("3".equals(requestMode)) {
                        Log.i("ddasdasdasdsad", "dasdsadsadsadsadmDataString");
                        if ("0000".equals(mResultJsonObject
                                .getString("code"))) {
                            String mDataString = mResultJsonObject
                                    .getString("data");
                            System.out.println("李雷                 "+mDataString);
                            order_hao = mDataString;
                            Log.i("ddasdasdasdsad", "dasdsadsadsadsad"
                                    + mDataString);
                            // On success, in this order: open the payment screen with the order
                            // number and payable amount, report result code 35 to the caller,
                            // empty the cart table, broadcast "action.refreshFriend" so listening
                            // screens refresh, then finish.
                            Intent intent = new Intent(XiaDanActivity.this,ZiFuActivity.class);
                            intent.putExtra("order_hao", order_hao);
                            intent.putExtra("realMoney", realMoney);
                            startActivity(intent);
                            XiaDanActivity.this.setResult(35);
                            dbManager.deletTable();
                            Intent refreshIntent = new Intent();
                            refreshIntent.setAction("action.refreshFriend");
                            sendBroadcast(refreshIntent);
                            XiaDanActivity.this.finish();
                        } else {
                            // A non-success code only shows a toast. Cart and form stay as they
                            // are, so confirm can be pressed again.
                            Toast.makeText(XiaDanActivity.this, "错误", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    // 监听器的编写
    private View.OnClickListener clickLis = new View.OnClickListener() {

        // One listener serves the delivery-time row, the coupon row and the confirm button, and
        // dispatches on view id.
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // 选择送货时间
                case R.id.rl_firm_give_time:
                    // Each picker session starts from the default choice, so confirming without
                    // moving the picker shows the default label.
                    shType = "尽快送达";
                    // show() comes before setContentView because AlertDialog builds its own
                    // content when shown; setting the window content afterwards replaces it with
                    // the custom layout.
                    final AlertDialog dialog = new AlertDialog.Builder(XiaDanActivity.this).show();
                    Window w = dialog.getWindow();
                    w.setContentView(R.layout.dialog_xiadan_sudu);
                  /*===========================获取宽度=====================*/
                    WindowManager windowManager = getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    // Makes the dialog a full-width panel anchored to the bottom of the screen.
                    lp.width = display.getWidth();   //宽度为屏幕宽度
                    lp.gravity = Gravity.BOTTOM;
                    dialog.getWindow().setAttributes(lp);
                    /*-------------------------拿到控件------------------------*/
                    TextView tvQx = (TextView) dialog.findViewById(R.id.tv_dialog_songhuo_qx);
                    TextView tvQd = (TextView) dialog.findViewById(R.id.tv_dialog_songhuo_qd);
                    OSPicker osPicker = (OSPicker) dialog.findViewById(R.id.sp_songhuo_sudu);


                    // 生成一天中每15分钟一档的时间段，在11:45-12:00之后插入“尽快送达”
                    strs = new ArrayList<String>();
                    // Produces 96 quarter-hour ranges plus the default label, 97 entries in all; n
                    // and nums are the end hour and end minute. Examples: i 9, j 0 gives
                    // "9:00-9:15"; j 1 gives "9:15-9:30"; j 3 makes nums 60, which wraps to 0 and
                    // moves n to 10, giving "9:45-10:00"; at i 23, j 3, n reaches 24 and the end
                    // is written "00:00".
                    for (int i = 0; i < 24; i++) {
                        for (int j = 0; j < 4; j++) {
                            int n = i;
                            int num = j * 15;
                            int nums = num + 15;
                            if (nums == 60) {
                                nums = 0;
                                n++;
                            }
                            if (n == 24) {
                                strs.add(i + ":" + num + "-" + "00" + ":" + nums + "0");
                            } else {

                                if (num == 0) {

                                    strs.add(i + ":" + num + "0" + "-" + n + ":" + nums);
                                } else {
                                    if (nums == 0) {
                                        strs.add(i + ":" + num + "-" + n + ":" + nums + "0");
                                    } else
                                        strs.add(i + ":" + num + "-" + n + ":" + nums);
                                }


                            }
                            if (i == 11 && num == 45 && n == 12 && nums == 0) {
                                strs.add("尽快送达");
                            }

                        }

                    }
                    // Scrolling only updates shType; the row label changes only when 确定 is tapped.
                    osPicker.setData(strs);
                    osPicker.setSelectedListener(new OSPicker.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(String value) {
                            shType = value;

                        }
                    });

                    tvQd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            tvSonghuosudu.setText(shType);
                            dialog.dismiss();
                        }


                    });
                    // Closed without 确定, the picker leaves the time shown in force.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            shType = tvSonghuosudu.getText().toString();
                        }
                    });
                    tvQx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case R.id.rl_xiadan_youhui:
                    // Centered, screen-wide dialog listing couponss from the coupon request. The
                    // row is enabled only after that list has been filled.
                    final AlertDialog dialog1 = new AlertDialog.Builder(XiaDanActivity.this).show();
                    Window w1 = dialog1.getWindow();
                    w1.setContentView(R.layout.dialog_coupon);
                  /*===========================获取宽度=====================*/
                    WindowManager windowManager1 = getWindowManager();
                    Display display1 = windowManager1.getDefaultDisplay();
                    WindowManager.LayoutParams lp1 = dialog1.getWindow().getAttributes();
                    lp1.width = display1.getWidth();   //宽度为屏幕宽度
                    lp1.gravity = Gravity.CENTER;
                    w1.setAttributes(lp1);
                    /*-------------------------拿到控件------------------------*/
                    ListView lv = (ListView) dialog1.findViewById(R.id.lv_coupun);
                    // The Handler acts only on what 0, reading the chosen Coupons object from the
                    // message bundle under "coupons"; other what values are ignored.
                    couponAdapter = new CouponAdapter(XiaDanActivity.this, couponss, new Handler() {
                        public void handleMessage(Message msg) {
                            Coupons coupons = (Coupons) msg.getData().getSerializable("coupons");
                            switch (msg.what) {
                                case 0:
                                    // Reset first, so only a branch that applies the coupon sets
                                    // an id. A coupon whose type is neither "1" nor "2" leaves the
                                    // amounts unchanged and no coupon selected.
                                    couponId = "0";
                                    // A coupon is usable only when the subtotal is at least its
                                    // money value; cmoney is the amount it takes off. Each branch
                                    // recomputes from spPrice, so picking another coupon replaces
                                    // the earlier discount instead of adding to it.
                                    if (Float.valueOf(spPrice) >= Float.valueOf(coupons.getMoney())) {

                                        if ("1".equals(coupons.getType())) {
                                            tvSelect_coupon.setText("优惠券");


                                            if (Float.valueOf(spPrice) >= Float.valueOf(CommonUtil.getLimit(XiaDanActivity.this))) {
                                                // Type 1 subtracts cmoney. Example: subtotal 50,
                                                // cmoney 10, limit 39 gives 40.0 with no fare;
                                                // subtotal 30, cmoney 5, fare 5 gives 30 + 5 - 5 =
                                                // 30.0.
                                                realMoney = String.valueOf(Float.valueOf(spPrice) - Float.valueOf(coupons.getCmoney()));
                                                tvReal_price.setText(realMoney);
                                                tvYouhui_price.setText(coupons.getCmoney());
                                                tvYunFei.setText("0");
                                                yunFei = "0";
                                                couponId = coupons.getId();
                                            } else {
                                                realMoney = String.valueOf(Float.valueOf(spPrice) + Float.valueOf(CommonUtil.getFare(XiaDanActivity.this)) - Float.valueOf(coupons.getCmoney()));
                                                tvReal_price.setText(realMoney);
                                                tvYouhui_price.setText(coupons.getCmoney());
                                                tvYunFei.setText(CommonUtil.getFare(XiaDanActivity.this));
                                                couponId = coupons.getId();
                                                yunFei = CommonUtil.getFare(XiaDanActivity.this);

                                            }

                                        } else if ("2".equals(coupons.getType())) {
                                            // Type 2 limits the discount to half the subtotal.
                                            // Example: with subtotal 40 the half is 20, so cmoney
                                            // 15 takes 15 off (25.0), while cmoney 25 exceeds 20
                                            // and the goods part becomes the half, 20.0. The fare
                                            // is added whenever the subtotal is below the limit.
                                            tvSelect_coupon.setText("打折券");
                                            // 判断打折后的价格和优惠券的面值的大小
                                            if (Float.valueOf(spPrice) * 0.5 >= Float.valueOf(coupons.getCmoney())) {

                                                // 判断是否可以免邮
                                                if (Float.valueOf(spPrice) >= Float.valueOf(CommonUtil.getLimit(XiaDanActivity.this))) {
                                                    // 满足免邮条件
                                                    realMoney = String.valueOf(Float.valueOf(spPrice) - Float.valueOf(coupons.getCmoney()));
                                                    tvReal_price.setText(realMoney);
                                                    tvYouhui_price.setText(coupons.getCmoney());
                                                    // 运费为0
                                                    tvYunFei.setText("0");
                                                    yunFei = "0";
                                                    couponId = coupons.getId();
                                                } else {

                                                    // 如果不满足免邮条件
                                                    realMoney = String.valueOf(Float.valueOf(spPrice) + Float.valueOf(CommonUtil.getFare(XiaDanActivity.this)) - Float.valueOf(coupons.getCmoney()));
                                                    tvReal_price.setText(realMoney);

                                                    tvYouhui_price.setText(coupons.getCmoney());
                                                    tvYunFei.setText(CommonUtil.getFare(XiaDanActivity.this));
                                                    couponId = coupons.getId();
                                                    yunFei = CommonUtil.getFare(XiaDanActivity.this);

                                                }
                                            } else {
                                                // 没有优惠券的面值大
                                                if (Float.valueOf(spPrice) >= Float.valueOf(CommonUtil.getLimit(XiaDanActivity.this))) {

                                                    // spPrice * 0.5 is computed in double arithmetic;
                                                    // with subtotal 40 the payable goods part and the
                                                    // shown discount are both 20.0.
                                                    realMoney = String.valueOf(Float.valueOf(spPrice) * 0.5);
                                                    tvReal_price.setText(realMoney);
                                                    tvYunFei.setText("0");
                                                    yunFei = "0";
                                                    tvYouhui_price.setText(String.valueOf(Float.valueOf(spPrice) * 0.5));
                                                    couponId = coupons.getId();
                                                } else {
                                                    realMoney = String.valueOf(Float.valueOf(spPrice) * 0.5 + Float.valueOf(CommonUtil.getFare(XiaDanActivity.this)));
                                                    tvReal_price.setText(realMoney);
                                                    tvYunFei.setText(CommonUtil.getFare(XiaDanActivity.this));
                                                    yunFei = CommonUtil.getFare(XiaDanActivity.this);
                                                    tvYouhui_price.setText(String.valueOf(Float.valueOf(spPrice) * 0.5));
                                                    couponId = coupons.getId();
                                                }
                                            }

                                        }
                                    } else {
                                        // The subtotal is below the coupon's minimum, so the
                                        // coupon is dropped and the payable returns to subtotal
                                        // plus the current yunFei, e.g. 30 + 5 = 35.0.
                                        Toast.makeText(XiaDanActivity.this, R.string.buneng_shiyong, Toast.LENGTH_SHORT).show();
                                        couponId = "0";
                                        realMoney = String.valueOf(Float.valueOf(spPrice) + Float.valueOf(yunFei));
                                        tvReal_price.setText(realMoney);
                                        tvYouhui_price.setText("0");
                                    }
                                    // Closes the coupon dialog in either outcome.
                                    dialog1.dismiss();
                                    break;

                            }
                        }
                    });
                    lv.setAdapter(couponAdapter);
                    break;
                case R.id.tv_firm_queren:
                    // Set before the store lookup so the later ExeLoadTask takes the order branch.
                    requestMode = "3";
                    // Refreshes the store record first, so the state check and the saved limit and
                    // fare come from the server at the moment of ordering.
                    AsyncTask<String, Void, List<Store>> task = new AsyncTask<String, Void, List<Store>>() {


                        @Override
                        protected List<Store> doInBackground(String... params) {
                            // Runs in the background and also assigns the stores field.
                            String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
                            stores = JsonUtil.StoreList(jsonStr);
                            System.out.println(stores + "stores");
                            return stores;
                        }

                        @Override
                        protected void onPostExecute(List<Store> result) {
                            // No order is placed when the store lookup fails or finds no store.
                            if (result.isEmpty()) {
                                Toast.makeText(XiaDanActivity.this, "错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Saves the first store returned as the current store, then its limit
                            // and fare.
                            CommonUtil.setXiaoqu(XiaDanActivity.this, result.get(0).getStoreid(), result.get(0).getName(), result.get(0).getOpen_time(), result.get(0).getClose_time(), result.get(0).getName(), result.get(0).getPhone(), result.get(0).getAddr(), result.get(0).getState(), result.get(0).getCity_name());
                            CommonUtil.setLimit(XiaDanActivity.this, result.get(0).getLimit(), result.get(0).getFare());

                            // Order values are read from the current fields at this point.
                            String store_id = dbManager.query().get(0).getStore_id();
                            String coupon_id = couponId;
                            String phone = CommonUtil.getphone(XiaDanActivity.this);
                            String price = realMoney;
                            String picking_price = yunFei;
                            String real_money = realMoney;
                            String user_name = edSname.getText().toString();

                            String user_phone = edSphone.getText().toString();

                            String address = edSaddress.getText().toString();
                            // Checks run in order: name, phone, address, then store state; the
                            // first failure shows its message and nothing is sent.
                            if (TextUtils.isEmpty(user_name)) {
                                Toast.makeText(XiaDanActivity.this, R.string.xiadan_qingshuru_sname, Toast.LENGTH_SHORT)
                                        .show();
                            } else if (TextUtils.isEmpty(user_phone)) {
                                Toast.makeText(XiaDanActivity.this, R.string.xiadan_qing_shuru_sphone, Toast.LENGTH_SHORT)
                                        .show();
                            } else if (TextUtils.isEmpty(address)) {
                                Toast.makeText(XiaDanActivity.this, R.string.xiadan_qing_shuru_saddress, Toast.LENGTH_SHORT)
                                        .show();
                            } else if (CommonUtil.getState(XiaDanActivity.this) != 1) {
                                // The store state just saved must be 1 to place an order; any
                                // other value shows the paused-store message.
                                Toast.makeText(XiaDanActivity.this, R.string.xiaodian_yijing_zanting, Toast.LENGTH_SHORT)
                                        .show();
                            } else {

                                Log.i("ddasdasdasdsad", "dasdsadsadsadsad" + user_name
                                        + user_phone + address);
                                Log.i("ddasdasdasdsad", "dasdsadsadsadsad"
                                        + "mDataString");
                                String remark = edBeizhu.getText().toString();
                                userMap = null;
                                userMap = new HashMap<String, String>();
                                String s = pinjieJson(store_id, coupon_id, phone, price, picking_price, real_money, user_name, user_phone, address, shType, remark);
                                userMap.put("param", s);

                                System.out.println("李雷            " + s);
                                System.out.println("李雷            " + s);
                                System.out.println("李雷            " + s);
                                System.out.println("李雷            " + s);
                                Log.i("ddasdasdasdsad", "dasdsadsadsadsad"
                                        + "mDataString");
                                // Starts MessageCheckLoadTask, which calls httpJson with
                                // requestMode "3" to build and post the order.
                                ExeLoadTask();
                            }
                        }

                    };
                    // The store id read from stored settings is appended to the lookup URL.
                    task.execute("https://api.shop.example/api/store/getstore?storeid=" + CommonUtil.getStoreid(XiaDanActivity.this));

            }
        }

    };
    private CouponAdapter couponAdapter;
    private List<Coupons> couponss;
    /**
     * Pattern "HH" gives the two-digit 24-hour hour, e.g. "09". date is formatted once, when the
     * activity object is built, and never updated afterwards.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH");
    private String date = sdf.format(new Date());

    /**
     * Sends the parameters that YouhuiQuanGetTask.onPreExecute put into userMap and returns the
     * raw response string.
     */
    private String httpYouhuiGetData() {
        HttpGetJsonData httpGetJsonData = new HttpGetJsonData(this, userMap, "https://api.shop.example/api/user/couponuse_new");
        String mStringData = httpGetJsonData.mHttpGetData();
        System.out.println("李雷   得到的json" + mStringData);
        return mStringData;
    }

    /**
     * Looks up a store by the URL passed to execute, saves the first result as the current store
     * with its limit and fare, and refreshes the free-delivery hint.
     */
    class RightAsynctask extends AsyncTask<String, Void, List<Store>> {

        @Override
        protected List<Store> doInBackground(String... params) {
            String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
            stores = JsonUtil.StoreList(jsonStr);
            System.out.println(stores + "stores");
            return stores;
        }

        @Override
        protected void onPostExecute(List<Store> result) {
            CommonUtil.setXiaoqu(XiaDanActivity.this, result.get(0).getStoreid(), result.get(0).getName(), result.get(0).getOpen_time(), result.get(0).getClose_time(), result.get(0).getName(), result.get(0).getPhone(), result.get(0).getAddr(), result.get(0).getState(), result.get(0).getCity_name());
            CommonUtil.setLimit(XiaDanActivity.this, result.get(0).getLimit(), result.get(0).getFare());
            tv_firm_yunfei.setText("(订单满" + CommonUtil.getLimit(XiaDanActivity.this) + "元免运费)");
        }
    }

    /**
     * Set in onCreate and set back to null once the coupon response has been handled.
     */
    private YouhuiQuanGetTask youhuiQuanGetTask;

    /**
     * Loads the user's coupons for the subtotal, fills couponss and the coupon count, and enables
     * the coupon row when at least one coupon has state "1".
     */
    private class YouhuiQuanGetTask extends LoadViewTask {
        private String sp_price;

        public YouhuiQuanGetTask(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        public YouhuiQuanGetTask(Context context, boolean isShowDialog, String sp_price) {
            super(context, isShowDialog);
            this.sp_price = sp_price;

        }

        /**
         * userMap is filled here on the UI thread, before doInBackground reads it in
         * httpYouhuiGetData; the store id becomes a String through concatenation.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            userMap = null;
            userMap = new HashMap<String, String>();
            userMap.put("money", sp_price);
            userMap.put("phone", CommonUtil.getphone(XiaDanActivity.this));
            userMap.put("storeid", CommonUtil.getStoreid(XiaDanActivity.this) + "");

        }

        protected Object doInBackground(Object... params) {
            return httpYouhuiGetData();
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            youhuiQuanGetTask = null;
            String mStringData = (String) result;
            System.out.println("李雷  " + mStringData);
            if (mStringData != null) {
                try {
                    JSONObject mJsonObject = new JSONObject(mStringData);

                    if ("0000".equals(mJsonObject.getString("code"))) {

                        System.out.println("李雷  " + mStringData);
                        // A data field equal to an empty object means no coupons; any other value
                        // is read as an array.
                        if (!"{}".equals(mJsonObject.getString("data"))) {
                            couponss = new ArrayList<Coupons>();
                            JSONArray arr = mJsonObject.getJSONArray("data");
                            System.out.println("李雷  " + mStringData);

                            if (arr != null && arr.length() > 0) {
                                // j counts coupons with state "1", and the count label is
                                // rewritten on each match. Example: states 1, 0, 1 leave the label
                                // at 2. Coupons of every state are added to couponss.
                                int j = 0;
                                for (int i = 0; i < arr.length(); i++) {
                                    Coupons coupons = new Coupons();
                                    JSONObject mDataJsonObject = arr.getJSONObject(i);
                                    coupons.setMoney(mDataJsonObject.getString("money"));

                                    System.out.println("李雷       有没有走这里呢    ");
                                    coupons.setCmoney(mDataJsonObject.getString("cmoney"));
                                    coupons.setType(mDataJsonObject.getString("type"));
                                    coupons.setState(mDataJsonObject.getString("state"));
                                    coupons.setId(mDataJsonObject.getString("id"));
                                    couponss.add(coupons);


                                    if ("1".equals(mDataJsonObject.getString("state"))) {
                                        rlYouhui.setEnabled(true);
                                        tvCoipon_num.setText("(还有" + ++j + "张)");


                                        System.out.println("李雷       有没有走这里呢    ");
                                    }

                                }

                            } else {
                                // An empty array, an empty-object data field and a non-success
                                // code all show the zero-coupons text and keep the row disabled.
                                tvCoipon_num.setText(R.string.hai_you_ling);
                                rlYouhui.setEnabled(false);
                            }

                        } else {

                            tvCoipon_num.setText(R.string.hai_you_ling);
                            rlYouhui.setEnabled(false);
                        }
                    } else {

                        tvCoipon_num.setText(R.string.hai_you_ling);
                        rlYouhui.setEnabled(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }
}
