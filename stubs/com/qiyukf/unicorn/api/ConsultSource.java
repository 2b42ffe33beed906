// Stand-in for Qiyu's ConsultSource (com.qiyukf.unicorn.api), which is not served: where a chat
// was opened from, and the product it is about.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    private final String uri;
    private final String title;
    private final String custom;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
