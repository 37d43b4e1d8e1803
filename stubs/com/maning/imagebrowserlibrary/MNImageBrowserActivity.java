// Stand-in for the image browser library's browser screen (com.maning.imagebrowserlibrary), which
// can't be had here: the images of the last MNImageBrowser shown, one per page, from its current
// position. A tap closes it; a long press goes to its OnLongClickListener.
package com.maning.imagebrowserlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Reads the browser to show from the static MNImageBrowser.shown when created, so that field must
 * be set before the activity starts, and a null value closes the screen at once. Each ViewPager
 * page is built on demand by makePage, which hands its url, ImageView and optional progress view
 * to the browser's imageEngine; with no engine the page stays blank.
 */
public class MNImageBrowserActivity extends FragmentActivity {

    private MNImageBrowser browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browser = MNImageBrowser.shown;
        if (browser == null) {
            finish();
            return;
        }
        if (browser.fullScreenMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return browser.imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = makePage(container, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(browser.currentPosition);
    }

    private View makePage(ViewGroup container, final int position) {
        final String url = browser.imageList.get(position);
        FrameLayout page = new FrameLayout(this);
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View progressView = null;
        if (browser.progressViewLayoutId != 0) {
            progressView = LayoutInflater.from(this).inflate(browser.progressViewLayoutId, page, false);
            page.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (browser.onLongClickListener == null) {
                    return false;
                }
                browser.onLongClickListener.onLongClick(MNImageBrowserActivity.this, imageView, position, url);
                return true;
            }
        });
        if (browser.imageEngine != null) {
            browser.imageEngine.loadImage(this, url, imageView, progressView);
        }
        return page;
    }
}
