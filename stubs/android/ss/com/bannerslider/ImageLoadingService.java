/*
 * Stand-in for ss.com.bannerslider.ImageLoadingService from the banner slider library
 * (com.ss.bannerslider:bannerslider 2.0.0). The library is not served by any registry
 * reachable here, so this project carries the few types the app uses.
 */
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {

    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
