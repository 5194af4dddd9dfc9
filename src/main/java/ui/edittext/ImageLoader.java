/*
 * Loads an image from a URL into an ImageView with Glide, scaled either by center crop or by fit
 * center. An empty view fades the image in, while a view that already shows a drawable gets the
 * new image with no transition. The view is made visible once the request starts and hidden if
 * starting it throws. The five-argument overload picks a default for isCrop from a bit mask and
 * then delegates.
 */
package ui.edittext;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLoader {
    private static final RequestOptions requestOptions(boolean isCrop) {

        // Center crop fills the view and trims the overflow, while fit center shows the whole
        // image inside the view.
        if (isCrop) {
            BaseRequestOptions<?> centerCrop = new RequestOptions().centerCrop();
            Intrinsics.checkExpressionValueIsNotNull(centerCrop, "RequestOptions()\n            .centerCrop()");

            // centerCrop() is typed as the base options class, so the cast restores the
            // RequestOptions type.
            return (RequestOptions) centerCrop;
        } else {
            BaseRequestOptions<?> fitCenter = new RequestOptions().fitCenter();
            Intrinsics.checkExpressionValueIsNotNull(fitCenter, "RequestOptions()\n            .fitCenter()");

            return (RequestOptions) fitCenter;
        }

    }

    public static final void loadImage(ImageView imageView, String url, boolean isCrop) {
        Intrinsics.checkParameterIsNotNull(imageView, "$this$load");
        Intrinsics.checkParameterIsNotNull(url, "url");

        Drawable drawable = imageView.getDrawable();

        try {

            // Only a view with no current drawable gets the cross-fade.
            if (drawable == null) {
                RequestOptions requestOption = requestOptions(isCrop);
                DrawableCrossFadeFactory build = new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build();

                RequestBuilder<Drawable> builder = Glide.with(imageView.getContext())
                        .load(url);
                builder.transition(DrawableTransitionOptions.withCrossFade(build));
                builder.apply(requestOption)
                        .into(imageView);

            } else {
                RequestOptions requestOption = requestOptions(isCrop);
                Glide.with(imageView.getContext())
                        .load(url)
                        .apply(requestOption)
                        .into(imageView);
            }


            // Glide loads asynchronously, so the view becomes visible before the image arrives.
            imageView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Any exception while building or starting the request hides the view, for example
            // when Glide refuses a context whose activity is destroyed.
            imageView.setVisibility(View.GONE);
        }

    }

    // Default-argument overload: isCrop falls back to true when its mask bit is set.
    public static void loadImage(ImageView imageView, String url, boolean isCrop, int i, Object obj) {
        // Bit 2 marks isCrop as defaulted. With i = 2 it becomes true whatever was passed, and
        // with i = 0 the passed value is kept. obj is not used.
        if ((i & 2) != 0) {
            isCrop = true;
        }
        loadImage(imageView, url, isCrop);
    }
}
