// Stand-in for Minecraft 1.20.1: net.minecraft.client.sounds.SoundManager; nothing is heard, the sounds playing are
// kept.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        playing.add(sound);
    }

    /** stop */
    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public List<SoundInstance> playing() {
        return playing;
    }
}
