/*
 * Shows an interstitial ad in an MRAID web view and reports its lifecycle to an InsertController
 * state callback. Two tracks run at once: init loads the ad template page, and onViewLoad requests
 * the ad entity through InterstitialSystem. callRequestInit runs when each track finishes and
 * sends the creative init only after both are done. onResponse sizes the ad box from the server's
 * size map and registers a listener whose state changes toggle visibility, add a close area and
 * set isReady. The public load, preload, loadAndShow, show and cancel methods use isReady, adState
 * and the web view's canShow and isCanceled flags to show a ready ad or start a new request.
 */
package com.taobao.munion.view.interstitial;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnenor.mobile.sdk.config.AdBaseInfo;
import com.telnenor.mobile.sdk.config.InsertController;
import com.telnenor.mobile.sdk.config.MmuController;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.taobao.munion.Munion;
import com.taobao.munion.base.ResourceManager;
import com.taobao.munion.base.caches.CacheRuleParser;
import com.taobao.munion.base.ioc.IOCContainer;
import com.taobao.munion.controller.MunionSyncListener;
import com.taobao.munion.controller.interstitial.InterstitialSystem;
import com.taobao.munion.exception.MunionApiError;
import com.taobao.munion.models.interstitial.InterstitialEntity;
import com.taobao.munion.view.base.MraidView;
import com.taobao.munion.view.base.MunionEntityView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;
import com.taobao.newxp.common.AlimmContext;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class MunionInterstitialView extends MunionEntityView implements
		MunionSyncListener<InterstitialEntity> {
	/**
	 * Receives READY, SHOW, CLOSE and ERROR states; every call site checks it for null first.
	 */
	private InsertController.OnStateChangeCallBackListener mOnStateChangeCallBack;
	/**
	 * Video ad info from the latest AdBaseInfo load; while it is set, callRequestInit adds its
	 * context string to the init JSON.
	 */
	private AdBaseInfo mAdbaseInfo;
	private long beginTime; // 视频插屏展现开始时间

	public void setOnStateChangeCallBackListener(InsertController.OnStateChangeCallBackListener callBackListener) {
		this.mOnStateChangeCallBack = callBackListener;
	}

	public InsertController.OnStateChangeCallBackListener getOnStateChangeCallBackListener() {
		return this.mOnStateChangeCallBack;
	}

	/**
	 * Ad content size in pixels, filled in by onResponse and used as the web view's layout inside
	 * the padded box.
	 */
	RelativeLayout.LayoutParams mContentParams = new RelativeLayout.LayoutParams(
			0, 0);

	private static final String PROTOCOL_PARAM_AND = "&";
	private static final String PROTOCOL_PARAM_EQUAL = "=";

	public MunionInterstitialView(Context context) {
		super(context);
		init();
	}

	public MunionInterstitialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MunionInterstitialView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private MraidWebView.Placement mPlacement = MraidWebView.Placement.interstitial;
	/**
	 * Copied into pty only by the AdBaseInfo loads; slot-id loads do not set pty.
	 */
	private String PTY = "video"; // 视频
	private String pty = "";
	private String title = "";
	private String duration = "";
	private String category = "";
	private String sid = "";
	protected ResourceManager rm;
	protected static final int WEBVIEW_ID = 103;
	protected static final int CLOSEIV_ID = 104;
	protected static final int OUTREL_ID = 105;
	protected String adState;
	private MraidView contentView;
	/**
	 * In dp; onResponse converts it to pixels and uses half of it as the box margin.
	 */
	private int CLOSE_BTN_SZ = 60;
	private boolean isReady = false;
	private String templateUrl = "";
	private boolean isShowAd = false;
	/**
	 * Flag that callRequestInit uses to wait for both tracks: the first of template-page finish
	 * and entity response sets it, and the second sees it set and sends the init.
	 */
	private boolean issspAndTemplateReady = false;
	private boolean maskBackground = true;
	/**
	 * When true, onTouchEvent returns false so touches go on to the views beneath.
	 */
	private boolean canThrough = false;
	private int closeBtnSize;
	private int closeBtnMagin;

	private void init() {
		munionInit();

		removeAllViews();
		setGravity(Gravity.CENTER);
		contentView = new MraidView(getContext());
		// Page finish is one of the two events callRequestInit waits for; the other is onResponse.
		contentView.setPageFinishCallBack(new MraidView.PageFinishedCallBack() {

			@Override
			public void onPageFinished() {
				callRequestInit();
			}
		});
		contentView.loadUrl(Munion.getTemplateUrl(InterstitialEntity.class,
				getContext()));

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		MMLog.i("MunionInterstitialView Size changed. [" + w + " " + h + "] <== [" + oldw + "  " + oldh + "]");
	}

	public void load(String slotid) {
		if (contentView != null) {
			if (adState == "DEFAULT") {
				contentView.closeAd(false);
			}
			// A ready ad is shown again without a new request; otherwise a load starts with
			// isShowAd false.
			if (isReady) {
				contentView.showAd();
				MMLog.i("show ad");
			} else {
				load(slotid, false);
			}
		}
	}

	private void load(String slotid, boolean isShowAd) {
		// The parent is hidden as well. If getParent() is null or is not a View, the exception is
		// only logged.
		try {
			((View) getParent()).setVisibility(View.GONE);
		} catch (Exception e) {
			MMLog.e(e, "插屏load错误");
		}
		setVisibility(View.GONE);
		// An alpha of 128 out of 255 gives a roughly half-transparent black mask behind the ad.
		if (maskBackground) {
			setBackgroundColor(Color.BLACK);
			getBackground().setAlpha(128);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}
		// With isShowAd true both tracks restart: the flag is cleared, the template reloaded and
		// the entity id set again.
		if (isShowAd) {
			setIssspAndTemplateReady(false);
			removeAllViews();
			if (contentView != null) {
				contentView.setFirstFinish(false);
				contentView.loadUrl(Munion.getTemplateUrl(InterstitialEntity.class, getContext()));
			}
			setMunionId(slotid, InterstitialEntity.class);
		} else {
			this.isShowAd = true;
			contentView.setIsShowAd(this.isShowAd);
			// A non-empty templateUrl means an earlier onResponse already set up the template, so
			// only a new creative is requested from the web view.
			if (!TextUtils.isEmpty(templateUrl)) {
				beginTime = System.currentTimeMillis();
				contentView.creativeRequest(null);
			} else {
				MMLog.i("load ad");
				beginTime = System.currentTimeMillis();
				setMunionId(slotid, InterstitialEntity.class);
			}
		}
	}

	private void load(AdBaseInfo adbaseInfo, boolean isShowAd) {
		try {
			((View) getParent()).setVisibility(View.GONE);
		} catch (Exception e) {
			MMLog.e(e, "视频插屏load错误");
		}
		setVisibility(View.GONE);
		mAdbaseInfo = adbaseInfo;
		if (maskBackground) {
			setBackgroundColor(Color.BLACK);
			getBackground().setAlpha(128);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}
		if (isShowAd) {
			setIssspAndTemplateReady(false);
			removeAllViews();

			pty = PTY;
			title = adbaseInfo.getV_title();
			duration = adbaseInfo.getV_dur();
			category = adbaseInfo.getV_cat();

			if (contentView != null) {
				contentView.setFirstFinish(false);
				contentView.loadUrl(Munion.getTemplateUrl(InterstitialEntity.class, getContext()));
			}
			setMunionId(adbaseInfo.getId(), InterstitialEntity.class);
		} else {
			this.isShowAd = true;
			contentView.setIsShowAd(this.isShowAd);
			if (!TextUtils.isEmpty(templateUrl)) {
				beginTime = System.currentTimeMillis();
				// Example: title "A&B", duration "30", category "ent" gives
				// "pty=video&tt=A&B&dur=30&ca=ent". URL encoding turns each & into %26, so the
				// whole string travels as one value. If encoding throws, the raw string is sent.
				String ctx = "pty=" + PTY + "&tt=" + adbaseInfo.getV_title() + "&dur=" + adbaseInfo.getV_dur() + "&ca=" + adbaseInfo.getV_cat();
				try {
					ctx = URLEncoder.encode(ctx, "utf-8");
				} catch (Exception e) {}
				contentView.creativeRequest(ctx);
			} else {
				MMLog.i("load ad");
				beginTime = System.currentTimeMillis();
				// onViewLoad reads these fields when it builds the entity request.
				pty = PTY;
				title = adbaseInfo.getV_title();
				duration = adbaseInfo.getV_dur();
				category = adbaseInfo.getV_cat();
				setMunionId(adbaseInfo.getId(), InterstitialEntity.class);
			}
		}
	}

	public void load(AdBaseInfo adbaseInfo) {
		if (contentView != null) {
			if (adState == "DEFAULT") {
				contentView.closeAd(false);
			}
			if (isReady) {
				contentView.showAd();
				MMLog.i("show ad");
			} else {
				load(adbaseInfo, false);
			}
		}
	}

	private void resetShowStatus(boolean isPreload) {
		// Preload clears canShow so the ad waits for show(); every load also clears any earlier
		// cancel.
		if (isMraidWebviewValid()) {
			if (isPreload)
				contentView.mraidWebview.canShow = false;
			else
				contentView.mraidWebview.canShow = true;
			contentView.mraidWebview.isCanceled = false;
		}
	}

	private boolean isMraidWebviewValid() {
		return contentView != null && contentView.mraidWebview != null;
	}

	public void preload(String slotid) {
		resetShowStatus(true);
		load(slotid);
	}

	public void preload(AdBaseInfo ad) {
		resetShowStatus(true);
		load(ad);
	}

	public void show() {
		// Sets canShow and shows the ad at once if dspReady has already fired; otherwise only the
		// flag changes.
		if (isMraidWebviewValid()) {
			resetShowStatus(false);
			if (isReady) {
				contentView.showAd();
			}
		}
	}

	public void cancel() {
		if (isMraidWebviewValid()) {
			// Marks the web view as canceled; resetShowStatus clears the mark on the next load.
			contentView.mraidWebview.isCanceled = true;
		}
	}

	public void loadAndShow(String slotid) {
		resetShowStatus(false);
		load(slotid);
	}

	public void loadAndShow(AdBaseInfo ad) {
		resetShowStatus(false);
		load(ad);
	}

	public void close() {
		if (contentView != null) {
			contentView.closeAd(true);
			MMLog.i("close ad");
		}
	}

	public void setMaskBackground(boolean maskBackground) {
		this.maskBackground = maskBackground;
	}

	public void setCanThrough(boolean canThrough) {
		this.canThrough = canThrough;
	}

	@Override
	public void onResponse(InterstitialEntity response) {

		sid = response.getSid();
		contentView.setId(WEBVIEW_ID);
		contentView.setIsShowAd(isShowAd);
		contentView.setmSlotId(response.getSlotId());
		contentView.setPlacement(this.mPlacement);
		this.contentView.setScrollEnable(false);
		this.contentView.setBackgroundColor(Color.TRANSPARENT);

		// Cache rules are replaced only when the stored map has entries.
		Map<String, String> map = Munion.getCa(getContext());
		if ((map != null) && (map.size() > 0)) {
			CacheRuleParser.getInstance().setCacheList(map);
		}

		// callRequestInit later parses this td string as JSON.
		setTd(response.getTd());

		// Stored so that later Munion.getTemplateUrl calls, as in init and the reload branches,
		// use this response's template.
		Munion.setTemplateUrl(InterstitialEntity.class, getContext(),
				response.getRequestUrl());

		int[] sz = parseSize(response.getSizeMap());
		// Example: at density 2, 60 dp gives a 120 px close area and a 60 px margin.
		closeBtnSize = (int)dipToPixels(getContext(), CLOSE_BTN_SZ);
		closeBtnMagin = closeBtnSize / 2;
		// Both dimensions must be positive; parseSize returns 0 for any value it could not read.
		if ((sz[0] > 0) && (sz[1] > 0)) {
			// 尺寸解析成功
			mContentParams.width = (int) dipToPixels(getContext(), sz[0]);
			mContentParams.height = (int) dipToPixels(getContext(), sz[1]);

			// Content that covers the app's width and height leaves no room for margins, so the
			// close area sits over the content corner.
			if ((mContentParams.width >= AlimmContext.getAliContext()
					.getAppUtils().getAppWidth())
					&& (mContentParams.height >= AlimmContext.getAliContext()
							.getAppUtils().getAppHeight())) {
				// 铺满屏幕时不留关闭按钮边距
				closeBtnMagin = 0;
			}
			// The box is built only while the web view has no parent, so later responses keep the
			// first box and its size.
			if (contentView.getParent() == null) {

				RelativeLayout outRel = new RelativeLayout(getContext());
				outRel.setId(OUTREL_ID);

				outRel.addView(contentView, mContentParams);
				LinearLayout.LayoutParams outParams;
				try {
					outParams = new LinearLayout.LayoutParams(mContentParams.width
							+ (closeBtnMagin * 2), mContentParams.height
							+ (closeBtnMagin * 2));
				} catch (Exception e){
					MMLog.i("outParams is fail e: " + e.getMessage());
					outParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				// The padding equals the extra width and height, which leaves the web view exactly
				// its content size inside.
				outRel.setPadding(closeBtnMagin, closeBtnMagin, closeBtnMagin, closeBtnMagin);
				addView(outRel, outParams);
			}

			// Once set, its non-empty value lets later loads request only a new creative.
			templateUrl = response.getRequestUrl();

			contentView.setStateChangeCallBackListener(new MraidWebView.StateChangeCallBackListener() {

				
				private boolean isLoadReady = false;
				@Override
				public void onStateChanged(
						MraidWebView.ViewState viewState,
						MraidWebView.Properties properties) {
					// Stored as the enum's name so that load() can compare it with "DEFAULT".
					adState = viewState.toString();

					switch (viewState) {
					case HIDDEN:
						try {
							((View) getParent()).setVisibility(View.GONE);
						} catch (Exception e) {
							MMLog.e(e, "view hidden error");
						}
						setVisibility(View.GONE);
						if (mOnStateChangeCallBack != null)
							mOnStateChangeCallBack
									.onStateChanged(InsertController.InterstitialState.CLOSE);

						// Clearing isReady makes the next load start a new request instead of
						// showing the ad again.
						isReady = false;

						MMLog.i("view hidden");
						break;
					case DEFAULT:
						// Without a custom close from the creative, a clickable close area is
						// added over the box's top-right corner in place of any earlier one;
						// otherwise any earlier one is removed.
						if (!properties.useCustomClose) {
							removeView(findViewById(CLOSEIV_ID));

							RelativeLayout rl = new RelativeLayout(
									getContext());
							rl.setId(CLOSEIV_ID);

							RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
									closeBtnSize, closeBtnSize);

							rllp.addRule(RelativeLayout.ALIGN_RIGHT, OUTREL_ID);
							rllp.addRule(RelativeLayout.ALIGN_TOP, OUTREL_ID);

							rl.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									contentView.closeAd(true);
								}
							});

							addView(rl, rllp);
							// The close icon comes from the Munion IOC container's resource bean.
							// It is half the area's size and centered, so a 120 px area holds a 60
							// px icon.
							IOCContainer init = Munion.init(getContext()
									.getApplicationContext());
							rm = (ResourceManager) init.getBean("resource");

							ImageView iv = new ImageView(getContext());
							iv.setImageDrawable((Drawable) rm
									.getResource("closebox.png"));

							RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(
									closeBtnSize / 2, closeBtnSize / 2);

							ivlp.addRule(RelativeLayout.CENTER_IN_PARENT);
							rl.addView(iv, ivlp);
						} else {
							if (MunionInterstitialView.this
									.findViewById(CLOSEIV_ID) != null) {
								MunionInterstitialView.this.removeView(MunionInterstitialView.this
										.findViewById(CLOSEIV_ID));
							}
						}
						// Undoes the GONE set by load for this view and its parent, then reports
						// SHOW.
						setVisibility(View.VISIBLE);

						try {
							((View) getParent()).setVisibility(View.VISIBLE);
						} catch (Exception e) {
							MMLog.e(e, "插屏展示错误");
						}

						if (mOnStateChangeCallBack != null)
							mOnStateChangeCallBack
									.onStateChanged(InsertController.InterstitialState.SHOW);

						break;
					}
				}

				@Override
				public void dspReady() {
					// Marks the ad as showable for load and show. READY is reported only when a
					// listener is set and isLoadReady is false.
					isReady = true;
					if (mOnStateChangeCallBack != null && !isLoadReady){
						mOnStateChangeCallBack
						.onStateChanged(InsertController.InterstitialState.READY);
					}
					MMLog.i("view ready");

				}

				@Override
				public void onCreativeRequestError(String error) {
					if (mOnStateChangeCallBack != null)
						mOnStateChangeCallBack
								.onStateChanged(InsertController.InterstitialState.ERROR);
				}

			});

			// This is the entity side of the wait; the init goes out here only if the template
			// page has already finished.
			callRequestInit();
			MMLog.i("onResponse");
		} else {
			// 尺寸不合法
			if (mOnStateChangeCallBack != null)
				mOnStateChangeCallBack
						.onStateChanged(InsertController.InterstitialState.ERROR);
			MMLog.i("size is null");
		}
	}

	private void callRequestInit() {
		// The first caller only sets the flag. The second builds the init JSON from td, adds the
		// URL-encoded video context under "ctx" when an AdBaseInfo was loaded, and sends it. JSON
		// or encoding failures are logged and no init is sent. The flag stays set, so every later
		// call sends again until a load with isShowAd true clears it.
		if (getIssspAndTemplateReady()) {
			try {
				JSONObject joTd = new JSONObject(getTd());
				if (mAdbaseInfo != null) {
					String ctx = URLEncoder.encode("pty=" + PTY + "&tt=" + mAdbaseInfo.getV_title() + "&dur=" + mAdbaseInfo.getV_dur() + "&ca=" + mAdbaseInfo.getV_cat(), "utf-8");
					joTd.put("ctx", ctx);
				}
				contentView.creativeRequestInit(joTd.toString());
			} catch (Exception e) {
				MMLog.e(e, "JSON解析错误");
			}
		} else {
			setIssspAndTemplateReady(true);
		}
	}

	@Override
	public void onErrorResponse(MunionApiError error) {
		if (mOnStateChangeCallBack != null)
			mOnStateChangeCallBack
					.onStateChanged(InsertController.InterstitialState.ERROR);
		// Removes every child, including the padded box and any close area.
		this.removeAllViews();
		MMLog.i("onErrorResponse");

	}

	// 解析宽高，解析失败时为0
	private int[] parseSize(Map<String, String> sizeMap) {
		
		int[] s = new int[2];

		String w = sizeMap.get("width");

		String h = sizeMap.get("height");

		// Example: width "320" with height "abc" gives {320, 0}, which onResponse then rejects.
		if (!TextUtils.isEmpty(w) && !TextUtils.isEmpty(h)) {
			try {
				s[0] = Integer.parseInt(w);
				s[1] = Integer.parseInt(h);
			} catch (Exception e) {
				MMLog.e(e, "解析插屏Size出错");
			}
		}
		return s;
	}

	/**
	 * The value is multiplied by the display density.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: 60 dip at density 1.5 gives 90.0 px; callers cut the fraction off with an int
		// cast.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onViewLoad() {
		InterstitialSystem interstitialSystem;
		// Needs the base view's container and entity. This view is passed as the request's
		// listener, and alpha is passed only above HONEYCOMB.
		if ((this.container != null) && (this.entity != null)) {
			InterstitialEntity mEntity = (InterstitialEntity) this.entity;
			interstitialSystem = (InterstitialSystem) this.container.getBean("interstitialSystem");
			interstitialSystem.setHierarchy(1);
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
				interstitialSystem.setTransparent(this.getAlpha());
			}
			interstitialSystem.setPty(pty);
			interstitialSystem.setTitle(title);
			interstitialSystem.setDuration(duration);
			interstitialSystem.setCategory(category);
			interstitialSystem.request(mEntity, this);
		} else {
			throw new IllegalStateException("尚未完成初始化工作.");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the touch here; with canThrough, false lets the parent views handle
		// it.
		super.onTouchEvent(event);
		return !canThrough;
	}

	private synchronized void setIssspAndTemplateReady(boolean flag) {
		issspAndTemplateReady = flag;
	}

	private synchronized boolean getIssspAndTemplateReady() {
		return issspAndTemplateReady;
	}

	public void locationEnable(boolean locationEnable) {
		if(contentView!=null){
			contentView.locationControllerEnable(locationEnable);
		}
	}

	public void setClickCallBackListener(MmuController.ClickCallBackListener mClickCallBackListener) {
		if(contentView!=null)
			contentView.setClickCallBackListener(mClickCallBackListener);
	}

	/**
	 * Empty until the first onResponse.
	 */
	public String getSid() {
		return sid;
	}
}
