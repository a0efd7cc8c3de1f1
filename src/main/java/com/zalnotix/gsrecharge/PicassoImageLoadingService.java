/*
 * Adapts Picasso to the banner slider's ImageLoadingService: each call loads into the given
 * ImageView using the stored context. URL loads are first passed through CustomHttpClient.mapUrl
 * and resource loads are not. The four-argument form also sets placeholder and error drawables.
 */
package com.zalnotix.gsrecharge;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class PicassoImageLoadingService implements ImageLoadingService {

    public Context context;

    public PicassoImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Picasso.with(context).load(CustomHttpClient.mapUrl(url)).into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        Picasso.with(context).load(resource).into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {
        Picasso.with(context).load(CustomHttpClient.mapUrl(url)).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }
}
