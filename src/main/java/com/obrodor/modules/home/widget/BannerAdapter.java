/*
 * Supplies the banner pages of a ViewPager. Each RecommendActivities item becomes a full-width
 * lazy-loading image, and a tap on it sends a statistics ping and then opens a screen chosen by
 * the item's type. Created views are cached per position through weak references, so
 * instantiateItem can reuse a page the pager dropped as long as it has not been garbage collected.
 * setData replaces the items and drops the cache; because getItemPosition returns POSITION_NONE,
 * the pager then rebuilds every page.
 */
package com.obrodor.modules.home.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrodor.R;
import com.obrodor.utils.IntentUtils;
import com.obrodor.utils.LinkUtils;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.home.bean.RecommendActivities;
import com.obrodor.modules.recommend.RecommendActivity;
import com.obrodor.modules.recommend.RecommendMediaActivity;
import com.obrodor.modules.web.WebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private List<RecommendActivities> items;
    /**
     * Position-to-view cache. The weak references let pages that the pager removed be collected
     * instead of being held alive here.
     */
    private SparseArray<WeakReference<BasicLazyLoadImageView>> views;
    private int itemWidth;
    private int itemHeight;

    public BannerAdapter(Context context) {
        this.context = context;
        this.items = Lists.newArrayList();
        this.views = new SparseArray<WeakReference<BasicLazyLoadImageView>>();
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Banner height keeps a 322:720 ratio to the screen width using integer division, e.g. a
        // 1080 px wide screen gives 1080 * 322 / 720 = 483 px.
        itemHeight = itemWidth * 322 / 720;
    }

    public void setData(List<RecommendActivities> items) {
        // The cache is cleared first because cached views still carry the old item as their tag
        // and show the old image URL.
        views.clear();
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as gone after
        // notifyDataSetChanged, so all pages are recreated from the new items.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Three cases: with no cache entry a view is created; if the entry's view was collected,
        // the entry is removed and the view recreated; a live view is reused and asked to display
        // its item's image again.
        WeakReference<BasicLazyLoadImageView> weakRef = views.get(position);
        View targetView;
        if (weakRef == null) {
            targetView = createView(position);
        } else {
            BasicLazyLoadImageView wrapper = weakRef.get();
            if (wrapper == null) {
                views.remove(position);
                targetView = createView(position);
            } else {
                wrapper.requestDisplayURL(items.get(position).image);
                targetView = wrapper;
            }
        }
        container.addView(targetView);
        return targetView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. Its weak cache entry stays, so a later instantiateItem for the
        // same position may reuse it.
        container.removeView((View) object);
    }

    private BasicLazyLoadImageView createView(int position) {
        BasicLazyLoadImageView wrapper = new BasicLazyLoadImageView(context);
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        RecommendActivities item = items.get(position);
        wrapper.setDefaultResource(R.drawable.ic_banner_default);
        wrapper.requestDisplayURL(item.image);

        // The item is stored as the tag so the shared onClick handler can tell which banner was
        // tapped.
        wrapper.setTag(item);
        wrapper.setOnClickListener(this);
        wrapper.setScaleType(ImageView.ScaleType.FIT_CENTER);

        WeakReference<BasicLazyLoadImageView> weakRef = new WeakReference<BasicLazyLoadImageView>(wrapper);
        views.append(position, weakRef);

        return wrapper;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Object object = v;
        if (object instanceof BasicLazyLoadImageView) {
            RecommendActivities item = (RecommendActivities) v.getTag();
            if (item != null) {
                // The statistics request is sent before navigation for every tapped item, whatever
                // its type.
                String protocol = LinkUtils.getFeatureClickUrl(item.id);
                L.d("STATISTICS HAHA features click url:" + protocol);
                LinkUtils.sendStatistics(protocol);
                // Routing by type: "5", "3" or "6" open the media detail, "4" opens a web page
                // built from the item id, "7" opens the item's android_url through
                // IntentUtils.openLink, and any other type opens the plain recommendation detail.
                // Every route except "4" passes detail_from_type 3.
                if (item.type.equals("5") || item.type.equals("3") || item.type.equals("6")) {
                    Intent intent = new Intent(context, RecommendMediaActivity.class);
                    intent.putExtra("activity_id", item.id);
                    intent.putExtra("detail_from_type", 3);
                    IntentUtils.startActivity(context, intent);
                } else if (item.type.equals("4")) {
                    String url = "http://app.example/mobile/positions/urlredirct?id=" + item.id;
                    WebViewActivity.go(context, url);
                } else if (item.type.equals("7")) {
                    String link = item.android_url;
                    Bundle bundle = new Bundle();
                    bundle.putInt("detail_from_type", 3);
                    bundle.putString("activity_id", item.id);
                    IntentUtils.openLink(context, link, bundle);
                } else {
                    Intent intent = new Intent(C.get(), RecommendActivity.class);
                    intent.putExtra("activity_id", item.id);
                    intent.putExtra("detail_from_type", 3);
                    IntentUtils.startActivity(context, intent);
                }
            }
        }
    }
}
