package com.ralvadex.dm.lib.network;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Client that sends GET requests and calls without a body directly through OkHttp and all other
 * methods through OkClient.
 */
public class ClientAdapter implements Client {

	private OkClient okClient;
	/**
	 * Static, so the last constructor call replaces the client for every instance.
	 */
	private static OkHttpClient httpClient = new OkHttpClient();

	/**
	 * The no-argument constructor builds okClient on the shared httpClient.
	 */
	public ClientAdapter() {
		okClient = new OkClient(httpClient);
	}

	public ClientAdapter(OkHttpClient httpclient) {
		httpClient = httpclient;
		okClient = new OkClient(httpclient);
	}

	@Override
	public Response execute(Request request) throws IOException {

		Response response;
		
		// OkHttp refuses a POST or PUT without a body, which OkClient would build for a call
		// without @Body; those go out here with an empty body.
		if (!request.getMethod().equalsIgnoreCase("GET") && request.getBody() != null) {
			response = okClient.execute(request);
		} else { 

			com.squareup.okhttp.Request okRequest = toOkHttpRequest(request);
			com.squareup.okhttp.Response okHttpResponse = httpClient
					.newCall(okRequest).execute();

			response = toRetrofitResponse(okHttpResponse);
		}
		return response;
	}

	private Response toRetrofitResponse(com.squareup.okhttp.Response okHttpResponse) {
		// The body is wrapped without being read, so the stream stays open until the caller
		// consumes it.
		ResponseBodyInput body = new ResponseBodyInput(okHttpResponse.body());
		Response response = new Response(okHttpResponse.request().urlString(),
				okHttpResponse.code(), okHttpResponse.message(),
				toHeaderList(okHttpResponse.headers()), body);
		return response;
	}

	private List<Header> toHeaderList(Headers headers) {
		List<Header> headerList = new ArrayList<Header>();
		// Iterates by index over every header line, so a header name repeated with several
		// values gives one entry per line.
		int size = headers.size();
		for (int i = 0; i < size; i++) {
			String name = headers.name(i);
			String value = headers.value(i);
			headerList.add(new Header(name, value));
		}
		return headerList;
	}

	private com.squareup.okhttp.Request toOkHttpRequest(Request request) {
		com.squareup.okhttp.Request.Builder okRequestBuilder = new com.squareup.okhttp.Request.Builder();

		List<Header> headers = request.getHeaders();

		Headers.Builder nativeHeadersBuilder = new Headers.Builder();
		if ((headers != null) && (headers.size() > 0)) {
			for (Header h : headers) {
				nativeHeadersBuilder.add(h.getName(), h.getValue());
			}
			okRequestBuilder.headers(nativeHeadersBuilder.build());
		}

		okRequestBuilder.url(request.getUrl());

		// Only non-GET requests get a body (empty when the call has none); GET always goes out
		// without one.
		if (!request.getMethod().equalsIgnoreCase("GET")) {
			okRequestBuilder.method(request.getMethod(), request.getBody() != null
					? new TypedOutputBody(request.getBody()) : RequestBody.create(null, new byte[0]));
		} else {
			okRequestBuilder.get();
		}

		com.squareup.okhttp.Request okRequest = okRequestBuilder.build();
		return okRequest;
	}
}
