// Stand-in for Minecraft 1.20.1: net.minecraft.client.OptionInstance.
package net.minecraft.client;

public class OptionInstance<T> {
    /**
     * The value stays as constructed, since this stub has no set, unlike Minecraft's
     * OptionInstance.
     */
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    /** get */
    public T m_231551_() {
        return value;
    }
}
