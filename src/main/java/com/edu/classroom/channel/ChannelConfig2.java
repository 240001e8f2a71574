/*
 * Channel settings built through a Builder: callers get a Builder from newBuilder(), set any of
 * host, path, token, tags and decoder, then call build(), which passes all five to the private
 * constructor. Unset or empty values fall back to empty strings, an empty tag list and a
 * JsonDecoder, so none of the getters returns null.
 */
package com.edu.classroom.channel;

import android.text.TextUtils;

import com.edu.classroom.channel.decoder.JsonDecoder;
import com.edu.classroom.channel.decoder.MessageDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class ChannelConfig2 {
    private String host = "";
    private String path = "";
    private String token = "";
    /**
     * A list given to the builder is stored as is, and getTags() returns this same list, so later
     * changes by either side show up in the config.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private MessageDecoder decoder = new JsonDecoder();

    // Empty or null arguments keep the defaults above.
    private ChannelConfig2(String host, String path, String token, ArrayList<String> tag, MessageDecoder decoder) {
        // TextUtils.isEmpty treats null and "" alike, so calling setHost("") and never calling
        // setHost both leave host as "".
        if (!TextUtils.isEmpty(host))
            this.host = host;
        if (!TextUtils.isEmpty(path))
            this.path = path;
        if (!TextUtils.isEmpty(token))
            this.token = token;
        // An empty but non-null list still replaces the default, unlike the string fields, where
        // empty means keep the default.
        if (tag != null)
            this.tags = tag;
        if (decoder != null)
            this.decoder = decoder;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public MessageDecoder getDecoder() {
        return decoder;
    }

    public static class Builder {
        private String host;
        private String path;
        private String token;
        private ArrayList<String> tags;
        private MessageDecoder decoder;

        // Robust hot-fix hook: PatchProxy reroutes the calls below when a patch is loaded.
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Private so that newBuilder() is the only way to get a Builder from outside this class.
         */
        private Builder() {

        }

        public static Builder newBuilder() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26079);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            return new Builder();
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setTags(ArrayList<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setDecoder(MessageDecoder decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Each build() makes a new config from the builder's current fields, so the builder can be
         * reused and later setters don't alter configs already built, except through a shared tags
         * list.
         */
        public ChannelConfig2 build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26080);
            if (proxyResult.isSupported) {
                return (ChannelConfig2) proxyResult.result;
            }
            return new ChannelConfig2(host, path, token, tags, decoder);
        }
    }

}
