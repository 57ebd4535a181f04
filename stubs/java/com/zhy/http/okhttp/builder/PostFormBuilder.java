/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which is not served here: a POST of
 * form parameters, sent as multipart/form-data when files are added and as a url-encoded form
 * otherwise.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasFiles;

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            // Merges into the parameters already given, unlike okhttputils, where params(map)
            // replaces the whole map.
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormBuilder addFile(String name, String fileName, File file) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        files.addFormDataPart(name, fileName,
                RequestBody.create(file, MediaType.parse(type != null ? type : "application/octet-stream")));
        hasFiles = true;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (hasFiles) {
            // Form fields go after the file parts in this stub, whereas okhttputils adds them
            // before the files.
            for (Map.Entry<String, String> param : params.entrySet()) {
                files.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = files.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = form.build();
        }
        return new RequestCall(requestBuilder().post(body).build());
    }
}
