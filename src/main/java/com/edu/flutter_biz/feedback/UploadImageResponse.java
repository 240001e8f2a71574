/*
 * A Gson model for the image upload reply. It holds a message plus an optional data object with
 * the image's uri and size. UploadImageUrlAdapter turns the raw url_list array into plain strings.
 */
package com.edu.flutter_biz.feedback;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadImageResponse {

  public class ImageInfo {
    @SerializedName(value = "web_uri")
    public String webUri;
    @SerializedName(value = "height")
    public int height;
    @SerializedName(value = "width")
    public int width;
    /**
     * The annotated adapter replaces Gson's default list parsing, pulling the url member out of
     * each array entry.
     */
    @SerializedName(value = "url_list")
    @JsonAdapter(value = UploadImageUrlAdapter.class)
    public List<String> urlList;
  }

  @SerializedName(value = "message")
  public String message;

  @SerializedName(value = "data")
  public ImageInfo data;

  /**
   * Prints null for web_uri and urlList when data is absent.
   */
  @Override
  public String toString() {
    // Reads data's fields when data is present.
    return "message = " + message + " web_uri=" + (data != null ? data.webUri : null) + " urlList " + (data != null ? data.urlList : null);
  }
}
