/*
 * QR code payment data: image link, code data, logo and main color, plus sharing settings with
 * their text and image details.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class QrCodeData implements JsonSerializable {

    public String image_url = ""; //二维码链接地址
    public String data = ""; //返回的二维码数据
    public String logo = ""; //二维码中心logo
    public String theme_color = ""; //二维码主色

    // 二维码分享
    public boolean share_image_switch = false; //二维码分享图片开关，默认关闭
    public String share_desc = ""; //二维码分享的文案

    /**
     * Details drawn on the shared image; all three strings start empty, and the object itself is
     * non-null from construction.
     */
    public ShareImage2 share_image  = new ShareImage2(); //分享图片细节字段
    public static class ShareImage2 implements JsonSerializable {
        public String payee_name = ""; //初始值为空
        public String username_desc = "";
        public String validity_desc = ""; //二维码有效期描述
    }
}
