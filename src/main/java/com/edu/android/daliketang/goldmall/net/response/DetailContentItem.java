package com.edu.android.daliketang.goldmall.net.response;

/**
 * One block of a product's detail, parsed by Gson from the detail string (a JSON array): a "text" block shows its
 * content; any other block is a picture row (content is the image URL, count and limit its width and height).
 */
public class DetailContentItem {
    private String type;
    private String content;
    private int count;
    private int limit;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }
}
