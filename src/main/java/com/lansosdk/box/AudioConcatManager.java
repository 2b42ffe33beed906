/*
 * Joins audio files end to end into one temporary file. Inputs are prepared as AudioSegment
 * objects and kept in the order they were added. executeConcat merges the files as they are when
 * every segment matches the first one's codec name and sample rate. Otherwise it decodes each
 * segment to PCM, appends the raw PCM and encodes the result as .m4a. release frees every segment.
 */
package com.lansosdk.box;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class  AudioConcatManager {

	private Context context;
	private ArrayList audioList;

	public  AudioConcatManager(Context ctx){
		this.context=ctx;
		audioList=new ArrayList<>();
	}
	/**
	 * 增加一个音乐文件
	 * @param srcmp3path
	 */
	public  boolean  addAudio(String srcmp3path){
		AudioSegment node=new AudioSegment(srcmp3path);
		// A segment whose prepare fails is not added, and the method returns false.
		if(node.prepare()){
			synchronized (audioList) {
				audioList.add(node);
				return true;
			}
		}else{
			return false;
		}
	}
	/**
	 * 增加一个主pcm文件
	 * @param pcmPath  pcm文件路径,
	 * @param mainDurationUs    pcm文件时长, 单位微秒
	 * @return
	 */
	public  boolean  addAudioPCM(String pcmPath, int srcBitWidth,int srcChannels , long srcTimeUs, long mainDurationUs, boolean noLoop){
		// Requires a positive bit width, a positive duration and a non-negative start time; any
		// other input is logged and rejected.
		if(srcBitWidth>0 && mainDurationUs>0 && srcTimeUs>=0 && mainDurationUs>=0){
			AudioSegment node=new AudioSegment(pcmPath, srcBitWidth, srcChannels, mainDurationUs,noLoop);
			if(node.prepare()){
				node.startTimeUs = srcTimeUs;
				node.durationUs = mainDurationUs;

				synchronized (audioList) {
					audioList.add(node);
					return true;
				}
			}else{
				return false;
			}
		}else{
			LSOLog.e("main pcm AeLayer is null. cannot push sub audio pcm");
			return false;
		}
	}

	public String executeConcat(){
		boolean isSameformat=true;
		if(this.audioList.size()>0){
			// lastNode always stays the first segment, so each later segment is compared with it.
			// For example, mp3 44100, mp3 44100, mp3 48000 breaks on the third.
			AudioSegment lastNode=(AudioSegment) this.audioList.get(0);

			for(int i=1;i< this.audioList.size();i++){//第2个开始进行比较.
				AudioSegment node=(AudioSegment) this.audioList.get(i);
				if(lastNode.codecName.equals(node.codecName)){
					if(lastNode.sampleRate != node.sampleRate){
						isSameformat=false;
						break;
					}
				}else{
					isSameformat=false;
					break;
				}
			}

			if(isSameformat){
				// The merged output takes the first segment's file suffix.
				String outpath=FileUtils.createTempPath(((AudioSegment)this.audioList.get(0)).suffix);
				AudioMerger merger=new AudioMerger();
				
				String[] infileArray=new String[this.audioList.size()];
				for(int i=0;i< this.audioList.size();i++){
					AudioSegment node=(AudioSegment) this.audioList.get(i);
					infileArray[i]=node.filePath;
				}
				merger.merge(infileArray, outpath);
				return outpath;
			}else{
				
				// Every segment is decoded first. Their PCM files are then appended byte for byte
				// in list order.
				for(AudioSegment  node: (ArrayList<AudioSegment>) this.audioList ){
					node.decodeToPcm();
				}
				String temppcm=FileUtils.createPathInDir(LanSoEditorBox.getTempFileDir(), ".pcm");
				InputStream input = null;
				OutputStream out = null;
				try {
					out = new FileOutputStream(new File(temppcm));
					for(AudioSegment  node: (ArrayList<AudioSegment>) this.audioList ){
						input = new FileInputStream(new File(node.pcmPath));
						StreamUtils.copy(input,0,-1,out);
						input.close();
						input = null;
					}
					out.close();
					out = null;
				} catch (Exception e) {
					e.printStackTrace();
					closeQuietly(input);
					closeQuietly(out);
					FileUtils.deleteFile(temppcm);
					return null;
				} finally {
					closeQuietly(input);
					closeQuietly(out);
				}
				
				String outpath=FileUtils.createPathInDir(LanSoEditorBox.getTempFileDir(), ".m4a");
				AudioTranscoder transcoder=new AudioTranscoder();
				// The intermediate PCM file is deleted after transcoding; the returned .m4a is
				// kept for the caller.
				transcoder.transcode(temppcm, outpath);
				FileUtils.deleteFile(temppcm);
				return outpath;
			}
		}else{
			// An empty list returns null.
			return null;
		}
	}



	/**
	 * Close errors are printed rather than thrown, so cleanup continues.
	 */
	private static void closeQuietly(Closeable c){
		if(c != null){
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void release(){
		for(AudioSegment node:(ArrayList<AudioSegment>) this.audioList ){
			node.release();
		}
	}
}
