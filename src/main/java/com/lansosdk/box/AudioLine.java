/*
 * Takes fixed-size PCM frames from a producer and queues copies for a recording thread that feeds
 * an AAC encoder writing a temporary .m4a file. Call order: prepare (or start, which prepares if
 * needed) creates the encoder and the thread; start launches the thread and turns recording on;
 * pushAudioData queues frames only while recording; stop turns recording off, closes the encoder,
 * waits for the thread and returns the file path. It also keeps a presentation clock based on how
 * many frames were pushed.
 */
package com.lansosdk.box;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioLine {
	public int getBitRate() {
		return bitRate;
	}

	public int getChannels() {
		return channels;
	}

	/**
	 * Set from the wall clock, in microseconds, on the first pushAudioData call, whether or not
	 * recording is on; stays -1 until then.
	 */
	protected long startTimeUs=-1;
	private final Object timeLock = new Object();
	private String outputPath;
	private long ptsBaseNs;
	private long lastNanoTime;

	private onAudioLineStartedListener startedListener=null;

	public AudioLine( int  channels,int  samplerate,int  bitrate){
		if(channels ==2){
			// One frame is 1024 samples of 16-bit audio per channel: 4096 bytes for stereo, 2048
			// bytes for any other channel count.
			this.frameSize = 1024 * 2 * 2;// 4096;
		}else{
			this.frameSize = 1024 * 1 * 2;// 2048;
		}
		this.channels=channels;
		this.bitRate=bitrate;
		this.sampleRate=samplerate;
	}    
	protected final String getOutputPath() {
		return this.outputPath;
	}
	protected final void resetFrameCount() {
		this.frameCount=0;
	}
	protected final void markStartTime() {
		this.lastNanoTime = System.nanoTime();
	}
	
    AacEncoder aacEncoder;
    private Semaphore writeSemaphore = new Semaphore(1);    
    /**
     * Set in start and cleared in stop; pushAudioData drops data while it is false.
     */
    volatile AtomicBoolean recording = new AtomicBoolean(false);
    LinkedBlockingQueue dataQueue = new LinkedBlockingQueue<>();
    private AudioRecordThread recordThread=null;
    private final int frameSize;
    private long    frameCount=0;
    private boolean prepared=false;
    private int     sampleRate=44100;
    private int     bitRate=64000;
    private int     channels=2;  

    private float   nsPerFrame;//一帧多少纳秒.

    
    public int getFrameSize() {
		return frameSize;
	}
	public int getSampleRate() {
		return sampleRate;
	}

	public boolean isRecording() {
        return recording.get();
    }

    public void prepare()  {
        synchronized (this) {
            if(!prepared){
            	this.outputPath= FileUtils.createTempPath("m4a");
                aacEncoder = new AacEncoder();
                aacEncoder.setup(this.sampleRate, this.channels, this.bitRate, outputPath);  
                aacEncoder.start();
                prepared = true;

                // Length of 1024 samples in nanoseconds. At 44100 Hz, 1024/44.1 ms ≈ 23.22 ms,
                // about 23,219,955 ns.
                this.nsPerFrame=1024.0f/(sampleRate/1000.0f)*1000f*1000f;
                this.recordThread=new AudioRecordThread( this);
            }
        }
    }
    
    public void pushAudioData(byte[] data){
    	if(startTimeUs==-1){
    		startTimeUs=(System.currentTimeMillis()*1000);
    	}		

		if (isRecording()){
			// Data of any other length is dropped, so callers must split their audio into chunks
			// of exactly frameSize bytes.
			if (data != null && data.length == frameSize) {
				long timemills=System.currentTimeMillis();
                synchronized (timeLock) {
                	this.frameCount++;
                	// The base PTS counts whole frames pushed; for example, after 3 frames at
                	// 44100 Hz it is about 69.66 ms.
                	this.ptsBaseNs=(long) (nsPerFrame*this.frameCount);
                	this.lastNanoTime = System.nanoTime();
                }
				// A copy is queued, so later writes to the caller's array don't change queued
				// data.
				byte[] audioByte=new  byte[data.length];
				System.arraycopy(data, 0, audioByte, 0, data.length);
				
				AudioChunk one=new AudioChunk(timemills,audioByte);
				dataQueue.add(one);
			}
		}
    }
    
    public long getCurrentPTSNS()
    {
        long src = 0L;
        synchronized(timeLock) 
        {
            // Estimates the time between pushes as the frame-based base plus the nanoseconds since
            // the last push; returns 0 before the first frame of a run.
            src = ( this.frameCount!=0) ? (System.nanoTime() - this.lastNanoTime + this.ptsBaseNs) : 0L;
        }
        return src;
    }
    
	
    /**
     * release this audioLine, stopping it first if it is recording or its encoder is open.
     */
    public void release(){
        if(this.recording.get() || this.aacEncoder!=null){
            this.stop();
        }
        this.outputPath=null;
    }
    
    public void setOnAudioLineStartedListener(onAudioLineStartedListener fn){
    	this.startedListener=fn;
    }
    
    public void start(){
    	if(!prepared){
    		this.prepare();
    	}
    	// A start call while already recording is ignored; a real start resets frameCount, so the
    	// clock begins again.
    	if(!recording.get()){
    		this.recordThread.start();
    		recording.set(true);  
    		this.frameCount=0;
    		
    		if(startedListener!=null){
        		startedListener.onStarted(this);
        	}
    	}
    }
    
    public String  stop() {
    	String result=null;
    	if(recording.get()){
        	try{
        		recording.set(false);
        	}catch (Exception e) {
        		e.printStackTrace();
			}finally {
				writeSemaphore.release();
			}
    	}
    	if(aacEncoder!=null){
    		aacEncoder.stop();
    		aacEncoder.release();
    		aacEncoder=null;
    	}
    	this.frameCount=0L;
    	
    	if(this.recordThread!=null){
    		try {
				this.recordThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}

    	// Returns the path only if the encoder left a file there; otherwise returns null.
    	if(FileUtils.fileExist(this.outputPath)){
    		result=this.outputPath;
    	}

    	return result;
    }

    // +++ members that the box files call on this class and it lacks (renderer parts: they do nothing)
    void startSegment() {
    }
    // --- end
}
