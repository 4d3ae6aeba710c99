// Stand-in for OkGo 2.x PostRequest (not served): a form body, or multipart when a param is a File.
package com.lzy.okgo.request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasFile = false;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof File) {
                hasFile = true;
                multipart.addFormDataPart(param.getKey(), ((File) value).getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), (File) value));
            } else {
                form.add(param.getKey(), String.valueOf(value));
                multipart.addFormDataPart(param.getKey(), String.valueOf(value));
            }
        }
        return builder.url(url).post(hasFile ? multipart.build() : form.build());
    }
}
