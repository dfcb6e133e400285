/*
 * Shows an ad view in a fullscreen translucent dialog, wrapped in nested layouts that add padding,
 * an optional rounded white border, a countdown label, a close button and a dark mask. The
 * five-argument showFullAdDialog stores the view and image size, and webViewSucceed scales them to
 * the screen before calling the six-argument overload, which builds the layout and shows the
 * dialog. TimeThread posts a surplusTimeRunnable to the main-thread Handler each second; it
 * updates the label, and once the remaining time drops below a second it closes the dialog.
 * Cancelling reports the close to the adapter. An orientation listener rebuilds the layout for
 * server-side interstitials.
 */
package com.telnenor.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.util.L;
import com.telnenor.util.MMUScreenCalc;
import com.telnenor.util.MMUUtilTool;

import java.io.InputStream;

public class ShowFullScreenDialog {
	private Dialog dialog = null;
	private boolean isFull;
	/**
	 * Zero turns off both the countdown label and the countdown thread.
	 */
	private int countdownMillis; 
	private int borderStyle; 
	private boolean isShowMask; 
	private BitmapDrawable adCloseBtnBg;
	private Activity context;
	/**
	 * Loop flag for TimeThread; cleared by closeDialog, by cancelling and at the end of the
	 * countdown, and set again on every build.
	 */
	private boolean isShow = true;  
	/**
	 * Ticks already posted by TimeThread, written on that thread and read on the main thread;
	 * reset to zero when the dialog is cancelled.
	 */
	private int count;
	private int dialog_count = 0;
	private TextView time;
	private View adView = null;
	private boolean showCloseBtn = false;
	private boolean isS2sInterstitial = false;
	/**
	 * Taken from the screen on each five-argument show and updated by the orientation listener; it
	 * decides which axis receives the scaled sizes.
	 */
	private boolean isHorizontal;
	/**
	 * Kept together with imageH so that an orientation change can scale the same image again.
	 */
	private int imageW;
	private int imageH;
	private RelativeLayout container = null;
	private RelativeLayout webViewParent = null;
	private MMUInterstitalAdapter adsmogoAdapter;
	private Handler mMUHandler;
	/**
	 * Stays -1 until the dialog's onCreate reads the current configuration.
	 */
	private int lastOrientation = -1;
	private OrientationEventListener adOrientationEventListener;
	public ShowFullScreenDialog(Activity context, boolean isFull,
			int countdownMillis, int borderStyle, boolean isShowMask) {
		super();
		this.context = context;
		this.isFull = isFull;
		this.countdownMillis = countdownMillis;
		this.borderStyle = borderStyle;
		this.isShowMask = isShowMask;
		// Bound to the main looper so that the countdown runnables posted from TimeThread can
		// touch the label.
		mMUHandler = new Handler(context.getMainLooper());
	}
	
	public void setMMUAdapter(MMUInterstitalAdapter adsmogoAdapter) {
		this.adsmogoAdapter = adsmogoAdapter;
	}
	/**
	 * 输入：显示View和是否显示关闭按钮
	 * @param adView
	 * @param showCloseBtn
	 */
	public void showFullAdDialog(View adView, boolean showCloseBtn, int w, int h, boolean isS2sInterstitial) {
		// Stores everything the orientation listener needs to rebuild later. In full-screen mode
		// webViewSucceed always passes true for the close button, whatever showCloseBtn says.
		this.adView = adView;
		this.showCloseBtn = showCloseBtn;
		this.imageW = w;
		this.imageH = h;
		this.isS2sInterstitial = isS2sInterstitial;
		this.isHorizontal = MMUScreenCalc.getScreenIsHorizontal(context);
		webViewSucceed(adView, isS2sInterstitial, showCloseBtn, w, h);
	}
	
	public void showFullAdDialog(View adView, boolean showCloseBtn, int w, int h) {
		this.showFullAdDialog(adView, showCloseBtn, w, h, 0, 0);
	}
	
	public void showFullAdDialog(View adView, boolean showCloseBtn) {
		this.showFullAdDialog(adView, showCloseBtn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
	}

	/**
	 * Builds the whole view tree and shows the dialog; a null adView does nothing. paddingLeft and
	 * paddingTop are the per-side overflow of a scaled full-screen ad, applied as negative
	 * padding.
	 */
	public void showFullAdDialog(View adView, boolean showCloseBtn, int w, int h, int paddingLeft, int paddingTop) {
		if(adView != null){
			// A later ad counts down again after an earlier close cleared isShow.
			isShow = true;
			if (dialog == null) {
				// The dialog is made once and reused until closeDialog drops it; onCreate runs on
				// first show, records the orientation and enables the listener.
				dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen){
					protected void onCreate(android.os.Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
						lastOrientation = context.getResources().getConfiguration().orientation;
						enableOrientationListener();
					};
				};
			}

			// A container that already has children is emptied, taken out of the earlier dialog
			// and reused; otherwise a new one is made.
			if (container == null || container.getChildCount() == 0) {
				container = new RelativeLayout(context);
			} else {
				container.removeAllViews();
				((ViewGroup) container.getParent()).removeView(container);
			}
			// The previous parent must release adView before it is added again, as happens when an
			// orientation change rebuilds the layout, because an Android view can have only one
			// parent.
			if (webViewParent != null && webViewParent.getChildCount() != 0) {
				webViewParent.removeAllViews();
				webViewParent = null;
			}
			webViewParent = new RelativeLayout(context);
			if (isFull) {
				webViewParent.setPadding(-paddingLeft, -paddingTop, -paddingLeft, -paddingTop);
			}
			
			LayoutParams webViewParentParams = new LayoutParams(w, h);
			webViewParent.addView(adView, webViewParentParams);
			
			FrameLayout webViewGrandGrand = new FrameLayout(context);
			FrameLayout webViewGrand = new FrameLayout(context);
			if (!isFull) {
				// The 27 px inset leaves room for the border, since MyView is 12 px wider and
				// taller than the ad.
				webViewGrand.setPadding(27, 27, 27, 27);
			}
			webViewGrand.setBackgroundColor(Color.TRANSPARENT);
			FrameLayout.LayoutParams webViewParentGrandParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			webViewParentGrandParams.gravity = Gravity.CENTER;
			
			webViewGrand.addView(webViewParent, webViewParentGrandParams);
			webViewGrandGrand.addView(webViewGrand, webViewParentGrandParams);
			
			if (!isFull && borderStyle == 1) {
				MyView myView = new MyView(context, w, h);
				FrameLayout.LayoutParams myParams = new FrameLayout.LayoutParams(w + 12,h + 12);
				myParams.gravity = Gravity.CENTER;
				webViewGrand.addView(myView, myParams);
			}
			if (countdownMillis != 0) {
				time = new TextView(context);
				time.setBackgroundColor(Color.argb(100, 128, 155, 173));
				time.setTextColor(Color.WHITE);
				// For example, 5000 ms shows 5 seconds at first; integer division drops any
				// remainder.
				time.setText("广告将在" + countdownMillis / 1000 + "秒以后关闭");
				FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				timeParams.gravity = Gravity.LEFT | Gravity.TOP;
				if (!isFull) {
					timeParams.setMargins(40, 38, 0, 0);
				} else {
					timeParams.setMargins(15, 35, 0, 0);
				}
				webViewGrandGrand.addView(time, timeParams);
			}
			if (showCloseBtn) {
				ImageButton closeBtn = new ImageButton(context);
				// The image is loaded once, from the classpath resource or else from the app
				// assets, and cached for later builds; if loading throws, the button is still
				// added and still closes the dialog.
				FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(60, 60);
				try {
					if (adCloseBtnBg == null) {
						InputStream closeAdStream = getClass().getResourceAsStream("/com/telnenor/assets/mg_fullad_close.png");
						if(closeAdStream == null){
							closeAdStream = MMUUtilTool.getAssetsImage(context, "mg_fullad_close.png");
						}
						adCloseBtnBg = new BitmapDrawable(closeAdStream);
						closeAdStream.close();
					}
					closeBtnParams.gravity = Gravity.RIGHT | Gravity.TOP;
					closeBtn.setBackgroundDrawable(adCloseBtnBg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeDialog();
					}
				});
				if (isFull) {
					closeBtnParams.setMargins(0, 20, 20, 0);
				}
				webViewGrandGrand.addView(closeBtn, closeBtnParams);
			}
			RelativeLayout webViewGrandGrandGrand = new RelativeLayout(context);
			if (isShowMask) {
				webViewGrandGrandGrand.setBackgroundColor(Color.BLACK);
				// An alpha of 180 out of 255 gives a mostly opaque black mask.
				webViewGrandGrandGrand.getBackground().setAlpha(180);
			}
			RelativeLayout.LayoutParams webViewGrandGrandGrandParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			webViewGrandGrandGrandParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			webViewGrandGrandGrand.addView(webViewGrandGrand, webViewGrandGrandGrandParams);
			
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			container.addView(webViewGrandGrandGrand, containerParams);

			dialog.setContentView(container);
			// Returning false leaves every key, Back included, to the dialog's own handling; the
			// listener only toggles dialog_count between 0 and 1 on consecutive Back presses.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (dialog_count == 0) {
							dialog_count++;
						} else {
							dialog_count = 0;
						}
					} else {
						dialog_count = 0;
					}
					return false;
				}
			});
			// Registered only when an adapter is already set, so setMMUAdapter must come before
			// the show for closes to be reported.
			if (adsmogoAdapter != null) {
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if (adOrientationEventListener != null) {
							adOrientationEventListener.disable();
						}
						isShow = false;
						if (adsmogoAdapter != null) {
							// True only when count is one past the countdown seconds. With 5000
							// ms, the tick that posts 0 leaves count at 6, so 5 - 6 == -1; a close
							// by button or Back earlier gives false.
							if (countdownMillis != 0 && countdownMillis / 1000 - count == -1) {
								adsmogoAdapter.sendInterstitialCloseed(true);
							} else {
								adsmogoAdapter.sendInterstitialCloseed(false);
							}
						}
						count = 0;
						
					}
				});
			}
			
			// A finishing Activity gets no dialog.
			if (context != null && !context.isFinishing()) {
				dialog.show();
			}
		}
	}
	
	
	/**
	 * Re-shows a built but hidden dialog and starts a countdown; it does nothing if no dialog
	 * exists or it is already showing.
	 */
	public void showInterstitalAd() {
		if (context != null && !context.isFinishing()) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
				if (countdownMillis != 0) {
					new TimeThread().start();
				}
			}
		}
	}
	/**
	 * Starts a thread with no checks; every running thread increments the shared count, so
	 * overlapping threads shorten the countdown.
	 */
	public void startThread() {
		new TimeThread().start();
	}
	
	/**
	 * Full mode scales a 640x1136 design by the larger of the two screen ratios, so it covers the
	 * screen and overflows on one axis. For a 1280x2000 portrait screen the scale is 2.0, the size
	 * is 1280x2272, and the 272 px excess becomes 136 px per side. Windowed mode fits the image by
	 * the smaller ratio of 90% of the screen, then shrinks it by 0.9 again.
	 */
	private void webViewSucceed(View adView, boolean isS2sInterstitial, boolean userCloseBtn, int imgW, int imgH) {
		int[] screenSize = MMUScreenCalc.getWidthAndHeight(context);
		if (screenSize != null && screenSize.length >= 2) {
				if (isFull) {
					
					double widthScale = screenSize[0] * 1.0f / 640;
					double heightScale = screenSize[1] * 1.0f / 1136;
					double trueScale = 0.0f;
					if (widthScale >= heightScale) {
						trueScale = widthScale;
					} else {
						trueScale = heightScale;
					}
					
					int w = (int)(640 * trueScale);
					int h = (int)(1136 * trueScale);
					int widthSpan = w - screenSize[0];
					int heightSpan = h - screenSize[1];
					
					if (isHorizontal) {
						// in landscape the overflow goes to the other axis
						if (widthSpan > heightSpan) {
							heightSpan = widthSpan / 2;
							widthSpan = 0;
						} else if (heightSpan > widthSpan) {
							widthSpan = heightSpan / 2;
							heightSpan = 0;
						} else {
							widthSpan = 0;
							heightSpan = 0;
						}

						// The scaled 1136 side is passed as the width and the 640 side as the
						// height.
						showFullAdDialog(adView, true, h, w, widthSpan, heightSpan);
					} else {
						// Half the overflow goes to each side of the longer axis, and the other
						// axis gets none; equal spans give no padding.
						if (widthSpan > heightSpan) {
							widthSpan = widthSpan / 2;
							heightSpan = 0;
						} else if (heightSpan > widthSpan) {
							heightSpan = heightSpan / 2;
							widthSpan = 0;
						} else {
							widthSpan = 0;
							heightSpan = 0;
						}

						showFullAdDialog(adView, true, w, h, widthSpan, heightSpan);
					}
				} else {
					if (isHorizontal) {
						double heightScale = screenSize[1] * 1.0f / imgH * 0.90f;
						double widthScale = screenSize[0] * 1.0f / imgW * 0.90f;
						double trueScale = 0.0f;
						if (heightScale <= widthScale) {
							trueScale = heightScale;
						} else {
							trueScale = widthScale;
						}
						// As in full mode, the scaled height is passed as the width and the scaled
						// width as the height.
						showFullAdDialog(adView, userCloseBtn, (int)(imgH * trueScale * 0.90f), (int)(imgW * trueScale * 0.90f));
					} else {
						// Portrait example: screen 1080x1920 and image 600x400 give ratios 1.62
						// and 4.32, so the scale is 1.62 and the size is 874x583 after the extra
						// 0.9 and truncation.
						double widthScale = screenSize[0] * 1.0f / imgW * 0.90f;
						double heightScale = screenSize[1] * 1.0f / imgH * 0.90f;
						double trueScale = 0.0f;
						if (widthScale <= heightScale) {
							trueScale = widthScale;
						} else {
							trueScale = heightScale;
						}

						showFullAdDialog(adView, userCloseBtn, (int)(imgW * trueScale * 0.90f), (int)(imgH * trueScale * 0.90f));
					}
				}
			
		}
	}
	
	
	/**
	 * Clearing isShow ends the TimeThread loop at its next check. Cancelling fires the cancel
	 * listener, and dropping the dialog makes the next build create a new one whose onCreate runs
	 * again.
	 */
	public void closeDialog() {
		if (dialog != null) {
			isShow = false;
			if (getDialogIsOpened()) {
				dialog.cancel();
				dialog = null;
			}
		}
	}

	public boolean getDialogIsOpened() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}
	
	/**
	 * The listener is made once and enabled on every dialog creation. Sensor callbacks come often,
	 * so only a change in the configured orientation is acted on, and a rebuild happens only for
	 * server-side interstitials with an adapter set.
	 */
	private void enableOrientationListener() {
		if (adOrientationEventListener == null) {
			adOrientationEventListener = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int rotation) {
				int orientation = context.getResources().getConfiguration().orientation;
				if(orientation != lastOrientation) {
				synchronized(this) {
					lastOrientation = orientation;
					L.d("AdsMOGO SDK :", "Dialog Orientation Changed");
					
					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						isHorizontal = true;
					} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						isHorizontal = false;
					}
					
					if (adsmogoAdapter != null && isS2sInterstitial) {
						// The rebuild reuses the stored view and sizes and goes back through
						// showFullAdDialog, which detaches the old layout first.
						webViewSucceed(adView, isS2sInterstitial, showCloseBtn, imageW, imageH);
					}
				}
			}
		}
	};
		}
		adOrientationEventListener.enable();
	}
	
	
	
	/**
	 * Runs on the main thread with the milliseconds left. Whole seconds above zero update the
	 * label; below 1000 it closes the dialog, so 2500 ms shows 2, then 1, and then closes on the
	 * third tick.
	 */
	public class surplusTimeRunnable implements Runnable {
		int time;

		public surplusTimeRunnable(int time) {
			this.time = time;
		}

		@Override
		public void run() {
			if (time / 1000 > 0) {
				ShowFullScreenDialog.this.time.setText("广告将在" + time / 1000
						+ "秒以后关闭");
			} else {
				isShow = false;
				closeDialog();
			}
		}
	}
	
	public class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				// isShow is checked only once per tick, so one more runnable can be posted after a
				// close.
				while (isShow) {
					try {
						mMUHandler
								.post(new surplusTimeRunnable(countdownMillis - count
										* 1000));
						count++;
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Stroked around the rectangle from 3 to w+9 with a 6 px width, so the border's outer edge
	 * meets the bounds of the w+12 by h+12 view.
	 */
	class MyView extends View{
		int w;
		int h;
		public MyView(Context context, int w, int h) {
			super(context);
			this.w = w;
			this.h = h;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			RectF rict = new RectF(3, 3, w+9, h+9); 
			Paint paint =new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(6);
			
			canvas.drawRoundRect(rict, 15, 15, paint);
		}
	}
}
