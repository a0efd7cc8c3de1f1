/*
 * Stand-in for ss.com.bannerslider.Slider from the banner slider library
 * (com.ss.bannerslider:bannerslider 2.0.0). The library is not served by any registry
 * reachable here, so this project carries the few types the app uses.
 * A FrameLayout that holds one ImageView per slide of its adapter and shows one at a time:
 * each slide is bound (adapter.onBindImageSlide, which loads it through the
 * ImageLoadingService given to init) when it is first shown, and the slides follow one
 * another at the set interval.
 */
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {

    private static ImageLoadingService imageLoadingService;

    private SliderAdapter adapter;
    private ImageSlideViewHolder[] holders = new ImageSlideViewHolder[0];
    private boolean[] bound = new boolean[0];
    private int selectedSlide = 0;
    private int interval = 0;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (holders.length > 1) {
                showSlide((selectedSlide + 1) % holders.length);
            }
            schedule();
        }
    };

    public Slider(Context context) {
        super(context);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void init(ImageLoadingService imageLoadingService) {
        Slider.imageLoadingService = imageLoadingService;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        int count = adapter.getItemCount();
        holders = new ImageSlideViewHolder[count];
        bound = new boolean[count];
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setVisibility(View.GONE);
            addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            holders[i] = new ImageSlideViewHolder(imageView);
        }
        selectedSlide = 0;
        if (count > 0) {
            showSlide(0);
        }
        schedule();
    }

    public void setInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    public void setSelectedSlide(int position) {
        if (position >= 0 && position < holders.length) {
            showSlide(position);
            schedule();
        }
    }

    private void showSlide(int position) {
        if (!bound[position]) {
            bound[position] = true;
            adapter.onBindImageSlide(position, holders[position]);
        }
        for (int i = 0; i < holders.length; i++) {
            holders[i].imageView.setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        selectedSlide = position;
    }

    private void schedule() {
        removeCallbacks(nextSlide);
        if (interval > 0 && holders.length > 1) {
            postDelayed(nextSlide, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
