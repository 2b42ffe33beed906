// Stand-in for Qiyu's ProductDetail (com.qiyukf.unicorn.api), which is not served: the product a
// chat is about (the app only hands it on).
package com.qiyukf.unicorn.api;

public class ProductDetail {
}
