package com.pelnotro.android.lib_common.bean;

/**
 * 上传配音/跟读后返回的评测结果
 */
public class UploadBean {


    /**
     * 读错的句子 wrong
     */
    public static class WrongBean {
    }
}
