/*
 * Stand-in for UTakePhoto's com.sl.utakephoto.compress.CompressConfig (not served by Maven
 * Central): how a taken photo is to be compressed (least size in KB, keep alpha or not).
 */
package com.sl.utakephoto.compress;

public final class CompressConfig {

    private final int leastCompressSize;
    private final boolean focusAlpha;

    private CompressConfig(int leastCompressSize, boolean focusAlpha) {
        this.leastCompressSize = leastCompressSize;
        this.focusAlpha = focusAlpha;
    }

    public int getLeastCompressSize() {
        return leastCompressSize;
    }

    public boolean isFocusAlpha() {
        return focusAlpha;
    }

    public static final class Builder {
        private int leastCompressSize = 100;
        private boolean focusAlpha;

        public Builder setLeastCompressSize(int kilobytes) {
            this.leastCompressSize = kilobytes;
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(leastCompressSize, focusAlpha);
        }
    }
}
