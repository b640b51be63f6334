/*
 * Builds a dialog with no title bar from layout_dialog, filled from a Builder that only records a
 * title, a message and two optional buttons until create() is called. create() sets the texts,
 * hides the message when none was given, and wires each button through button(). That method hides
 * a button that has no text and forwards its clicks to the caller's
 * DialogInterface.OnClickListener, passing the matching BUTTON_POSITIVE or BUTTON_NEGATIVE code.
 */
package com.zaldelio.zscs.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldelio.zscs.R;

/**
 * A prompt with a title, a message and up to two buttons, on the layout_dialog layout.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * The setters only store values, and each create() builds a fresh CustomDialog from whatever
	 * has been set so far. The setters return void, so calls cannot be chained.
	 */
	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * The int overloads resolve a string resource through the builder's context at once, so a
		 * later configuration change does not alter the stored text.
		 */
		public void setTitle(int title) {
			this.title = context.getString(title);
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setMessage(int message) {
			this.message = context.getString(message);
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
		}

		public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			setPositiveButton(context.getString(text), listener);
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
		}

		public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			setNegativeButton(context.getString(text), listener);
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Has to run before setContentView, because window features must be requested before
			// content is added; it drops the platform title so only the layout's own title view
			// shows.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_dialog);
			((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
			TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_message);
			tvMessage.setText(message);
			// Only a null message hides the view; an empty string still leaves a visible, blank
			// message area.
			tvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
			button(dialog, R.id.tv_dialog_queding, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, R.id.tv_dialog_clean, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * A null text hides the view and skips the click wiring. Otherwise a click calls the
		 * listener with this dialog and which, but does not dismiss the dialog, so a listener that
		 * should close it must call dismiss itself. A null listener makes the button do nothing.
		 */
		private void button(final CustomDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView tv = (TextView) dialog.findViewById(id);
			if (text == null) {
				tv.setVisibility(View.GONE);
				return;
			}
			tv.setText(text);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
