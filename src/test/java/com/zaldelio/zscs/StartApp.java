/*
 * Native graphics mode is what lets root.draw produce real pixels for the saved picture. A startup
 * alert dialog gets up to three seconds to appear before the screen, and that dialog if it is
 * showing, are dumped as text.
 */
package com.zaldelio.zscs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): opens the launcher activity against the stub server, prints
 * what the screen shows and saves a picture of it as target/home.png. Not a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
		// Polls every 100 ms until an alert dialog exists or 3000 ms pass; with no dialog the loop
		// simply times out.
		long end = System.currentTimeMillis() + 3000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			waitFor(() -> true);
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
		print(root);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("==== 对话框 ====");
			print(dialog.getWindow().getDecorView());
		}
		// Sizes the bitmap from the laid-out decor view; FileOutputStream needs the target
		// directory to exist.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("==== picture: target/home.png ====");
	}

	/**
	 * Walks depth-first, printing non-empty TextView text; a view that is not VISIBLE cuts off its
	 * whole subtree.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
