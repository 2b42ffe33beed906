/*
 * Wraps one still image for a layer, sized either from an in-memory Bitmap or from an image file.
 * For a file, the constructor only reads the dimensions and any JPEG EXIF rotation; the pixels are
 * decoded later, on the first getBitmap call. getBitmap and setReclcyeBitmap lock on the instance,
 * so a file-backed bitmap can be freed and then decoded again on demand. For rotated JPEGs the
 * reported width and height already match the rotated bitmap that getBitmap returns.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 表示一个bitmap图层Asset.<br/>
 * 有2种创建方式，<br/>
 * 1,用Bitmap对象创建<br/>
 * 2,用String图片路径创建.<br/>
 * 注意:<br/>
 * 用图片路径创建时,里面的bitmap对象在getBitmap时才从filePath对应的file进行解码,<br/>
 * 并不是一开始就创建的, 可以用setReclcyeBitmap回收.<br/>
 */
public class LSOBitmapAsset {
    private String filePath;
    /**
     * Only file-backed assets may be recycled here, so a Bitmap handed in by the caller is never
     * recycled by this class.
     */
    private final boolean fromFile; 
    private int width,height;
    private int imageWidth, imageHeight;
	private Bitmap bitmap;	
	/**
	 * Holds 0, 90, 180 or 270, taken from the EXIF orientation tag; any other tag value leaves 0.
	 */
	private int rotationDegrees = 0; //实际要旋转的角度

	public LSOBitmapAsset(Bitmap bmp) throws Exception{
		if(bmp==null || bmp.isRecycled()){
			throw new Exception("LSOBitmapAsset ERROR. input bmp error :");
		}
		filePath=null;
		// With no file path, getBitmap can only return this bitmap and cannot rebuild it once it
		// has been recycled.
		fromFile=false;
		bitmap=bmp;
		this.width=bmp.getWidth(); 
		this.height=bmp.getHeight();
	}
	/**
	 * 传递一个文件路径.
	 * @param filePath 图片文件的路径
	 * @throws Exception 
	 */
	public LSOBitmapAsset(String filePath) throws Exception{
		if(FileUtils.fileExist(filePath)){
			this.filePath=filePath;
		}else{
			LSOLog.e("LSOBitmapAsset ERROR. File not exist. file path is :"+filePath);
			throw new Exception("LSOBitmapAsset ERROR. File not exist. file path is :"+filePath);
		}
		fromFile=true;
		String postfix="";
		int pos;
        if ((filePath != null) && ((pos = filePath.lastIndexOf('.')) >= 0)){
			postfix = filePath.substring(pos + 1);
        }
		// The extension is compared case-insensitively, so "JPG", "jpeg" and "Jpeg" all take the
		// EXIF path.
		if("jpg".equalsIgnoreCase(postfix) || "JPEG".equalsIgnoreCase(postfix)){//如果是JPG,并且是竖屏拍摄的,有角度问题.
			
			ExifInterface localExifInterface = null;
			try {
		    	localExifInterface= new ExifInterface(filePath); 
			} catch (IOException e) {
				e.printStackTrace();
			} 
			// If EXIF cannot be read, imageWidth and imageHeight stay 0, so the zero-size check
			// below throws.
			if(null  != localExifInterface){
				imageWidth = Integer.parseInt(localExifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
				imageHeight = Integer.parseInt(localExifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				
				int angleValue= localExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch (angleValue)
				{
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationDegrees=90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationDegrees=180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationDegrees=270;
					break;
				default:
					rotationDegrees=0;
					break;
				}
			}  
			// For example, EXIF 4000 x 3000 with ORIENTATION_ROTATE_90 gives width 3000 and height
			// 4000, which matches the bitmap that getBitmap rotates.
			if(rotationDegrees ==90 || rotationDegrees ==270){
				width=imageHeight;   //因为我们接下来要获取的bitmap,是经过旋转90或者270度的了.因此,宽高是反装过来的.
				height=imageWidth;
			}else{
				width=imageWidth;
				height=imageHeight;
			}
		}else{
			// Non-JPEG files are measured through LayerShader and get no rotation.
			width= LayerShader.getBitmapWidth(filePath); 
			height=LayerShader.getBitmapHeight(filePath); 
		}
		 
		if(width==0 || height==0){
			LSOLog.e("LSOBitmapAsset ERROR.width or height is zero");
			throw new Exception("LSOBitmapAsset ERROR.width or height is zero");
		}
	} 
	/**
	 * 打印指定jpg图片的宽高和旋转角度.<br/>
	 * @param filePath
	 */
	public static void getImageInfo(String filePath){
		
		ExifInterface localExifInterface;
		try {
			localExifInterface = new ExifInterface(filePath); 

			int imageWidth = Integer.parseInt(localExifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
			int imageHeight = Integer.parseInt(localExifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

			int tmpRotateDegrees=0;
			int angleValue= localExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			
			switch (angleValue)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				tmpRotateDegrees=90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				tmpRotateDegrees=180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				tmpRotateDegrees=270;
				break;
			default:
				break;
			}
			LSOLog.i( " image Path info . size: "+imageWidth+" x "+imageHeight +" degree:"+ tmpRotateDegrees);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
    
	/**
	 * 获取位图bitmap,有可能从file解码得到,因此消耗一定时间.<br/>
	 * @return
	 */
	public Bitmap getBitmap(){
		synchronized (this) {
			
			// A cached bitmap that has not been recycled is reused, so the file is decoded at most
			// once between recycles.
			if(bitmap!=null && !bitmap.isRecycled()){
				
				return bitmap;
			}
			if(filePath!=null){
			    Bitmap tmpBmp=BitmapFactory.decodeFile(filePath);
				
			    // The rotated copy replaces the decoded bitmap, and the unrotated one is recycled
			    // at once to free its memory.
			    if(rotationDegrees != 0){
			        Matrix m = new Matrix();
			        m.postRotate(rotationDegrees);
			        Bitmap tmpModifiedBitmap = Bitmap.createBitmap(tmpBmp, 0, 0,
			        		tmpBmp.getWidth(), tmpBmp.getHeight(),  // 旋转图片
			                    m, true);
				     tmpBmp.recycle();
				     tmpBmp=tmpModifiedBitmap;
				}
				bitmap=tmpBmp;
			} 
			return bitmap;
		}
	}
	/**
	 * 获取图片的高度.
	 * @return
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * 获取图片的宽度.
	 * @return
	 */
	public int getWidth() {
		return width;
	}
    /**
     * 将该bitmap对象回收，不在内存中。<br/>
     * 由于bitmap自身都有解码的原图片路径，因此可以在需要的时候在解码。<br/>
     * 
     */
    public void setReclcyeBitmap(){
    	synchronized (this) {
		     if(fromFile && bitmap!=null && !bitmap.isRecycled()){
		    	 bitmap.recycle();
		    	 bitmap=null;
		     }
		}
    }
}
