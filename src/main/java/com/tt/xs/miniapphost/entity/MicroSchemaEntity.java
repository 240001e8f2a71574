/*
 * Turns a launch schema URI into its parts and writes them back out. parseFromSchema splits off
 * the scheme, the host kind and the app_id, version_type and scene query values, and keeps every
 * other query value as a custom field. toSchema rebuilds a URI from whichever fields are set. The
 * Builder fills the same private fields directly and hands back the single entity it holds, so
 * repeated build calls return the same object.
 */
package com.tt.xs.miniapphost.entity;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A mini-app or mini-game launch schema, such as sslocal://microgame?app_id=...&version_type=current: the
 * protocol, host kind, app id and version type, the scene and bdp_log, and any other fields.
 */
public class MicroSchemaEntity {
    public enum Host {
        MICROAPP("microapp"), MICROGAME("microgame");

        private final String name;

        Host(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The host string must match exactly, case included; an unknown host or a null one gives
         * null.
         */
        static Host fromName(String name) {
            for (Host host : values()) {
                if (host.name.equals(name)) {
                    return host;
                }
            }
            return null;
        }
    }

    public enum VersionType {
        CURRENT("current"), LATEST("latest");

        private final String value;

        VersionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Unlike Host, an unknown or missing version_type falls back to CURRENT, so an entity
         * parsed from a non-empty schema always has a version type.
         */
        static VersionType fromValue(String value) {
            for (VersionType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return CURRENT;
        }
    }

    private String protocol;
    private Host host;
    private String appId;
    private VersionType versionType;
    private Map<String, Object> customFields = new HashMap<>();
    /**
     * Only the builder sets this; parseFromSchema does not exclude bdp_log, so a bdp_log parameter
     * in a parsed schema ends up in customFields as plain text.
     */
    private Map bdpLog;
    private String scene;

    public String getAppId() {
        return appId;
    }

    /** Reads a schema; an unreadable one gives an entity with no app id. */
    public static MicroSchemaEntity parseFromSchema(String schema) {
        MicroSchemaEntity entity = new MicroSchemaEntity();
        // For a null or empty schema, every field stays null and customFields stays empty, so
        // getAppId returns null.
        if (TextUtils.isEmpty(schema)) {
            return entity;
        }
        Uri uri = Uri.parse(schema);
        entity.protocol = uri.getScheme();
        entity.host = Host.fromName(uri.getHost());
        entity.appId = uri.getQueryParameter("app_id");
        entity.versionType = VersionType.fromValue(uri.getQueryParameter("version_type"));
        entity.scene = uri.getQueryParameter("scene");
        // Each other name is stored with its first value only, so a query like a=1&a=2 keeps 1.
        for (String name : uri.getQueryParameterNames()) {
            if (!"app_id".equals(name) && !"version_type".equals(name) && !"scene".equals(name)) {
                entity.customFields.put(name, uri.getQueryParameter(name));
            }
        }
        return entity;
    }

    public String toSchema() {
        Uri.Builder builder = new Uri.Builder().scheme(protocol).authority(host == null ? null : host.getName());
        if (appId != null) {
            builder.appendQueryParameter("app_id", appId);
        }
        if (versionType != null) {
            builder.appendQueryParameter("version_type", versionType.getValue());
        }
        if (scene != null) {
            builder.appendQueryParameter("scene", scene);
        }
        if (bdpLog != null) {
            // JSONObject turns the map into JSON text, and appendQueryParameter percent-encodes
            // that text.
            builder.appendQueryParameter("bdp_log", new JSONObject(bdpLog).toString());
        }
        // Custom fields follow the named ones in the map's iteration order. Each value is written
        // with String.valueOf, so a null value becomes the text null.
        for (Map.Entry<String, Object> field : customFields.entrySet()) {
            builder.appendQueryParameter(field.getKey(), String.valueOf(field.getValue()));
        }
        return builder.build().toString();
    }

    public void addCustomField(String name, Object value) {
        customFields.put(name, value);
    }

    public static class Builder {
        private final MicroSchemaEntity entity = new MicroSchemaEntity();

        public Builder protocol(String protocol) {
            entity.protocol = protocol;
            return this;
        }

        public Builder host(Host host) {
            entity.host = host;
            return this;
        }

        public Builder appId(String appId) {
            entity.appId = appId;
            return this;
        }

        public Builder versionType(VersionType versionType) {
            entity.versionType = versionType;
            return this;
        }

        public Builder customFields(Map<String, Object> customFields) {
            // A null map is replaced with a fresh empty HashMap, so toSchema and addCustomField
            // always have a map to use. A given map is used as it is, so addCustomField writes
            // into that same map.
            entity.customFields = customFields == null ? new HashMap<>() : customFields;
            return this;
        }

        public Builder bdpLog(Map bdpLog) {
            entity.bdpLog = bdpLog;
            return this;
        }

        public Builder scene(String scene) {
            entity.scene = scene;
            return this;
        }

        /**
         * This returns the held entity, not a copy, so builder setters called after build still
         * change it.
         */
        public MicroSchemaEntity build() {
            return entity;
        }
    }
}
