// Stand-in for the Alibaba cloud-file SDK: where an upload goes (folder and file name).
package com.alibaba.sdk.android.media.upload;

public class UploadOptions {

    private final String dir;
    private final String aliases;

    private UploadOptions(Builder builder) {
        this.dir = builder.dir;
        this.aliases = builder.aliases;
    }

    public String getDir() {
        return dir;
    }

    public String getAliases() {
        return aliases;
    }

    public static class Builder {

        private String dir;
        private String aliases;

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder aliases(String aliases) {
            this.aliases = aliases;
            return this;
        }

        public UploadOptions build() {
            return new UploadOptions(this);
        }
    }
}
