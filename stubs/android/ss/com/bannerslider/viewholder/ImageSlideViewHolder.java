/*
 * Stand-in for ss.com.bannerslider.viewholder.ImageSlideViewHolder from the banner slider
 * library (com.ss.bannerslider:bannerslider 2.0.0). The library is not served by any registry
 * reachable here, so this project carries the few types the app uses.
 * Holds one slide's ImageView; bindImageSlide loads the URL through the ImageLoadingService
 * given to Slider.init.
 */
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder {

    public ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String url) {
        if (url != null) {
            Slider.getImageLoadingService().loadImage(url, imageView);
        }
    }
}
