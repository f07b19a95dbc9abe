/*
 * Adapts a Retrofit TypedOutput into an OkHttp RequestBody, taking length and content type from
 * the output and streaming it into the sink in writeTo.
 */
package com.ralvadex.dm.lib.network;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

import retrofit.mime.TypedOutput;

public class TypedOutputBody extends RequestBody {

    private final TypedOutput output;

    public TypedOutputBody(TypedOutput output) {
        this.output = output;
    }

    @Override
    public long contentLength() {
        // A null output reports -1, which OkHttp treats as an unknown length.
        return output != null ? output.length() : -1;
    }

    @Override
    public MediaType contentType() {
        return output != null ? MediaType.parse(output.mimeType()) : null;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        output.writeTo(bufferedSink.outputStream());
    }
}
