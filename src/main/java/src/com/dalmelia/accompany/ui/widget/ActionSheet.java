/*
 * A dialog pinned to the bottom of the screen that shows a vertical list of option buttons and a
 * cancel button over a dimmed mask. The constructor hides the soft keyboard, reads the theme into
 * an ActionSheetStyle, builds a FrameLayout holding the mask and the sheet, and starts the
 * slide-in and fade-in animations. setItems builds the buttons at once from the current cancelText
 * and style, so setCancelText must be called before it; showSheet then displays the sheet. onClick
 * tells views apart by id: 10 is the mask, 100 the cancel button and 101 upward the items, which
 * reach the listener as zero-based positions. isDismissed keeps repeated showSheet or hideSheet
 * calls from acting twice.
 */
package com.dalmelia.accompany.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalmelia.accompany.R;

import java.util.List;

public class ActionSheet extends Dialog implements View.OnClickListener {

	/**
	 * Copied onto the cancel button inside buildButtons, so a later change does not reach a sheet
	 * that is already built.
	 */
	private String cancelText = "";// 取消按键显示文字
	/**
	 * False by default, so taps on the mask are ignored until this is enabled.
	 */
	private boolean touchOutsideCancelable;// 是否允许点击外部取消

	private View rootView;
	/**
	 * Starts true so that the first showSheet goes ahead.
	 */
	private boolean isDismissed = true;
	private View maskView;
	private boolean itemClicked = true;

	private LinearLayout sheetLayout;
	private List<String> items;
	private OnItemClickListener itemClickListener;
	private Context context;
	private ActionSheetStyle style;

	public ActionSheet(Context context) {
		// Uses a full-window theme with no title bar; the window is then moved to the bottom and
		// given a transparent background, so only the mask darkens the screen.
		super(context, android.R.style.Theme_Light_NoTitleBar);

		this.context = context;

		initSheet();

		getWindow().setGravity(Gravity.BOTTOM);

		Drawable localDrawable = new ColorDrawable();
		localDrawable.setAlpha(0);
		getWindow().setBackgroundDrawable(localDrawable);
	}

	/**
	 * 初始化界面
	 */
	public void initSheet() {
		// The cast to Activity requires an Activity context whenever the input method is active.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()){
			View view = ((Activity) context).getCurrentFocus();
			if (view != null){
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		style = obtainStyle();
		// createRootView assigns maskView and sheetLayout as a side effect, so it must run before
		// the animations below start on them.
		rootView = createRootView();
		//渐显蒙板动画 Fade-in mask animation
		maskView.startAnimation(createFadeInAnimation());
		//底部滚动动画 Roll in the bottom animation
		sheetLayout.startAnimation(createSlideInAnimation());
	}
	
	private Animation createSlideInAnimation() {
		// Slides the sheet up from one full height of itself below its resting place, over 300 ms.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(300);
		return anim;
	}

	private Animation createFadeInAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300);
		return anim;
	}

	/**
	 * 底部滚动动画
	 */
	private Animation createSlideOutAnimation() {
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
		anim.setDuration(300);
		// setFillAfter keeps the final state, off screen or fully transparent, after the exit
		// animations end.
		anim.setFillAfter(true);
		return anim;
	}

	private Animation createFadeOutAnimation() {
		AlphaAnimation anim = new AlphaAnimation(1, 0.0f);
		anim.setDuration(300);
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * 创建根布局
	 */
	private View createRootView() {
		FrameLayout parentView = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM;
		parentView.setLayoutParams(params);

		maskView = new View(context);
		maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Black at alpha 0x64 (100 of 255); id 10 is how onClick recognises the mask.
		maskView.setBackgroundColor(0x64000000);
		maskView.setId(10);
		maskView.setOnClickListener(this);

		sheetLayout = new LinearLayout(context);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.BOTTOM;
		params2.setMargins(10, 0, 10, 0);
		sheetLayout.setLayoutParams(params2);
		sheetLayout.setOrientation(LinearLayout.VERTICAL);
		parentView.addView(maskView);
		parentView.addView(sheetLayout);
		return parentView;
	}

	/**
	 * 底部按钮
	 */
	private void buildButtons() {
		// A null or empty list produces only the cancel button.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {

				Button menuBtn = new Button(context);

				// Item i gets id 101 + i, one above the cancel button's 100, and onClick subtracts
				// 101 to get the position back.
				menuBtn.setId(100 + 1 + i);
				menuBtn.setOnClickListener(this);
				// The list becomes an array only so getItemBackground can read its length.
				menuBtn.setBackgroundDrawable(getItemBackground(items.toArray(new String[items.size()]), i));
				menuBtn.setText(items.get(i));
				menuBtn.setTextColor(style.textColor);
				menuBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);

				// The first item has no top margin; each later one is set apart by itemMargin.
				if (i > 0) {
					LinearLayout.LayoutParams params3 = createButtonLayoutParams();
					params3.topMargin = style.itemMargin;
					sheetLayout.addView(menuBtn, params3);
				} else {
					sheetLayout.addView(menuBtn);
				}
			}
		}
		Button cancelButton = new Button(context);
		cancelButton.getPaint().setFakeBoldText(true);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
		cancelButton.setId(100);
		cancelButton.setBackgroundDrawable(style.cancelBackground);
		cancelButton.setText(cancelText);
		cancelButton.setTextColor(style.textColor);
		cancelButton.setOnClickListener(this);

		LinearLayout.LayoutParams params = createButtonLayoutParams();
		// The cancel button is set apart by cancelMargin, 3 dp by default.
		params.topMargin = style.cancelMargin;
		sheetLayout.addView(cancelButton, params);

		sheetLayout.setBackgroundDrawable(style.sheetBackground);
		sheetLayout.setPadding(style.padding, style.padding, style.padding, style.padding);
	}

	public LinearLayout.LayoutParams createButtonLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@SuppressWarnings("deprecation")
	private Drawable getItemBackground(String[] items, int currentItem) {
		// Picks the background by item count and position: one item takes the single background;
		// two take top then bottom; with three or more the first takes top, the last bottom and
		// the rest middle, e.g. four items give top, middle, middle, bottom. Null comes back only
		// for an empty array, which buildButtons never passes.
		if (items.length == 1)
			return style.singleItemBackground;

		if (items.length == 2) {
			switch (currentItem) {
				case 0:
					return style.topItemBackground;
				case 1:
					return style.bottomItemBackground;
			}
		} else {
			if (items.length > 2) {
				if (currentItem == 0)
					return style.topItemBackground;

				if (currentItem == items.length - 1)
					return style.bottomItemBackground;

				return style.getMiddleItemBackground();
			}
		}
		return null;
	}

	public void showSheet() {
		if (!isDismissed)
			return;
		// The content view is set on the window after show, and the flag then blocks a second
		// show.
		show();
		getWindow().setContentView(rootView);
		isDismissed = false;
	}

	public void hideSheet() {
		if (isDismissed)
			return;
		// Dismisses the window, runs the slide-out and fade-out animations, and marks the sheet as
		// dismissed so later calls return early.
		dismiss();
		startExitAnimation();
		isDismissed = true;
	}

	private void startExitAnimation() {
		sheetLayout.startAnimation(createSlideOutAnimation());
		maskView.startAnimation(createFadeOutAnimation());
	}

	public ActionSheet setCancelText(String text) {
		cancelText = text;
		return this;
	}

	public ActionSheet setTouchOutsideCancelable(boolean cancelable) {
		touchOutsideCancelable = cancelable;
		return this;
	}

	public ActionSheet setItems(List<String> items) {
		this.items = items;
		// Each call appends a full set of buttons, including another cancel button, to whatever
		// the sheet already holds.
		buildButtons();
		return this;
	}

	public ActionSheet setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
		return this;
	}

	@SuppressWarnings("deprecation")
	private ActionSheetStyle obtainStyle() {
		ActionSheetStyle style = new ActionSheetStyle(context);

		// Reads the style that the theme's actionSheetStyle attribute points to; each number is an
		// index into the ActionSheet styleable, and a drawable replaces the default only when the
		// theme defines it.
		TypedArray a = context.getTheme().obtainStyledAttributes(null,
				R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
		Drawable sheetBackground = a.getDrawable(0);
		if (sheetBackground != null)
			style.sheetBackground = sheetBackground;
		Drawable cancelBackground = a.getDrawable(3);
		if (cancelBackground != null)
			style.cancelBackground = cancelBackground;

		Drawable topItemBackground = a.getDrawable(11);
		if (topItemBackground != null)
			style.topItemBackground = topItemBackground;

		Drawable middleItemBackground = a.getDrawable(7);
		if (middleItemBackground != null)
			style.middleItemBackground = middleItemBackground;

		Drawable bottomItemBackground = a.getDrawable(6);
		if (bottomItemBackground != null)
			style.bottomItemBackground = bottomItemBackground;

		Drawable singleItemBackground = a.getDrawable(8);
		if (singleItemBackground != null)
			style.singleItemBackground = singleItemBackground;

		style.highlightColor = a.getColor(5, Color.BLACK);
		style.textColor = a.getColor(10, Color.BLACK);
		// Dimensions are truncated to whole pixels; textSize uses the pixel-size reader, with the
		// default as fallback.
		style.padding = (int) a.getDimension(1, style.padding);
		style.itemMargin = (int) a.getDimension(9, style.itemMargin);
		style.cancelMargin = (int) a.getDimension(4, style.cancelMargin);
		style.textSize = a.getDimensionPixelSize(2, (int) style.textSize);
		// The TypedArray is recycled once every value has been read.
		a.recycle();
		return style;
	}

	@Override
	public void onClick(View v) {
		// A mask tap does nothing unless touchOutsideCancelable is set; every other click first
		// hides the sheet.
		if ((v.getId() == 10) && (!touchOutsideCancelable))
			return;
		hideSheet();
		if ((v.getId() != 100) && (v.getId() != 10)) {
			if (itemClickListener != null) {
				// Turns the button id into a position, e.g. id 103 gives 103 - 100 - 1 = 2.
				itemClickListener.onItemClick(v.getId() - 100 - 1);
			}

			itemClicked = false;
		}
	}

	public static abstract interface OnItemClickListener {
		public abstract void onItemClick(int position);
	}

	/**
	 * Starts from built-in defaults that obtainStyle then overrides with theme values.
	 */
	private class ActionSheetStyle {
		private Drawable sheetBackground;
		private Drawable cancelBackground;

		private Drawable topItemBackground;
		private Drawable middleItemBackground;
		private Drawable bottomItemBackground;
		private Drawable singleItemBackground;

		private int highlightColor;
		private int textColor;

		private int padding;
		private int itemMargin;
		private int cancelMargin;
		private float textSize;

		private Context context;

		public ActionSheetStyle(Context paramContext) {
			this.context = paramContext;

			this.sheetBackground = new ColorDrawable(0);

			this.cancelBackground = getContext().getResources().getDrawable(R.drawable.background);

			Drawable localdrawable = new ColorDrawable(-1);

			Drawable localStateListDrawable = getContext().getResources().getDrawable(R.drawable.background);
			// The same Drawable instance fills all four item-background slots, while the cancel
			// button loads its own from the same resource.
			this.bottomItemBackground = (this.middleItemBackground = this.topItemBackground = this.singleItemBackground = localStateListDrawable);

			this.highlightColor = Color.BLUE;
			this.textColor = Color.BLUE;

			this.padding = dpToPx(0);
			this.itemMargin = dpToPx(0);
			this.cancelMargin = dpToPx(3);

			// TypedValue unit 1 is dip, so 16 dp at density 2.0 gives 32 px.
			this.textSize = dpToPx(16);
		}

		private int dpToPx(int i) {
			DisplayMetrics localDisplayMetrics = this.context.getResources().getDisplayMetrics();
			// The cast truncates, e.g. 3 dp at density 1.5 gives 4.5, stored as 4.
			return (int) TypedValue.applyDimension(1, i, localDisplayMetrics);
		}

		public Drawable getMiddleItemBackground() {
			// When the middle background is a StateListDrawable, it is replaced by a Drawable read
			// again from the same theme entry before being returned.
			if ((this.middleItemBackground instanceof StateListDrawable)) {
				TypedArray a = this.context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
				this.middleItemBackground = a.getDrawable(7);
				a.recycle();
			}
			return this.middleItemBackground;
		}
	}
}
