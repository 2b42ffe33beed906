/*
 * Captures microphone audio through a recording thread and a processing thread, both created by
 * start. start then polls up to about 3 seconds for startTime to become non-zero. A Semaphore
 * permit is held from start to stop. access$6700 moves incoming bytes through an optional speed
 * change into an AudioBuffer and drains it in 4096-byte chunks to the AudioProcessor. stop joins
 * both threads before releasing the resampler and buffer.
 */
package com.lansosdk.box;

import android.media.AudioRecord;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/** 本类用于采集麦克风的声音; */

public class MicLine {
	protected boolean capturing = false;
	/**
	 * start only reads this value, polling it until it turns non-zero; volatile makes a write from
	 * another thread visible there.
	 */
	protected volatile long startTime = 0;

	protected volatile long timestamp;

	private FileOutputStream outputStream = null;
	private BufferedOutputStream bufferedOutput = null;

	/**
	 * Single permit, taken in start and given back in stop after the processing thread has joined.
	 */
	private Semaphore recordLock = new Semaphore(1);

	boolean started = false; /** 是否开始过了. */

	LinkedBlockingQueue dataQueue = new LinkedBlockingQueue();
	private MicRecordThread recordThread = null;
	private MicProcessThread processThread;

	private boolean hasProcessor = false; /** 是否有声音的处理器存在. */
	AudioRecord audioRecord;
	AudioProcessor audioProcessor = null;
	float volume = 1.0f;
	AudioBuffer audioBuffer = null;
	byte[] recordBuffer;
	SampleRateConverter resampler;

	/**
	 * Fixed chunk size handed to the AudioProcessor on each process call.
	 */
	byte[] chunkBuffer = new byte[4096];
	float sampleSpeed=1.0f;

	private final boolean debug;
	
	protected MicLine() { 
		debug = false;
	}

	// 按采样速度变速后, 分块交给声音处理器.
	static void access$6700(MicLine line, byte[] data) {
		// Does nothing before start or after stop, when resampler is null. The data must fit the
		// 441,000-byte recordBuffer allocated by start.
		if (line.resampler != null) {
			System.arraycopy(data, 0, line.recordBuffer, 0, data.length);
			int length = data.length;
			// At speed 1.0 the original length is written; otherwise the length that changeSpeed
			// returns is written.
			int size = line.sampleSpeed != 1.0f && line.resampler != null ? line.resampler.changeSpeed(line.recordBuffer, data.length, line.sampleSpeed) : length;
			line.audioBuffer.write(line.recordBuffer, size);
			// Drains chunks until the buffer has none left or the processor returns false.
			for (boolean hasData = line.audioBuffer.read(line.chunkBuffer); hasData && line.audioProcessor.process(line.chunkBuffer); hasData = line.audioBuffer.read(line.chunkBuffer)) {
			}
		}
	}

	static void access$6900(byte[] src, byte[] dst, int size) {
		LayerShader.gxo7(src, dst, size);
	}

	static boolean access$7600() {
		return false;
	}

	protected final void start() { /** 本行代码会比较耗时. */
		int timeout = 0;
		// A second call while started does nothing; the resampler and buffers are created fresh on
		// each start.
		if (!started) {
			    resampler = new SampleRateConverter(44100);
				recordBuffer = new byte[441000 ];
				audioBuffer = new AudioBuffer(); 
			try {
				recordLock.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
				started = true; 
						recordThread = new MicRecordThread(this, (byte) 0);
						processThread = new MicProcessThread(this, (byte) 0);
						recordThread.start();
						processThread.start();
				
				// The threads start with capturing off, so recording waits for startCapture.
				capturing = false; // 先不立即进行录制.
				// 300 polls of 10 ms allow about 3 seconds. On timeout only an error is logged and
				// the method still returns with started set.
				while (startTime == 0 && timeout < 300) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
					timeout++;
				}
				if (startTime == 0) {
					LSOLog.e("AudioRecord is wait out time...may be donot record mic");
				}
		}
	}

	protected final void setProcessor(AudioProcessor proc) {
		audioProcessor = proc;
		hasProcessor = true;
	}

	protected final boolean isStarted() {
		return started;
	}

	protected final void startCapture() {
		
		capturing = true;
	}

	protected final void stopCapture() {
		 
		capturing = false;
	}

	protected final void stop() {
		if (started) {
			// Flags are cleared first. Then the processing thread is joined and the permit
			// released, and the recording thread is joined before the resampler and buffer are
			// freed.
			capturing = false;
			started = false;
			try {
				processThread.join();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				recordLock.release();
			}
		}
		 
		if (recordThread != null) {
			try {
				recordThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (resampler != null) {
			resampler.release();
			resampler = null;
		}

		if (audioBuffer != null) {
			audioBuffer.release();
			audioBuffer = null;
		}
	}

	protected final void stopIfStarted() {
		if (started) {
			stop();
		}
	}

	onMicDataListener  micListener=null;
	public void setOnMicDataListener(onMicDataListener listener){
		// A null listener is ignored and the previous one is kept.
		if(listener!=null){
			micListener =listener;
		}
	}
	public void setSampleSpeed(float sampSpeed){
		// Values outside 0.5..2.0 reset to 1.0 with a warning, e.g. 3.0 becomes 1.0.
		if( sampSpeed>=0.5f && sampSpeed<=2.0f){
			this.sampleSpeed=sampSpeed;
		}else{
			this.sampleSpeed=1.0f; //原始速度;
			LSOLog.w("samplerate  set error.range is:0.5f--2.0f");
		}
	}
	 
	public void setVolume(float value){
		// Zero or negative values are ignored; there is no upper bound.
		if(value>0.0f){
			this.volume=value;
		}
	}

    // +++ members that the box files call on this class and it lacks (renderer parts: they do nothing)
    int encodedFrames;
    boolean paused;
    long startTimeNs;
    /**
     * Always reports false; pause, release, resume, setEncoder and startRecord below have empty
     * bodies.
     */
    boolean isRecordStarted() {
        return false;
    }
    void pause() {
    }
    void release() {
    }
    void resume() {
    }
    void setEncoder(AudioProcessor p0) {
    }
    void startRecord() {
    }
    // --- end
}
