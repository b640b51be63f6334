package com.zaldelio.zscs;

import static org.junit.Assert.assertEquals;

import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomePageActivityTest extends AppTestBase {

	@Test
	public void startsWithFourTabsAndHomeSelected() {
		HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		String[] labels = { "首页", "超市", "购物车", "我" };
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_tabhost_bar)).getText());
		}
		assertEquals(0, activity.findViewById(R.id.tabhost) == null ? -1 : ((android.widget.TabHost) activity.findViewById(R.id.tabhost)).getCurrentTab());
	}
}
