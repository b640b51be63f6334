/*
 * Shows a store's buyer reviews in a pull-to-refresh list, loaded page by page from the assess
 * endpoint. Each load runs OrderGetDataTask, which fetches in the background through httpGetData
 * using the store id and current page. It parses the JSON into Assess_data, updates the count
 * title and total, and then replaces or appends adapter rows. The refresh listener and the task
 * share page, mAllCount and isClear. Pull-down resets to page 1 and clears; pull-up advances the
 * page and appends until the computed last page.
 */
package com.zaldelio.zscs.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.adapters.PinglunAdapter;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.JsonUtil;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.home.Assess;
import com.zaldelio.zscs.home.Assess_data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingjiaActivity extends BaseActivity {

    private ImageView ivpingjia;
    private TextView tvshuliang;
    private PullToRefreshListView lvpingjia;
    private String shu;
    private PinglunAdapter adapter;
    private List<Assess> assess = new ArrayList<Assess>();
    /**
     * One-based page number sent to the server. It is reset by pull-down and advanced by pull-up.
     */
    private int page = 1;
    /**
     * Total review count from the last response. It drives the last-page check.
     */
    private int mAllCount = 0;
    /**
     * Used only to compute how many pages exist. It is not sent with the request.
     */
    private int PageSize = 60;
    boolean hasMoreData = true;
    /**
     * Tells the next onPostExecute whether to drop the current rows first. Only pull-up sets it
     * false, and every finished load sets it back to true.
     */
    private boolean isClear = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        ivpingjia = (ImageView) findViewById(R.id.im_pingjia_left);
        tvshuliang = (TextView) findViewById(R.id.im_home_pingjia);
        lvpingjia = (PullToRefreshListView) findViewById(R.id.lv_pingjia);
        ivpingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();

            }
        });


        lvpingjia.getRefreshableView().setCacheColorHint(0);
        lvpingjia.getRefreshableView().setScrollbarFadingEnabled(true);
        lvpingjia.setOnRefreshListener(rlis);
        // The adapter starts empty, and rows arrive only through addAll in onPostExecute.
        adapter = new PinglunAdapter(this, null);
        lvpingjia.setAdapter(adapter);

        // The first load runs without a dialog, for page 1, and clears the list.
        orderGetDataTask = new OrderGetDataTask(this, false);
        orderGetDataTask.execute();
    }

    private PullToRefreshBase.OnRefreshListener2 rlis = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            hasMoreData = true;
            // Turns pull-up back on, since reaching the last page limits the list to pull-down.
            lvpingjia.setMode(PullToRefreshBase.Mode.BOTH);
            page = 1;
            isClear = true;
            orderGetDataTask = new OrderGetDataTask(PingjiaActivity.this, false);
            orderGetDataTask.execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page count is ceil(mAllCount / 60). With 130 reviews that is ceil(2.17) = 3, so
            // pull-up stops once page is 3. With 0 reviews the count is 0, so pull-up stops at
            // once.
            if (page >= (int) Math.ceil(Float.valueOf(mAllCount) / (PageSize))) {
                hasMoreData = false;
                lvpingjia.onRefreshComplete();
                // Only pull-down stays possible until a refresh restores BOTH.
                lvpingjia.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                Toast.makeText(PingjiaActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
            } else {
                hasMoreData = true;
                lvpingjia.setMode(PullToRefreshBase.Mode.BOTH);
                ++page;
                // The next result is appended to the rows already shown instead of replacing them.
                isClear = false;
                System.out.println("chchchchchchchchchc");
                orderGetDataTask = new OrderGetDataTask(PingjiaActivity.this, false);
                orderGetDataTask.execute();
            }

        }
    };



    private Map<String, String> userMap;

    private String httpGetData() {
        userMap = null;
        userMap = new HashMap<String, String>();
        // The store id and page go to the server as string parameters.
        userMap.put("storeid", CommonUtil.getStoreid(this)+"");
        userMap.put("page", page + "");
        HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://open.shop.example/api/user/assess");
        // Blocks until the response arrives. It is only called from doInBackground, off the UI
        // thread.
        String httpJsonData = mGetJsonData.mHttpGetData();
        System.out.println("张三     得到的json" + httpJsonData);
        return httpJsonData;

    }

    private OrderGetDataTask orderGetDataTask = null;

    private class OrderGetDataTask extends LoadViewTask {
        public OrderGetDataTask(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object... params) {
            return httpGetData();
        }


        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Drops the finished task. Each load builds a new instance because an AsyncTask-style
            // task runs once.
            orderGetDataTask = null;
            String mStringData = (String) result;
            System.out.println("lisi " + mStringData);
            Assess_data assess_data = new Assess_data();


            // The parsed object replaces the empty one built just above.
            assess_data = JsonUtil.Assess_data(mStringData);


            shu = "买家评论(" + assess_data.getCount() + ")";
            tvshuliang.setText(shu);
            // Updated on every load, so the last-page check follows the newest total.
            mAllCount = assess_data.getCount();

            List<Assess> lists = assess_data.getAssessList();

            // When isClear is true (the first load or a pull-down), the page replaces the list.
            // Otherwise it extends it.
            if (isClear) {

                adapter.clear();
            }
            isClear = true;

            adapter.addAll(lists);
            adapter.notifyDataSetChanged();
            // Ends the pull indicator for both pull directions.
            lvpingjia.onRefreshComplete();
        }
    }

}
