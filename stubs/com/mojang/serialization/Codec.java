// Stand-in for Mojang's DataFixerUpper: com.mojang.serialization.Codec. Nothing is serialised through it here.
package com.mojang.serialization;

public interface Codec<A> {
    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
        };
    }
}
