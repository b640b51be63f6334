/*
 * A two-pane picker where the left list shows provinces and the right list shows the cities of the
 * chosen province, both fetched as JSON over HTTP by AsyncTasks. At start the province list and
 * the cities for province id 1 are requested at the same time. Tapping a province starts a new
 * city request for that province's id, and tapping a city opens XiaoquActivity with the city's id
 * and name. The static LeftAdapter.selectIndex holds the highlighted left row, and this screen
 * resets it to 0 on entry, on finish and before leaving for a city.
 */
package com.zaldelio.dingwei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.HttpUtil;
import com.zaldelio.zscs.common.JsonUtil;

import java.util.List;

public class ShoudongxuanzeActivity extends BaseActivity {
	ListView lvleft,lvright;
	List<Province> provinces;
	LeftAdapter leftAdapter;
	RightAdapter rightAdapter;
	TextView tvfinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoudongxuanze);
		lvleft=(ListView) findViewById(R.id.lv_shoudong_left);
		lvright=(ListView) findViewById(R.id.lv_shoudong_right);
		tvfinish=(TextView) findViewById(R.id.tv_shoudong_finish);
		// selectIndex is static and is also read by the LeftAdapter in XiaoquActivity, so it is
		// reset here to start the highlight on the first row.
		LeftAdapter.selectIndex = 0;
		new LeftAsynctask().execute("https://api.shop.example/api/store/province");
		
		// The right pane does not wait for the province list; it loads the cities of province id 1
		// straight away.
		new RigthAsynctask().execute("https://api.shop.example/api/store/city?pid="+1);
		tvfinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Reset after finish() so the next screen that builds a LeftAdapter starts with
				// its first row highlighted.
				LeftAdapter.selectIndex = 0;
			}
		});
	}
	class LeftAsynctask extends AsyncTask<String, Void, List<Province>>{

		@Override
		protected List<Province> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			// Both task types assign this shared field, so it holds whichever list was parsed
			// last.
			provinces = JsonUtil.ProvinceList(jsonStr);
			return provinces;
		}

		@Override
		protected void onPostExecute(final List<Province> result) {
			leftAdapter = new LeftAdapter(ShoudongxuanzeActivity.this, result);
			lvleft.setAdapter(leftAdapter);
			lvleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// With a null or empty province list no city request is made, but the
					// highlight below still moves.
					if(result!=null&&result.size()>0){
						new RigthAsynctask().execute("https://api.shop.example/api/store/city?pid="+result.get(position).getId());
					}
					
					LeftAdapter.selectIndex = position;
					// Redraws the left rows so the adapter can show the newly selected index.
					leftAdapter.notifyDataSetChanged();
				}
			});
		}
		
	}
	
	class RigthAsynctask extends AsyncTask<String, Void, List<Province>>{

		@Override
		protected List<Province> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			Log.i("得到jsonstr---Province", "---"+jsonStr);
			// Cities are parsed by the same ProvinceList parser, so each city arrives as a
			// Province carrying an id and a name.
			provinces = JsonUtil.ProvinceList(jsonStr);
			Log.i("得到jsonstr黄页", "---123");
			return provinces;
		}

		@Override
		protected void onPostExecute(final List<Province> result) {
			// A new adapter and click listener are set for every load, so taps always read the
			// city list that is currently shown.
			rightAdapter = new RightAdapter(ShoudongxuanzeActivity.this, result);
			lvright.setAdapter(rightAdapter);
			lvright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent intent = new Intent(ShoudongxuanzeActivity.this, XiaoquActivity.class);
					// Cleared before XiaoquActivity opens, because that screen's district list
					// also uses LeftAdapter and should start highlighted at row 0.
					LeftAdapter.selectIndex = 0;
					if(result!=null&&result.size()>0){
						int id = result.get(position).getId();
						String cs_name = result.get(position).getName();
						Bundle bundle = new Bundle();
						// The keys cs_id and cs_name are the ones XiaoquActivity reads from its
						// intent extras.
						bundle.putInt("cs_id", id);
						bundle.putString("cs_name", cs_name);
						intent.putExtras(bundle);
					}
					// The activity is started even when the city list is empty, in which case the
					// intent carries no extras.
					startActivity(intent);
				}
			});
		}
		
	}
}
