package com.weldemex.kuozhi.clean.utils.biz;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a page through the system's share chooser.
 */
public class ShareHelper {

    private final Builder mBuilder;

    private ShareHelper(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mBuilder.title);
        intent.putExtra(Intent.EXTRA_TEXT, mBuilder.title + "\n" + mBuilder.text + "\n" + mBuilder.url);
        intent.putExtra("image_url", mBuilder.imageUrl);
        mBuilder.context.startActivity(Intent.createChooser(intent, mBuilder.title));
    }

    public static class Builder {
        private Context context;
        private String  title;
        private String  text;
        private String  url;
        private String  imageUrl;

        public Builder init(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
