package com.jalsarix.myungsun;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public class JSONParser {

    /**
     * Sends params as the query string ("GET") or as a form body ("POST") and parses the answer.
     * An answer that can't be had or read gives an empty object, so callers that ask it for a key
     * land in their JSONException catch.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            HttpUriRequest request;
            if (method.equals("POST")) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                request = httpPost;
            } else {
                if (!params.isEmpty()) {
                    url += "?" + URLEncodedUtils.format(params, "UTF-8");
                }
                request = new HttpGet(url);
            }
            HttpResponse response = new DefaultHttpClient().execute(request);
            return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
