/*
 * Shows one order's details from an Order passed in the launching Intent. onCreate binds the
 * views, then uses the order's state string to choose which of the pay and review blocks stay
 * visible and what status text shows. It fills the text fields from the order's strings, derives
 * the discount, and lists the order's Detail items through ShangPinAdapter. Tapping the pay text
 * hands the order number and paid amount to ZiFuActivity and closes this screen.
 */
package com.zaldelio.zscs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.adapters.ShangPinAdapter;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.entity.Detail;
import com.zaldelio.zscs.entity.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderXqActivity extends BaseActivity {
    private TextView tvOrder; // 订单号
    private TextView tvState; // 订单状态
    private TextView tvXiadan; // 下单时间
    private TextView tvPeisong; // 配送方式
    private TextView tvBeizhu; //备注
    private TextView tvPrice; //订单总额
    private TextView tvYunfei;// 运费
    private TextView tvReal; //实付
    private TextView tvYouhui;// 优惠券金额
    private TextView tvRealPrice; // 实付款
    private TextView tvSname; // 收货人
    private TextView tvSphone;// 手机号码
    private TextView tvSaddress;//收货地址
    private LinearLayout liLayout; // 判断是否显示立即付款
    private LinearLayout liLayout2; // 判断是否显示评价结果
    private TextView tvQrzf; // 立即付款
    private Order order; // 获得传送过来的实体类
    private ListView lv;
    /**
     * Replaced by the order's own list in onCreate. The adapter is built on that list.
     */
    private List<Detail> details;
    private ShangPinAdapter adapter;
    private TextView tvPj; // 评论内容
    private RatingBar rbPs; // 配送速度
    private RatingBar rbFw; // 服务态度
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_xq);
        tvOrder = (TextView) findViewById(R.id.tv_order_xq_order_hao);
        tvState = (TextView) findViewById(R.id.tv_order_xq_state);
        tvXiadan = (TextView) findViewById(R.id.tv_order_xq_xiadan);
        tvPeisong = (TextView) findViewById(R.id.tv_order_xq_peisong);
        tvBeizhu = (TextView) findViewById(R.id.tv_order_xq_beizhu);
        tvPrice = (TextView) findViewById(R.id.tv_order_xq_price);
        tvYunfei = (TextView) findViewById(R.id.tv_order_xq_yunfei);
        tvYouhui = (TextView) findViewById(R.id.tv_order_xq_youhuiquan);
        tvReal = (TextView) findViewById(R.id.tv_order_xq_sf);
        tvSname = (TextView) findViewById(R.id.tv_order_xq_shouhuo_name);
        tvSphone = (TextView) findViewById(R.id.tv_order_xq_shouhuo_phone);
        tvSaddress = (TextView) findViewById(R.id.tv_order_xq_shouhuo_address);
        tvRealPrice = (TextView) findViewById(R.id.tv_order_xq_real_price);
        liLayout = (LinearLayout) findViewById(R.id.ll_order_xq);
        liLayout2 = (LinearLayout) findViewById(R.id.li_order_pingjia);
        rbFw = (RatingBar) findViewById(R.id.bar_order_xq_fuwu);
        rbPs = (RatingBar) findViewById(R.id.bar_order_xq_peisong);
        tvPj = (TextView) findViewById(R.id.tv_order_xq_pingjia_content);
        lv = (ListView) findViewById(R.id.lv_order_xq_shangpin);
        tvQrzf = (TextView) findViewById(R.id.tv_order_xq_zhifu);
       //得到跳转到该Activity的Intent对象
        Intent intent = this.getIntent();
        //获得传递的值
        order = new Order();
        // The launcher must put a Serializable Order under the key "order". If it is absent, order
        // is null and the first getter call below throws.
        order = (Order) intent.getSerializableExtra("order");
        //设置订单状态
        rbFw.setMax(100);
        rbPs.setMax(100);
        tvOrder.setText(order.getOrder_no());
        // State "0" hides only the review block. The pay layout stays visible so tvQrzf can be
        // tapped, and tvState keeps its layout text. A state outside "0"–"4" and "7" leaves both
        // blocks visible.
        if ("0".equals(order.getState())) {
            liLayout2.setVisibility(View.GONE);
        } else if ("1".equals(order.getState())) {
            tvState.setText(R.string.yizhifu);
            liLayout.setVisibility(View.GONE);
            liLayout2.setVisibility(View.GONE);
        } else if ("3".equals(order.getState())) {
            liLayout.setVisibility(View.GONE);
            tvState.setText(R.string.chenggong_peisong);

            // A delivered order keeps the review block only when it carries an assess. In that
            // case the bars and text are filled from it.
            if (order.getmAssess() == null) {
                liLayout2.setVisibility(View.GONE);
            } else {
                rbFw.setProgress(order.getmAssess().getService());
                rbPs.setProgress(order.getmAssess().getSpeed());
                tvPj.setText(order.getmAssess().getContent());
            }
        }
        else if ("4".equals(order.getState())) {
            tvState.setText(R.string.yijudan);
            liLayout.setVisibility(View.GONE);
            liLayout2.setVisibility(View.GONE);
        }
        else if ("2".equals(order.getState())){
            // State "2" shows the same status text as "1" and hides both blocks.
            tvState.setText(R.string.yizhifu);
            liLayout.setVisibility(View.GONE);
            liLayout2.setVisibility(View.GONE);
        }
        else if ("7".equals(order.getState())){
            // This state sets literal text rather than a string resource.
            tvState.setText("配送中");
            liLayout.setVisibility(View.GONE);
            liLayout2.setVisibility(View.GONE);
        }
        tvXiadan.setText(order.getOrder_time());
        tvPeisong.setText(order.getPicking_type());
        tvBeizhu.setText(order.getRemark());
        // Prices are shown as the raw strings from the order, with no formatting.
        tvPrice.setText(order.getPrice());
        tvRealPrice.setText(order.getReal_money());
        tvSname.setText(order.getUser_name());
        tvSphone.setText(order.getUser_phone());
        tvSaddress.setText(order.getAddress());
        tvReal.setText(order.getReal_money());
        tvYunfei.setText(order.getPicking_price());
        // The discount is not read from the order. It is the goods total plus the fare less the
        // amount paid, so 25.5, 5.0 and 25.5 give 5.0. The strings must parse as floats, or onCreate
        // throws.
        Float discount = Math.abs(Float.valueOf(order.getPrice()) + Float.valueOf(order.getPicking_price()) - Float.valueOf(order.getReal_money()));
        // String concatenation prints the float in Java's default form, for example "5.0".
        tvYouhui.setText(""+discount);
        details = new ArrayList<Detail>();
        details = order.getDetails();
        // The adapter is given the order's list itself, so the rows show exactly what the order
        // carried.
        adapter = new ShangPinAdapter(this,details);
        lv.setAdapter(adapter);

        tvQrzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen receives the order number under "order_hao" and the amount to
                // pay under "realMoney".
                Intent in = new Intent(OrderXqActivity.this,ZiFuActivity.class);
                in.putExtra("order_hao", order.getOrder_no());
                in.putExtra("realMoney",order.getReal_money());
                startActivity(in);
                // Finishing here means that Back from the payment screen does not return to this
                // detail view.
                finish();
            }
        });
    }
}
