/*
 * Runs the onboarding pager of guide images. initEvents fills pageViews with the five bundled
 * images, adds a page listener that shows the enter button on the last page, gives the same list
 * to ImagePagerAdapter and then asks the presenter for guide data. When onSuccess receives a
 * GuideInfo, it rebuilds that shared list in place from the server images and resets pageCount;
 * the adapter redraws because getItemPosition no longer finds the old views. Skip always records
 * the first-run flag and opens MainActivity; enter does the same, but only closes the screen when
 * the "fromHelp" extra is set.
 */
package com.welbebex.brezze.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.GuideInfo;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.CountryGuidePresenter;
import com.welbebex.brezze.utils.DataManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity<CountryGuidePresenter> implements MvpView {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.enterBtn)
    Button enterBtn;
    @BindView(R.id.skipBtn)
    Button skipBtn;

    /**
     * The adapter is given this same list object, so clearing and refilling it in onSuccess
     * changes what the pager shows without a new adapter.
     */
    private List<ImageView> pageViews = new ArrayList<>();
    private ImagePagerAdapter pagerAdapter;
    /**
     * Starts equal to guideImages.length (5), so with bundled images position 4 counts as the last
     * page; onSuccess replaces it with the server's page count.
     */
    private int pageCount = 5;
    private final int [] guideImages = {R.mipmap.icon_guide_zero, R.mipmap.icon_guide_one, R.mipmap.icon_guide_two,
                             R.mipmap.icon_guide_three, R.mipmap.icon_guide_for};

    /**
     * Set from the "fromHelp" intent extra: true means the guide was reopened to view again rather
     * than shown on first launch.
     */
    private boolean fromHelp = false;

    /**
     * Runs whether or not fromHelp is set, so skipping also stores the first-run flag and always
     * goes on to MainActivity.
     */
    private void onSkipClicked(View view) {
        MainActivity.start(this);
        DataManager.getInstance().saveIsFirstInApp();
        finish();
    }

    /**
     * Finishes the caller as well, so pressing back from the guide does not return to the screen
     * that opened it.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Defaults to false, which is the first-launch path in which the enter button records the
        // flag and opens MainActivity.
        this.fromHelp = getIntent().getBooleanExtra("fromHelp", false);

        ImageView guideView;
        for (int res : guideImages) {
            guideView = new ImageView(this);
            guideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads through the application context with the splash background as placeholder
            // until each bundled image is decoded.
            Glide.with(getApplication()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.icon_splash_bg)).load(res).into(guideView);
            pageViews.add(guideView);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 5 pages, position 4 shows enter and any other position hides it; skip is
                // toggled here only when fromHelp is set, so otherwise it keeps its layout
                // visibility.
                if (pageCount - 1 == position) {
                    enterBtn.setVisibility(View.VISIBLE);
                    if (fromHelp) {
                        skipBtn.setVisibility(View.GONE);
                    }
                } else {
                    enterBtn.setVisibility(View.GONE);
                    if (fromHelp) {
                        skipBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Set before loadGuide runs, so onSuccess always has an adapter to notify.
        pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        skipBtn.setOnClickListener(v -> onSkipClicked(v));
        presenter.loadGuide();

    }

    @Override
    protected CountryGuidePresenter createPresenter() {
        return new CountryGuidePresenter(this);
    }

    @Override
    public void onResult(Object object) {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void onError(String e) {

    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof GuideInfo) {
            // An empty server list leaves zero pages and pageCount 0, and no position then equals
            // pageCount - 1.
            pageViews.clear();
            GuideInfo guideInfo = (GuideInfo) object;
            pageCount = guideInfo.getData().size();
            for (GuideInfo.DataBean dataBean : guideInfo.getData()) {
                ImageView guideView = new ImageView(this);
                // Server images are stretched to the page with no placeholder, unlike the
                // center-cropped bundled ones.
                guideView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getApplication()).applyDefaultRequestOptions(new RequestOptions()).load(dataBean.getImage()).into(guideView);
                pageViews.add(guideView);
            }

            // Triggers getItemPosition for each page held by the pager; the old bundled views are
            // no longer in the list, so they return POSITION_NONE and are replaced by the new
            // ones.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In help mode this only closes the guide; otherwise it stores the first-run flag and opens
     * MainActivity, which does not finish this activity here.
     */
    @OnClick(R.id.enterBtn)
    public void onViewClicked() {
        if (this.fromHelp) {
            finish();
        } else {
            DataManager.getInstance().saveIsFirstInApp();
            MainActivity.start(this);
        }
    }

    /**
     * Pages are ready-made ImageViews, and each page's key object is its view, which lets
     * isViewFromObject compare by identity.
     */
    static class ImagePagerAdapter extends PagerAdapter {

        private List<ImageView> views;

        ImagePagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in the list and can be added again when the page
            // comes back into range.
            container.removeView((View) object);
        }

        /** A page no longer in the list (the bundled ones after the server's arrive) is replaced. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return views.contains(object) ? views.indexOf(object) : POSITION_NONE;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Returns the view itself as the page key, which destroyItem casts back to a View and
            // isViewFromObject compares against.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
