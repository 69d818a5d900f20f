/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, starting at
 * a chosen position. onCreate hides the status bar, inflates the layout and calls init, which
 * reads the "index" and "urlist" extras, adds one radio-button dot per URL and attaches
 * pageAdapter to the ViewPager. The dots follow the visible page because each dot's view id equals
 * its page position, so pointGroup.check(position) selects the matching dot. Each page is a
 * zoomable PhotoView filled through ImageLoader, and tapping any page closes the activity.
 */
package com.dalmelia.accompany.ui.circle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.itheima.library.PhotoView;
import com.dalmelia.accompany.R;
import com.dalmelia.accompany.base.BaseActivity;
import com.dalmelia.accompany.util.ImageLoader;

import java.util.ArrayList;

/**
 * 查看大图
 */
public class NewBigImgActivity extends BaseActivity{

	private String className = getClass().getSimpleName();
	private ViewPager viewPager;
	private RadioGroup pointGroup;
	private pageAdapter adapter;
	private ArrayList<String> urls;
	/**
	 * Page shown first; 0 when the intent carries no "index" extra.
	 */
	private int currentIndex;
	private int screenWidth,screenHeight;
	private Context context;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//不显示顶部栏
		setContentView(R.layout.activity_newbigimg);
		context = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initViews();
		initData();
	}
	/**
	 * 初始化View
	 */
	private void initViews() {

		//设置屏幕高宽
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		currentIndex = getIntent().getIntExtra("index",0);
		// The extras bundle must carry an ArrayList<String> under "urlist"; without it urls is
		// null and the loop below throws a NullPointerException.
		urls = (ArrayList<String>) getIntent().getExtras().getSerializable("urlist");
		viewPager = (ViewPager) findViewById(R.id.viewpager_newbigimg);
		pointGroup = (RadioGroup)findViewById(R.id.radiogroup_viewpagerpoint);

		// One dot per URL, with the loop index as its id, e.g. three URLs give dots with ids 0, 1
		// and 2.
		for (int i=0;i<urls.size();i++){
			RadioButton radioButton = new RadioButton(context);
			// Dots are 10x10 px with 15 px on each side; removing the button drawable leaves only
			// the selector background visible.
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(10,10);
			layoutParams.setMargins(15,0,15,0);
			radioButton.setLayoutParams(layoutParams);
			radioButton.setButtonDrawable(null);
			radioButton.setBackground(getResources().getDrawable(R.drawable.viewpager_point_selector));
			radioButton.setId(i);
			pointGroup.addView(radioButton);
		}
		adapter = new pageAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
		// The listener is registered after setCurrentItem, so it gets no callback for the starting
		// page and the first dot has to be checked here.
		pointGroup.check(currentIndex);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// Keeps the checked dot in step with the page the user swipes to.
				pointGroup.check(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}


	/**
	 * Each page's view is also its key object, so isViewFromObject compares by identity and
	 * destroyItem removes that same view from the pager.
	 */
	public class pageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return urls.size();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final PhotoView photoView = new PhotoView(context);
			photoView.enable();
			photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Fills the width, and the height follows the image.
			photoView.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
			container.addView(photoView);
			// Shows the placeholder until the load finishes, caches the decoded resource on disk
			// and uses the memory cache.
			ImageLoader.with(photoView)
					.asDrawable()
					.load(urls.get(position))
					.placeholder(R.mipmap.img_load_fail)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.skipMemoryCache(false)
					.listener(new RequestListener() {
						@Override
						public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
							// The listener is raw-typed, so the resource is cast to Drawable
							// before it is handed on.
							return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
						}
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
							// Returning false leaves failure handling to Glide itself.
							return false;
						}
						public boolean onImageReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							// After each successful load with more than one URL, keeps half the
							// pages alive off screen; the division is done in integers before
							// Math.round, e.g. 5 URLs give 5/2 = 2. Returning false lets Glide
							// still put the drawable into the view.
							if(urls.size() > 1){
								viewPager.setOffscreenPageLimit(Math.round(urls.size()/2));//预加载pageSize一半page
							}
							return false;
						}
					}).into(photoView);
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Any tap on an image closes the gallery.
					finish();
				}
			});
			return photoView;
		}
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o ;
		}
	}
}
