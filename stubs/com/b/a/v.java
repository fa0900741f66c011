/*
 * Stand-in for an outside image library that the app calls under shortened names (com.b.a). It is
 * this project's own code and hands every call on to Picasso 2.5.2:
 *   v.a(context)             -> Picasso.with(context)
 *   .a(url)                  -> load(url)
 *   .a(transformation)       -> transform(transformation)
 *   .a(imageView)            -> into(imageView)
 *   .a(callback)             -> fetch(callback): download into Picasso's cache, then e.a() or e.b()
 */
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class v {
    private final Picasso picasso;

    private v(Picasso picasso) {
        this.picasso = picasso;
    }

    public static v a(Context context) {
        return new v(Picasso.with(context));
    }

    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    /** One image request being built. */
    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request a(Transformation transformation) {
            creator.transform(transformation);
            return this;
        }

        public void a(ImageView view) {
            creator.into(view);
        }

        public void a(final e callback) {
            creator.fetch(new Callback() {
                @Override
                public void onSuccess() {
                    callback.a();
                }

                @Override
                public void onError() {
                    callback.b();
                }
            });
        }
    }
}
