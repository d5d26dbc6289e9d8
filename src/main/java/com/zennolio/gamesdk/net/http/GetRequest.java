/*
 * Request built directly from an empty ParamsBean. It then overwrites url, tag, params, body
 * string and headers, and leaves method at zero.
 */
package com.zennolio.gamesdk.net.http;

import java.util.Map;

public class GetRequest extends XxHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        super(new ParamsBean());
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.mParameters = mParameters;
        this.headers = headers;
    }
}
