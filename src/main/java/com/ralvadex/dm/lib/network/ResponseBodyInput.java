package com.ralvadex.dm.lib.network;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

import retrofit.mime.TypedInput;

/**
 * Adapts an OkHttp body to Retrofit's TypedInput.
 */
public class ResponseBodyInput implements TypedInput {

    private ResponseBody body;

    public ResponseBodyInput(ResponseBody body) {
        this.body = body;
    }

    @Override
    public String mimeType() {
        // Gives the full content type, including any parameters such as charset, or null if the
        // body has no content type.
        return body.contentType() == null ? null : body.contentType().toString();
    }

    @Override
    public long length() {
        // -1 is returned when the length cannot be read.
        long bytes = -1;
        try {
            bytes = body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public InputStream in() throws IOException {
        return body.byteStream();
    }
}
