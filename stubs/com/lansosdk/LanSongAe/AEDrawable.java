package com.lansosdk.LanSongAe;

import android.graphics.Canvas;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// Stand-in of the LanSong SDK's AE animation player (an After Effects JSON renderer): reads the
// composition's frame range from the JSON; draws nothing.
public class AEDrawable {

    private final int frameCount;

    private AEDrawable(int frameCount) {
        this.frameCount = frameCount;
    }

    public static AEDrawable load(String jsonPath) throws Exception {
        File file = new File(jsonPath);
        if (!file.isFile()) {
            throw new FileNotFoundException("AE json not found: " + jsonPath);
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return new AEDrawable((int) (json.optDouble("op") - json.optDouble("ip")));
    }

    public int getFrameCount() {
        return frameCount;
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public void draw(Canvas canvas) {
    }
    public AEComposition getComposition() {
        return null;
    }
    public long getDuration() {
        return 0;
    }
    public long getDurationMs() {
        return 0;
    }
    public int getHeight() {
        return 0;
    }
    public AEComposition getInfo() {
        return null;
    }
    public Object getLayerData() {
        return null;
    }
    public float getProgress() {
        return 0;
    }
    public int getStartFrame() {
        return 0;
    }
    public int getWidth() {
        return 0;
    }
    public boolean isFinished() {
        return false;
    }
    public boolean isLastFrame() {
        return false;
    }
    public void setFrame(int frameNumber) {
    }
    public void setFrameIndex(int frameIndex) {
    }
    // --- end
}
