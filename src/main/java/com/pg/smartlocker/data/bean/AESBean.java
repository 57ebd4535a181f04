/*
 * A command payload ready for AES: the hex content, zero-padded to the block size, and how many
 * padding bytes were added.
 */
package com.pg.smartlocker.data.bean;

public class AESBean {

    private final String content;
    private final int zeroPadding;

    public AESBean(String content, int zeroPadding) {
        this.content = content;
        this.zeroPadding = zeroPadding;
    }

    public String getContent() {
        return content;
    }

    public int getZeroPadding() {
        return zeroPadding;
    }
}
