/*
 * Holds seven fixed permission prompt strings, read through getters only. PermissionInfoBuilder
 * resolves each text from string resources in its field initializers. build() copies them into a
 * new PermissionInfo through the private constructor. The builder offers no setters, so every
 * instance carries these resource defaults.
 */
package com.tt.xs.option.permission;

import com.edu.android.daliketang.R;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.util.UIUtils;
import com.tt.xs.miniapphost.util.VersionUtil;

public class PermissionInfo {
    private String publicInfo;
    private String geoInfo;
    private String microphoneInfo;
    private String cameraInfo;
    private String albumInfo;
    private String addressInfo;
    private String phoneInfo;

    /**
     * Private, so a PermissionInfoBuilder is the only way to obtain an instance.
     */
    private PermissionInfo(PermissionInfoBuilder builder) {
        this.publicInfo = builder.publicInfo;
        this.geoInfo = builder.geoInfo;
        this.microphoneInfo = builder.microphoneInfo;
        this.cameraInfo = builder.cameraInfo;
        this.albumInfo = builder.albumInfo;
        this.addressInfo = builder.addressInfo;
        this.phoneInfo = builder.phoneInfo;
    }


    public String getPublicInfo() {
        return publicInfo;
    }

    public String getGeoInfo() {
        return geoInfo;
    }

    public String getMicrophoneInfo() {
        return microphoneInfo;
    }

    public String getCameraInfo() {
        return cameraInfo;
    }

    public String getAlbumInfo() {
        return albumInfo;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public static final class PermissionInfoBuilder {

        /**
         * These initializers run once for each new builder, so the resource lookups happen when
         * the builder is created, not on each build() call.
         */
        private String publicInfo = UIUtils.getStringById(R.string.xs_microapp_m_acquire_public_info);
        private String geoInfo = UIUtils.getStringById(R.string.xs_microapp_m_acquire_geo_info);
        private String microphoneInfo = UIUtils.getStringById(R.string.xs_microapp_m_acquire_microphone);
        private String cameraInfo = UIUtils.getStringById(R.string.xs_microapp_m_acquire_camera);
        private String albumInfo = UIUtils.getStringById(R.string.xs_microapp_m_acquire_album);
        private String addressInfo = UIUtils.getStringById(R.string.xs_microapp_m_acquire_your_receive_address);
        // 宿主应用名称 + 获取绑定手机号的提示
        private String phoneInfo = VersionUtil.getAppName(MiniAppManager.getInst().getApplicationContext()) +  UIUtils.getStringById(R.string.xs_microapp_m_acquire_your_binding_phonenum);


        /**
         * May be called repeatedly, and each call returns a new PermissionInfo holding the same
         * strings. That includes phoneInfo, which prefixes the host app name read from
         * MiniAppManager's application context. That context must therefore be available when the
         * builder is created.
         */
        public PermissionInfo build() {
            return new PermissionInfo(this);
        }
    }
}
