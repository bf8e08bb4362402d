// Stand-in for ShareSDK's Platform (the share SDK can't be had here). A share is not sent to WeChat:
// it is recorded in Platform.shared, one line per share, so that what the app shared can be seen.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.List;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    /** Every share made, as "platform|type|title|text|url|imageUrl". */
    public static final List<String> shared = new ArrayList<String>();

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public void share(ShareParams sp) {
        shared.add(name + "|" + sp.shareType + "|" + sp.title + "|" + sp.text + "|" + sp.url + "|" + sp.imageUrl);
    }

    public static class ShareParams {
        String text, title, url, imageUrl;
        int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
