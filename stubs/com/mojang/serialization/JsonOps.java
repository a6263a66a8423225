// Stand-in for DataFixerUpper's JsonOps: names the JSON form the stand-in codecs work on.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
