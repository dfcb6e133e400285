// Shared body of the ad-network SDK stand-ins in stubs/: loads by posting to the main looper and
// shows a plain dialog with one button. Not any real SDK.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

public class StandInAd {

	/** What happened to the ad; each SDK stand-in maps it onto its own listener. */
	public enum Event { LOADED, FAILED, SHOWN, CLICKED, CLOSED }

	/** Receives every event on the main thread; message is set only for FAILED. */
	public interface Callback {
		void report(Event event, String message);
	}

	private final String network;
	private final Callback callback;
	private Dialog dialog;

	/** network names the ad, e.g. "Adwo"; callback is called for every event of this ad. */
	public StandInAd(String network, Callback callback) {
		this.network = network;
		this.callback = callback;
	}

	/** Reports LOADED, or FAILED when id is null or "", on the main looper after this returns. */
	public void load(final String id) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id == null || id.length() == 0) {
					callback.report(Event.FAILED, network + " ad id is empty");
				} else {
					callback.report(Event.LOADED, null);
				}
			}
		});
	}

	/**
	 * Shows a dialog titled "<network> ad" with an "Open ad" button and reports SHOWN; the button
	 * reports CLICKED (the dialog stays), and any dismissal reports CLOSED.
	 */
	public void show(Activity activity) {
		dismiss();
		final Dialog shown = new Dialog(activity);
		shown.setTitle(network + " ad");
		Button button = new Button(activity);
		button.setText("Open ad");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.report(Event.CLICKED, null);
			}
		});
		shown.setContentView(button);
		shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (dialog == shown) {
					dialog = null;
				}
				callback.report(Event.CLOSED, null);
			}
		});
		dialog = shown;
		shown.show();
		callback.report(Event.SHOWN, null);
	}

	/** Dismisses the dialog if it is showing (which reports CLOSED). */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
