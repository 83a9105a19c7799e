package com.syvitec.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (RFC 4648, no line breaks) for the core's icons, keys and payloads.
 */
public class Base64Codec {

    /**
     * Appends the encoding of the first len bytes of buf.
     */
    public void Encode(byte[] buf, int len, StringBuilder out) {
        out.append(Base64.encodeToString(buf, 0, len, Base64.NO_WRAP));
    }

    /**
     * Appends the encoding of the UTF-8 bytes of raw.
     */
    public void Encode(String raw, StringBuilder out) {
        byte[] bytes = raw.getBytes(StandardCharsets.UTF_8);
        Encode(bytes, bytes.length, out);
    }

    public byte[] Decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
