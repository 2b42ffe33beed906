/*
 * Gathers static, process-wide helpers for the SDK: device probes (CPU name from /proc/cpuinfo,
 * camera usability, microphone permission), file and temp-directory helpers, and thin forwards to
 * AeConfig, LayerShader, TempFileManager and MediaUtils. All state lives in static fields, so
 * every caller sees the same results. Call order matters: getCPULevel returns 0 until init has
 * stored a level, and isQiLinSoC stays false until getCpuName has read the CPU info once. The
 * camera probe is cached after a run whose release succeeds, while the microphone check runs again
 * on every call.
 */
package com.lansosdk.box;

import android.content.Context;
import android.hardware.Camera;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 核心管理类.
 * 也会用于初始化等各种参数设置的类.
 */
public class LanSoEditorBox  {
    public static  String VERSION_BOX = BoxVersion.version;
    /**
     * 麦克风权限, (NO_AUDIO_PERMISSION==2来判断,其它暂时无用).
     */
    static byte micPermissionBits = 0;
    
    /**
     * Bit value 2; checkMicPermission reports the permission as missing only when this bit is set
     * in micPermissionBits after its task finishes.
     */
    final static public byte NO_AUDIO_PERMISSION = 1 << 1;
    
    /**
     * Set only after a probe whose camera release did not throw; once set, cameraIsCanUse returns
     * cameraUsable without opening the camera again.
     */
    private static AtomicBoolean cameraChecked = new AtomicBoolean(false);
	private static boolean cameraUsable = false;
	 
	/**
	 * Filled lazily by getCpuName; null means /proc/cpuinfo has not been read yet.
	 */
	private static String cpuName = null;
	/**
	 * Stays 0 until init stores the level from AeConfig.
	 */
	private static int cpuLevel = 0;
	
	/**
	 * Written only inside readCpuInfo, so it describes the device only after getCpuName has run at
	 * least once.
	 */
	private static boolean qiLinSoC=false;
	
	/**
	 * 读取/proc/cpuinfo文件来获得CPU的型号等
	 */
    final private static String readCpuInfo() {
    	 // Returned only when opening or reading the file throws; when the file reads fine but has
    	 // no Hardware line, "unknown" is returned instead.
    	 String cpuInfo = " [get /proc/cpuinfo error]";
         try {
             // Open the file that is storing the CPU information
             FileReader fstream = new FileReader("/proc/cpuinfo");
                 try {
                     // Read in the info and store it for later versions to read.
                     BufferedReader localBufferedReader = new BufferedReader(fstream, 8192);
                     String line=localBufferedReader.readLine();
                     while ( line!=null){
                    	 // Stops at the first line mentioning Hardware and returns that whole line
                    	 // as the CPU name; if the line also contains "Hisilicon Kirin", qiLinSoC
                    	 // is set first.
                    	 if(line.contains("Hardware")){
                    		 if(line.contains("Hisilicon Kirin")){
                    			 qiLinSoC=true;
                    		 }
                    		 return line;
                    	 }
                    	 line=localBufferedReader.readLine();
                     }
                    qiLinSoC=false;
                     localBufferedReader.close();
                     return "unknown";
                 } catch (IOException e) {
                     e.printStackTrace();
                 } finally {
                     try {
                         fstream.close();
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                 }

         } catch (IOException e) {
             e.printStackTrace();
         }

         return cpuInfo;
     }
	
	/**
	 * 检测当前系统camera是否可以使用.
	 * 实现原理:打开后再读取其中的privte变量.
	 */
    public static boolean cameraIsCanUse() {  
	  	if( !cameraChecked.get() ){
	  		boolean result=true;
	  		Camera camera = null;  
	        try {  
	        	// Opens camera id 0 and writes its own parameters back; any exception here marks
	        	// the camera unusable.
	        	camera = CameraHelper.open(0);  
	            if (camera != null) {     
	                    Camera.Parameters mParameters = camera.getParameters();  
	                    camera.setParameters(mParameters);  
	            }
	        } catch (Exception e) {                    
	            result=false;  
	        }  
	          
	        if (result) {     
	            try {  
	                // Reads the Camera object's private mHasPermission flag by reflection; if the
	                // field is missing or unreadable the exception is ignored and the earlier
	                // result stands.
	                Field field = camera.getClass().getDeclaredField("mHasPermission");  
	                field.setAccessible(true);  
	                Boolean state=field.getBoolean(camera);   
	                
	                result = state;  
	            } catch (Exception e) {  
	            }  
	        }   
	        try { 
	            if (camera != null) {   
                    CameraHelper.release();
	            }  
	        } catch (Exception e) {  
	            e.printStackTrace(); 
	            // 释放失败时不缓存检测结果
	            return result;  
	        } 
	        cameraChecked.set(true);
	        cameraUsable=result;
	        return result;  
	  	}else{
	  		return cameraUsable;
	  	}
	            
    }
    
    /**
	 * 检测是否有麦克风权限.
	 * @param ctx
	 */
    public static boolean checkMicPermission(Context ctx){
    	boolean ret = false;
		// Cleared before each run so a bit left over from an earlier check cannot affect this one.
		micPermissionBits = 0;
		
		// join blocks the caller until MicPermissionTask finishes, so micPermissionBits is read
		// only after the task has run.
		final Thread thread = new Thread(new MicPermissionTask());
		thread.start();
		try {
			thread.join();
		} catch ( Exception e ) {
		}
		
		// Example: bits 0 gives true, bits 2 gives false; any other bits are ignored.
		ret = (micPermissionBits & NO_AUDIO_PERMISSION) != NO_AUDIO_PERMISSION;
    	return ret;
    }
	
    /**
     * 删除默认目录下的所有文件.
     * 
     */
    public static void deleteDefaultDirFiles(){
    	TempFileManager.clearDefaultDir();
    }
  
    /**
     * 判断文件是否存在,不为空.
     * return true:文件存在,且大小大于0..
     * false:文件不存在或大小等于0;
     * @param videoPath
     */
    public static boolean fileExist(String videoPath){
		// A null path, a missing file or a zero-length file all give false, so a freshly created
		// empty file counts as not existing.
		if(videoPath !=null){
			File file=new File(videoPath);
			if(file.exists() && file.length() > 0){
				return true;
			}
		}
		return false;
	}
	
    
    /*** for log**/
    public static String getBoxInfo(){

        return ("LanSoEditorBox version:"+VERSION_BOX
                +"<--pixelRead:"+ AeConfig.pixelRead()
                + " getCPULevel:"+getCPULevel()
                + "; sdcardFreeMemory is:" + AeConfig.sdcardFreeMemory()
                +" ; big than Fifth Memory="+ AeConfig.bigThanFifthMemory()
        );
    }



    public static int getCPULevel(){
    	return cpuLevel;
    }
    

    public static String getColorFormat(){
    	return "color format.NV12:"+AeConfig.supportNv21()+" yuv420p"+ AeConfig.yuv420p();
    }
    
    public static String getCpuName(){
    	// The first call reads /proc/cpuinfo and sets qiLinSoC; later calls return the cached
    	// string, even when it is "unknown" or the error text.
    	if(cpuName==null){
    		cpuName=readCpuInfo();
    	}
    	return cpuName;
    }
   
    /**
     * 初始化函数
     * @param context
     */
    public static void init(Context context){
		// The only place cpuLevel is set; call this before getCPULevel or getBoxInfo, which
		// otherwise report 0.
		cpuLevel = AeConfig.cpuLevel(context);
	}
    public static void unInit(){
    }


    
    public static boolean isQiLinSoC(){
    	return qiLinSoC;
    }
    
    /**
     * 是否支持NV21格式.
     */
    public static boolean isSupportNV21(){
    	return AeConfig.supportNv21();
    }
    
    /**
     * 初始化编辑模式.
     */
    public static void setEditMode(){
    	LayerShader.enableEditMode();
    }
    
    public static int getEditModeValue(){
    	return LayerShader.editModeValue();
    }
    
    
    /**
     * 设置使用的磁盘上的临时目录;<br>
     * 用于制作加水印,生成动图等一些临时文件;<br>
     * @param dirPath
     * 
     */
    public static void setTempFileDir(String dirPath){
    	TempFileManager.setDir(dirPath);
    }
  
    public static String getTempFileDir(){
    	return TempFileManager.getDir();
    }
    
    public static void setTempFileDir(String topDir, String folder, String name){
    	TempFileManager.setDir(topDir, folder, name);
    }
    
    /**
     * 用于设置是否不限制AE的分辨率
     */
    public static void setNoLimiteAESize(boolean no_limit_ae_resolution){
    	// Sets a static MediaUtils field, so the choice applies process-wide to everything that
    	// reads it afterwards.
    	MediaUtils.noLimitAeSize=no_limit_ae_resolution;
    }


}
