/*
 * Request that adds a list of file inputs to the fields XxHttpRequest receives from the
 * ParamsBean.
 */
package com.zennolio.gamesdk.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends XxHttpRequest {
    public List<PostFormBuilder.FileInput> files = new ArrayList<>();

    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean);
        this.files = files;
    }

}
