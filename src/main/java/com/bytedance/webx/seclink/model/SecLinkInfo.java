/*
 * Describes one link to check along with its SDK ticket, signature, path, status and the
 * BaseQuizManager where interception happened. The nested Builder collects these values, and build
 * copies them into a new instance while stamping the creation time. The class has getters but no
 * setters, so a built instance does not change. Nothing assigns scene, so it keeps its default
 * value.
 */
package com.bytedance.webx.seclink.model;

public class SecLinkInfo {

    // 待检测的链接
    private String url;

    // SDK ticket
    private String ticket;

    // SDK 签名
    private String signature;

    // 签名创建时间
    private long timestamp;

    // path
    private String path;

    // 状态
    private int status;

    // 使用场景
    private String scene = "seclink_verify";

    // 拦截发生的环境
    private BaseQuizManager parent;

    public String getUrl() {
        return url;
    }

    public String getTicket() {
        return ticket;
    }

    public String getSignature() {
        return signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getScene() {
        return scene;
    }

    public BaseQuizManager getParent() {
        return parent;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Each with method stores one value and returns this so calls can be chained; values never set
     * stay null or 0.
     */
    public static class Builder{
        private String url;
        private String ticket;
        private String signature;
        private String path;
        private BaseQuizManager parent;
        private int status;

        public Builder(){

        }

        public Builder withUrl(String url){
            this.url = url;
            return this;
        }


        public Builder withTicket(String ticket){
            this.ticket = ticket;
            return this;
        }

        public Builder withSignature(String signature){
            this.signature = signature;
            return this;
        }

        public Builder withPath(String path){
            this.path = path;
            return this;
        }

        public Builder withParent(BaseQuizManager parent){
            this.parent = parent;
            return this;
        }

        public Builder withStatus(int status){
            this.status = status;
            return this;
        }

        public SecLinkInfo build(){
            SecLinkInfo instance = new SecLinkInfo();
            instance.url = url;
            instance.ticket = ticket;
            instance.signature = signature;
            // The time is taken when build runs, in whole seconds, since integer division drops
            // the milliseconds, e.g. 2500 ms becomes 2.
            instance.timestamp = System.currentTimeMillis() / 1000;
            instance.path = path;
            instance.parent = parent;
            instance.status = status;
            return instance;
        }
    }
}
