/*
 * Lazy singleton: init makes a SoundPool sized to the number of raw ids and maps each raw id to
 * the sound id the pool returns; Play looks that mapping up and plays only while open is true.
 */
package com.zenvatra.tool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The game's short sounds, loaded once from raw resources and played while sound is on.
 */
public final class SoundPools {

    private static SoundPools soundPools;
    private SoundPool pool;
    private final HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
    private boolean open = true;

    public static SoundPools getSoundPools() {
        if (soundPools == null) {
            soundPools = new SoundPools();
        }
        return soundPools;
    }

    /**
     * Calling init again replaces the pool and the map but keeps the open setting.
     */
    public void init(Context context, int... rawIds) {
        pool = new SoundPool(rawIds.length, AudioManager.STREAM_MUSIC, 0);
        sounds.clear();
        for (int rawId : rawIds) {
            sounds.put(rawId, pool.load(context, rawId, 1));
        }
    }

    public void Play(int rawId) {
        if (open) {
            // Full volume on both sides, no loop, normal rate; rawId must be one passed to init.
            pool.play(sounds.get(rawId), 1, 1, 1, 0, 1);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
