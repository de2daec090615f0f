/*
 * Passes straight to Glide.with, giving the request manager bound to the context's lifecycle.
 */
package utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
