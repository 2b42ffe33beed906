/*
 * Renders an AE composition on its own thread, either to an on-screen Surface or into an encoded
 * video file. startDrawPad or startExport clear the signal flag, start run on a new thread and
 * block in waitSignal until the worker reports whether setup succeeded. The stop, cancel and
 * release methods clear running and wait for the loop to signal its end. runDrawLoop paces frames
 * in real time, with optional MediaPlayer audio. runExportLoop feeds each frame to a VideoEncoder,
 * mixes audio with AudioPad when needed and muxes it in afterwards. setDrawable must come first,
 * because run fails straight away without a composition.
 */
package com.lansosdk.box;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.lansosdk.LanSongAe.AEComposition;
import com.lansosdk.LanSongAe.AEDrawable;

import java.util.ArrayList;
import java.util.List;

public class LSOAeTextRunnable extends DrawPad implements Runnable {
	
    private final Object lock = new Object();
    
    /**
     * Set by signal and waited on in waitSignal; volatile because the starting thread clears it
     * outside the lock.
     */
    private volatile boolean signaled = false;
   
	private EglCore audioSource;
	
	private AEDrawable composition;
	private List layers;
	
	private boolean exportMode;
	private boolean success = false;
	/**
	 * Read by the render loops on the worker thread and cleared from the caller's thread to stop
	 * them.
	 */
	private volatile boolean running = false;
	private boolean cancelled = false;
	 
	private EglWindowSurface cameraLayer;
	
	private int width = 0;
	private int height = 0;
	private int bitrate = 0;
	private long frameIndex = 0;
	private int frameRate = 0;
	
	private long lastFrameTimeUs = 0;
	
	private long frameIntervalMs = 40; //  25 frames per-second
 
	private Surface surface = null; 
	
	private String audioPath = null;
	private String extraAudioPath = null;
	
	private float audioVolume = 1.0f, extraAudioVolume = 1.0f;
	
	/**
	 * Guards currentFrame, which the render thread writes and getCurrentFrame reads.
	 */
	private final Object frameLock = new Object();
	private int currentFrame = 0; 
	
	private long startTimeUs = 0;
	
	private SceneDrawer drawer;
	private VideoEncoder encoder;

	private MediaPlayer mediaPlayer;
	 
	private AudioPad audioPad = null;
	
	private String mixedAudioPath;
 
	private String tempAudioPath = null;
	
	private boolean exporting = false;
	public String exportDstPath;
	
	/**
	 * encodedFrames counts frames submitted to the encoder; writtenFrames counts the output polls
	 * that returned a non-negative value.
	 */
	private int encodedFrames, writtenFrames;
	 
	private boolean finishChecked = false,allFramesEncoded = false;
 
	private long durationUs = -1;
	private long startLimitUs = -1,endLimitUs = -1;
	
	
	
	private void waitSignal() {
		// Callers clear the flag before starting the work that signals, so an early signal() is
		// kept. Interrupts are swallowed.
        synchronized(lock)
        {
		    while(!signaled)
			   try{ lock.wait();}
		       catch(InterruptedException e){}
        }
	}

	private void signal() {
		synchronized(lock)
        {
        	signaled = true;
        	lock.notify();
        }
	}
	
	/**
	 * Passes -i video, -i audio, copy for both codecs, and -y with the output path to
	 * BoxVideoEditor, then returns its result. runExportLoop treats any nonzero value as failure.
	 */
	private static int muxAudioVideo(String videoPath, 
			String audioPath, String outputPath) {
		List cmd = new ArrayList();
		cmd.add("-i");
		cmd.add(videoPath);
		cmd.add("-i");
		cmd.add(audioPath);
		cmd.add("-vcodec");
		cmd.add("copy");
		cmd.add("-acodec");
		cmd.add("copy");
		cmd.add("-y");
		cmd.add(outputPath);
		String[] command = new String[cmd.size()];
		for (int i = 0; i < cmd.size(); i++) {
			command[i] = (String) cmd.get(i);
		}
		return new BoxVideoEditor().executeVideoEditor(command);
	}
	
	public LSOAeTextRunnable(Context context){
		super(context);
	}
	
 
	
	
    /**
     * 设置显示或者导出的Surface.
     * 可以是他 display或 encoder
     * @param renderSurface
     */
	public void setSurface(Surface renderSurface) {
		surface = renderSurface;
	}
	
	/**
	 * Keeps the path only if the file exists. The four-argument overload stores its paths without
	 * this check.
	 */
	public void addAudioPath(String audioPath) {
		if (FileUtils.fileExist(audioPath)) 
			this.audioPath = audioPath;
	}
	
    public void addAudioPath(String audioPath,float volume,String extraAudioPath,float volume2) {
		
		this.audioPath = audioPath;
		this.extraAudioPath=extraAudioPath;
		 
		this.audioVolume=volume;
		this.extraAudioVolume=volume2;
	}
    
	
 
	
	
	@Override
	public void updateDrawPadSize(int w, int h) {
		// Only records the fields; run overwrites them with the composition's own size.
		width = w;
		height = h;
	}
	
	@Override
	public void run() {
        // Even this early failure must signal, or the caller blocked in waitSignal would never
        // wake.
        if(surface == null || !surface.isValid() || composition == null) {
		    success = false;
		    signal();
		    return;
        }
        
        width = composition.getWidth();
        height = composition.getHeight();
        // Rounds to the nearest whole rate, so 29.97 becomes 30.
        frameRate = (int)(composition.getInfo().getFrameRate() + 0.5f);
        
        super.updateDrawPadSize(width, height);
        
        if(frameRate == 0) {
			LSOLog.w("enc frame rate is 0; setting to 15");
			frameRate = 15;
		}
        
        // Integer milliseconds, so 30 fps gives 33 ms and 15 fps gives 66 ms.
        frameIntervalMs = 1000 / frameRate;
		
		bitrate = MediaUtils.suggestBitrate(width 
				* height, bitrate);
 
		try
		{
      	if(audioPath != null) {
          // In draw mode the audio is played through MediaPlayer; export mixes it into the file
          // instead.
          if(!exportMode) {
      	     mediaPlayer = new MediaPlayer();
	         mediaPlayer.setDataSource(audioPath);
	         mediaPlayer.prepare();
          }
      	}
        
        cancelled = false;
		
           if(exportMode)
				runExportLoop();
			else
				runDrawLoop();
            
		}
		catch(Exception te)
		{
			// On any exception, the GL and player resources are freed, running and success are
			// cleared and the starter is signalled, so startDrawPad returns false.
			LSOLog.e("DrawPad run is error!!!", te);
            
            notifyError(-101);
			
			LayerShader.release();
            
            if(mediaPlayer != null) {
               mediaPlayer.release();
               mediaPlayer = null;
            }
            
            if(cameraLayer != null) {
            	cameraLayer.release();
            	cameraLayer = null;
            }
            
            if(audioSource != null) {
            	audioSource.release();
            	audioSource = null;
            }
    		
            running = false;
            success = false;
            signal();
            
			te.printStackTrace();
		}
	}
	
	private void renderFrame(long t) {
		
		// When the check fails, -105 is reported and nothing is drawn for this time, but the
		// calling loop still swaps or submits the frame.
		if(!LayerShader.checkKey(0.0f, 0.0f, 0.0f, 
				0.0f,3)) {
			notifyError(-105);
			return;
		}
		
		drawer.setTime(t);
		drawer.draw();
		
		LayerShader.endFrame();
        
        notifyProgress(t);
	}
	
	private void countEncodedFrame() {
        // Each call polls the encoder once and counts one written frame when the result is
        // non-negative.
        if(encoder != null && encoder.pollOutput() >= 0) writtenFrames++;
	}
	
	private void runDrawLoop() throws Exception {
		audioSource = new EglCore(1);
		
		if(surface != null) {
		   cameraLayer = new EglWindowSurface(audioSource, surface);
		   success = cameraLayer.createSurface();
		
		if(!success) {
			if(audioSource != null) {
		    	   audioSource.release();
		    	   audioSource = null;
            }
		    signal();
		    return;
        }
        }
		
		
		// Viewport, shader and drawer setup need this context to be current on the worker thread.
		cameraLayer.makeCurrent();
			 
	    GlViewport.setSize(width,height);
		GlViewport.apply();
		
		LayerShader.init();
		drawer.setup();
		drawer.startPlayback();
		drawer.setScaledValue(drawPadWidth,drawPadHeight);
		
		if(mediaPlayer != null)
		   mediaPlayer.start();
		
		// The signal comes only after GL, drawer and player are ready, so startDrawPad returns
		// true with playback already under way.
		running = true;
        success = true;
        signal();
		
		long prepareCost = 0;
		long elapsedFrame = 0;
		int sleepInterval = 0;
		currentFrame = 0;
		while(!drawer.isEnd() && running) {
			prepareCost = MediaUtils.currentTimeMs();
			long drawStartTime=nextFrameTimeUs();
	        long tt = MediaUtils.currentTimeMs();
	        prepareCost = tt - prepareCost;
			// sleep for what is left of the frame interval
			sleepInterval = (int)(frameIntervalMs 
					- prepareCost - elapsedFrame);
			 
			// Sleeps 2 ms less than the remaining time as a margin, and never less than 0. For
			// example, an interval of 40, a prepare cost of 3 and a last render of 10 leave 27, so
			// the thread sleeps 25 ms.
			if(sleepInterval - 2 > 0)
			   sleepInterval -= 2;
			else sleepInterval = 0;
			
	        MediaUtils.sleepMs(sleepInterval);
			
			long rt = MediaUtils.currentTimeMs();
			renderFrame(drawStartTime);
			// The frame pts is in microseconds; multiplying by 1000 gives the nanoseconds the
			// surface takes.
			cameraLayer.setPresentationTime(drawStartTime * 1000);
			cameraLayer.swapBuffers();
			elapsedFrame = MediaUtils.currentTimeMs() - rt;
			
			synchronized (frameLock) {
			currentFrame++;
            }
        }
		
		if(cameraLayer != null) {
		   cameraLayer.release();
		   cameraLayer = null;
        }
		
		if(audioSource != null) {
		   audioSource.release();
		   audioSource = null;
        }
		
		running = false;
		
		if(mediaPlayer != null) {
		   mediaPlayer.release();
		   mediaPlayer = null;
        }
		
		drawer.release();
		
		// If startExport set exportMode while the preview was running, this same thread continues
		// into the export after tearing down the preview.
		if(exportMode)
	    runExportLoop();
		
		super.release();
		releaseLayers();
		// Completion is reported when the loop ends by itself or through releaseDrawPad, but not
		// after cancelDrawPad or a switch to export.
		if(!cancelled && !exportMode) {
		notifyCompleted();
        }
        
		signal();
	}
	
	private void runExportLoop() throws Exception {
		if(exportDstPath == null) {
			success = false;
			signal();
			return ;
        }
		
		// AudioPad mixes the audio into a temporary file unless the only audio is a single .m4a
		// path, which is muxed in directly.
		if(audioPath == null || 
				!audioPath.endsWith(".m4a") ||
				extraAudioPath != null) {
			
		    mixedAudioPath = FileUtils.newTempFilePath();

		    audioPad = new AudioPad(this.context);

		   audioPad.addMainAudio(audioPath).setVolume(audioVolume);
		
		   if(extraAudioPath!=null)
		   audioPad
		   .addAudioLayer(extraAudioPath).setVolume(extraAudioVolume);
		
           AudioFileSource writerDst=new AudioFileSource(mixedAudioPath);
            
           audioPad.setOutput(writerDst);
           audioPad.start();
        }
		
		encoder = new VideoEncoder();
		
		encoder.create();
		String videoPath = this.exportDstPath;
		// With any audio, the encoder writes to a temporary file, which the mux step then combines
		// with the audio into exportDstPath.
		if(audioPath != null || extraAudioPath != null) {
		   tempAudioPath = FileUtils.newTempFilePath();
		   videoPath = tempAudioPath;
		   }
	     if(!encoder.configure(drawPadWidth, drawPadHeight, bitrate, 
	    		 frameRate, videoPath)) {
			success = false;
			signal();
			return ;
	     } 
		
		encoder.start();
		encoder.bindSurface();
		
		// The signal comes once the encoder has started, releasing startExport before any frame is
		// rendered.
		success = true;
		signal();
		
		// The export restarts the composition at frame 0 with a new SceneDrawer, whatever frame
		// the preview had reached.
		composition.setFrame(0);
		drawer = new SceneDrawer(composition,
				composition.getWidth(),composition.getHeight(),layers);
		
		GlViewport.setSize( drawPadWidth,drawPadHeight);
		GlViewport.apply();
		
		drawer.setup();
		drawer.setScaledValue(drawPadWidth,drawPadHeight);
		
		frameIndex = 0;
		exporting = true;
		encodedFrames = writtenFrames = 0;
		 
		while(!drawer.isEnd() && exporting) {
			  
			long drawStartTime=nextFrameTimeUs();
    		 // Polling before and after each submit keeps draining encoder output while frames are
    		 // rendered.
    		 countEncodedFrame();
    		 renderFrame(drawStartTime);
    		 
               if(encoder != null) {
            	 encodedFrames++;
                 encoder.submitFrame(drawStartTime);
			     }
			   
		    countEncodedFrame(); 
			 
			synchronized (frameLock) {
			   currentFrame++;
             }
        }
		
		if(encoder != null) {
			encoder.signalEndOfInput();
		}
		
		 exporting = false;
		
		 drawer.release();
		 
		if(encoder != null) {
			encoder.release();
			encoder = null;
        }
		
		int muxResult = 0;
		// With a mixed track, the video temp file and the mixed audio are muxed; a lone .m4a is
		// muxed as it is.
		if(audioPad != null && tempAudioPath != null) {
		   muxResult = muxAudioVideo(tempAudioPath, 
				mixedAudioPath, 
				this.exportDstPath);
        }
		else if(audioPath != null &&
			audioPath.endsWith(".m4a")) {
			muxResult = muxAudioVideo(tempAudioPath,audioPath,this.exportDstPath);
			FileUtils.deleteFile(tempAudioPath);
        }
        
		FileUtils.deleteFile(tempAudioPath);
		FileUtils.deleteFile(mixedAudioPath);
		
		// A failed mux leaves no output file, so it is reported as an error, not as completion.
		if(muxResult != 0) {
			notifyError(-101);
		} else {
			notifyCompleted();
		}
		
		signal();
	}
	/**
	 * Advances the drawer one frame and returns that frame's pts in microseconds, taken from the
	 * frame counter rather than the clock. Frame 3 at 25 fps gives 120000. Once the drawer has
	 * ended, it returns -1.
	 */
	private long nextFrameTimeUs() {
		
		long time = -1;
		if(!drawer.isEnd()) {
			drawer.nextFrame();
			time = frameIndex * 1000000 / frameRate; // calibrate the PTS
			frameIndex++;
		}
		
		return time;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public boolean isExportMode() {
		return exportMode;
	}
	

	@Override
	public void finalize(){
		release();
	}
	public int getCurrentFrame() {
		synchronized (frameLock) {
			return currentFrame;
		}
	}

	public long getDurationUS() {
		// Computed once from the drawer's animation and cached, so the drawer must already be set.
		if(durationUs == -1) {
			durationUs = drawer.getAnimation()
					.getDurationMs() * 1000L;   
        }
		return durationUs;
	}
	
	
	
 
	public void startExport( String dstPath) {
		if(dstPath != null)
		  exportDstPath = dstPath;
        
		// During a preview this only redirects it: clearing running ends runDrawLoop, which then
		// runs the export on its own thread, and this call returns without waiting.
		if(running) {
			 exportMode = true;
			 running = false;
        }
		else {
		   exportMode = true;
		   running = false;
		   signaled = false;
		   new Thread(this).start();
           waitSignal();
        }
	}

	
	@Override
	public boolean startDrawPad() {
		// While already running, no second thread starts and the earlier success value is
		// returned.
		if(!running) {
		   exportMode = false;
		   signaled = false;
		   new Thread(this).start();
		   waitSignal();
        }
		return success;
	}

	@Override
	public void stopDrawPad() {
		releaseDrawPad();
		
	}

	public void cancelDrawPad() {
		signaled = false;
		if(running) {
			// cancelled stops runDrawLoop from reporting completion. The wait lasts until the loop
			// signals that it has torn down.
			cancelled = true;
			running = false;
			waitSignal();
        }
		
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
        }
		running = false;
		
 	}

	@Override
	public void releaseDrawPad() {
		signaled = false;
		if(running) {
		       running = false;
		       waitSignal();
        }
		if(mediaPlayer != null) {
		   mediaPlayer.stop();
		   mediaPlayer.release();
		   mediaPlayer = null;
        }
		running = false;
	}

	public void setDrawable(AEComposition comp, List layers2) {
		// The drawer and the composition both come from the same AEComposition; export later
		// builds a new drawer from the stored composition and layers.
		this.drawer = new SceneDrawer(comp.getDrawable(), 
				comp.getWidth(), comp.getHeight(), layers2); 
		
		this.composition = comp.getDrawable();
		this.layers = layers2;
	}

    // +++ members that the box files call on this class and it lacks (renderer parts: they do nothing)
    void releaseLayers() {
    }
    // --- end
}
