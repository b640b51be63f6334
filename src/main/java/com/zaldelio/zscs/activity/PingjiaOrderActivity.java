/*
 * Lets the user rate an order's delivery speed and service on two five-star bars, write a comment,
 * and submit it. Each bar listener maps whole stars 1–5 to a label and stores stars × 20 in speed
 * or service. The confirm button runs PingJiaTask, which posts the order number, the stored phone,
 * the text and both scores to the assess endpoint on a background thread. The screen closes with a
 * toast only when the reply's code is "0000" and its data is "True".
 */
package com.zaldelio.zscs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.LoadViewTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击评价之后的评价信息
 *
 */
public class PingjiaOrderActivity extends BaseActivity {
    private TextView tvPs;
    private TextView tvFw;
    private EditText edContent;
    private RatingBar rbPs;
    private RatingBar rbFw;
    private Button btQd;
    /**
     * Holds stars × 20, so 20 to 100. It stays 0 until the speed bar is moved to at least one
     * star.
     */
    private int speed; // 送货速度等级
    private int service; // 服务态度等级
    private PingJiaTask pingJiaTask;
    private Map<String, String> userMap;
    private String order_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia_order);
        tvPs = (TextView) findViewById(R.id.tv_peisong_pinjia);
        tvFw = (TextView) findViewById(R.id.tv_fuwu_pinjia);
        rbPs = (RatingBar) findViewById(R.id.bar_peisong_sudu);
        rbFw = (RatingBar) findViewById(R.id.bar_wufu_taidu);
        btQd = (Button) findViewById(R.id.bt_pingjia_order);
        edContent = (EditText) findViewById(R.id.ed_pingjia_content);
        // Five is the highest rating, which the listeners turn into a score of 100.
        rbFw.setMax(5);
        rbPs.setMax(5);
        Intent ordernoFromOrderXqAct = getIntent();
        // The order number arrives as the string extra "order_no". It is null if the caller did
        // not set it.
        order_no = ordernoFromOrderXqAct.getStringExtra("order_no");
        // Set before anything is submitted, so the caller receives result code 20 however this
        // screen ends.
        setResult(20);

        rbFw.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The branch uses whole stars for the label, but the score uses the exact rating.
                // Four stars gives "较好" and 80; a rating of 0 matches no branch, so service keeps
                // its previous value.
                if ((int) rating == 1) {
                    tvFw.setText("很差");
                    service = (int) (rating * 20);

                } else if ((int) rating == 2) {
                    tvFw.setText("较差");
                    service = (int) (rating * 20);
                } else if ((int) rating == 3) {
                    tvFw.setText("一般");
                    service = (int) (rating * 20);
                } else if ((int) rating == 4) {
                    tvFw.setText("较好");
                    service = (int) (rating * 20);
                } else if ((int) rating == 5) {
                    tvFw.setText("很好");
                    service = (int) (rating * 20);

                }

            }
        });

        // Same mapping as the service bar, stored in speed instead.
        rbPs.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                if ((int) rating == 1) {
                    tvPs.setText("很差");
                    speed = (int) (rating * 20);

                } else if ((int) rating == 2) {
                    tvPs.setText("较差");
                    speed = (int) (rating * 20);
                } else if ((int) rating == 3) {
                    tvPs.setText("一般");
                    speed = (int) (rating * 20);
                } else if ((int) rating == 4) {
                    tvPs.setText("较好");
                    speed = (int) (rating * 20);
                } else if ((int) rating == 5) {
                    tvPs.setText("很好");
                    speed = (int) (rating * 20);

                }

            }
        });

        btQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExeLoadTask();
            }
        });

    }

    private void ExeLoadTask() {
        // Passing true asks LoadViewTask to show its dialog while the post runs.
        pingJiaTask = new PingJiaTask(this, true);
        pingJiaTask.execute();
    }

    private class PingJiaTask extends LoadViewTask {

        public PingJiaTask(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object... params) {
            return httpJson();
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            pingJiaTask = null;
            String httpResultString = (String) result;
            System.out.println("张三              +" + httpResultString);
            // A null reply does nothing. The screen stays open so the user can submit again.
            if (httpResultString != null) {
                try {
                    JSONObject mResultJsonObject = new JSONObject(httpResultString);
                    // Both checks must pass before the toast and finish. Any other code or data
                    // leaves the screen open with no message.
                    if ("0000".equals(mResultJsonObject.getString("code"))) {
                        if ("True".equals(mResultJsonObject.getString("data"))) {
                            Toast.makeText(PingjiaOrderActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, and the screen stays open.
                    e.printStackTrace();
                }
            }
        }
    }

    int num = 20;
    private String httpJson() {
        userMap = null;
        userMap = new HashMap<String, String>();
        // The parameters are rebuilt from the current views and fields on each submission.
        userMap.put("orderno", order_no);
        System.out.println("order_no" + order_no);
        System.out.println("order_no" + order_no);
        System.out.println("order_no" + order_no);
        System.out.println("order_no" + order_no);
        System.out.println("order_no" + order_no);
        System.out.println("order_no" + order_no);
        userMap.put("phone", CommonUtil.getphone(this));
        userMap.put("content", edContent.getText().toString());
        // The scores are sent as decimal strings, for example "80".
        userMap.put("speed", speed + "");
        userMap.put("service", service + "");

        HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://open.shop.example/api/user/assess");
        // This is a POST to the same endpoint that PingjiaActivity reads with GET.
        String httpResultString = mGetJsonData.mHttpPostData();
        Log.i("dfwegwgwgwg", "fqefgwegwegweg" + httpResultString);

        return httpResultString;

    }
}
