/*
 * Holds the path of a GIF source, either given directly or made by copying a raw resource to a
 * file with ColorConverter.copyRawToFile. When the object is collected, finalize deletes that
 * extracted copy.
 */
package com.lansosdk.box;

import android.content.Context;

import com.lansosdk.LanSongAe.util.ColorConverter;

/**
 * 用于创建一个Gif格式的图层
 *
 */
public class LSOGifAsset {

    protected String filePath;
    private String extractedPath;
	public LSOGifAsset(Context context, int rawId){
		extractedPath = ColorConverter.copyRawToFile(context, rawId);	
		filePath = extractedPath;
	}
	
	public LSOGifAsset(String filePath){
		this.filePath=filePath;	
	}
	

    @Override
    protected void finalize() throws Throwable {
       super.finalize();
        
    	// 移除缓存的解压文件.
      FileUtils.deleteFile(extractedPath);
    }
}
