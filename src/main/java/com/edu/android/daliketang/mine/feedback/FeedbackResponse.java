/*
 * Holds the parsed reply of the feedback image upload: a message plus an optional image record
 * with its size, web URI and URL list. Gson fills the fields by their serialized names. The
 * url_list field goes through UploadImageUrlAdapter, which flattens an array of objects into plain
 * strings.
 */
package com.edu.android.daliketang.mine.feedback;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class FeedbackResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("data")
    public ImageInfo data;
    @SerializedName("message")
    public String message;

    public class ImageInfo {
        @SerializedName("url_list")
        @JsonAdapter(UploadImageUrlAdapter.class)
        public List<String> urlList;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("web_uri")
        public String webUri;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10079);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads data's fields when data is present.
        return "message = " + this.message + " web_uri=" + (this.data != null ? this.data.webUri : null) + " urlList " + (this.data != null ? this.data.urlList : null);
    }
}
