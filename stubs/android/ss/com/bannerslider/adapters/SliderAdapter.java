/*
 * Stand-in for ss.com.bannerslider.adapters.SliderAdapter from the banner slider library
 * (com.ss.bannerslider:bannerslider 2.0.0). The library is not served by any registry
 * reachable here, so this project carries the few types the app uses.
 */
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {

    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
