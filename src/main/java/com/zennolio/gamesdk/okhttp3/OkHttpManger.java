/*
 * Builds one shared OkHttpClient with 10-second timeouts and a fixed set of form-post headers,
 * then sends requests through it either blocking or queued. Callers reach it through the lazily
 * created singleton. Each send rebuilds the headers from the shared builder, puts GET parameters
 * in the query string and POST parameters in a form-encoded body, and hands the call to OkHttp.
 * The User-Agent is read once, at construction, from the platform default and escaped to printable
 * ASCII.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Build;
import android.webkit.WebSettings;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManger {

    /**
     * get提交方式
     */
    public static int GetMethod = 2;
    /**
     * post提交方式
     */
    public static int PostMethod = 1;
    /**
     * okhttpclient
     */
    public static OkHttpClient okHttpClient;
    /**
     * 发送请求和接收回复之间的时间。
     */
    public int readTimeout = 10 * 1000;
    /**
     * 请求连接时间
     */
    public int connectTimeout = 10 * 1000;

    /**
     * 请求写入requestbody的时候
     */
    public int writeTimeout = 10*1000;
    /**
     * 传递的请求地址
     */
    public String url = "";
    /**
     * 传递请求头的协议编码
     */
    public String encode = "utf-8";
    /**
     * post请求体
     */
    public RequestBody requestBody;
    /**
     * 请求方式
     */
    public String method = "POST";
    /**
     * 请求头
     */

    public Headers.Builder headers;
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile OkHttpManger instance;


    public OkHttpManger(){
        // Field initializers run before this body, so each timeout here is 10000 ms. The pool
        // keeps up to 10 idle connections for 10 seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTimeout,TimeUnit.MILLISECONDS);
        ConnectionPool connectionPool = new ConnectionPool(10,10, TimeUnit.SECONDS);
        builder.connectionPool(connectionPool);
        builder.retryOnConnectionFailure(true);
        okHttpClient = builder.build();


        Headers.Builder headerbuilder = new Headers.Builder();
        headerbuilder.add("Accept-Charset",encode);
        headerbuilder.add("Accept-Encoding",encode);
        headerbuilder.add("Accept",encode);
        headerbuilder.add("Content-Type","application/x-www-form-urlencoded");
        headerbuilder.add("Cache-Control","no-cache");
        headerbuilder.add("Pragma","no-cache");
        // Computed only once, here, so the value stays fixed for the life of the instance.
        headerbuilder.add("User-Agent",getUserAgent());

        headers = headerbuilder;
    }



    public static OkHttpManger getInstance(){
        if(null == instance){
            synchronized (OkHttpManger.class){
                if(null == instance){
                    instance = new OkHttpManger();
                }

            }
        }
        return instance;
    }





    private String getUserAgent() {
        StringBuffer sb = new StringBuffer();
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            String httpAgent;
            try {
                // Uses the context held in XxBaseInfo.gContext. If the platform call throws, the
                // JVM http.agent property is used instead, and a null property becomes the text
                // null.
                httpAgent = WebSettings.getDefaultUserAgent(XxBaseInfo.gContext) + "; JXTW";
            } catch (Exception e) {
                httpAgent = System.getProperty("http.agent") + "; JXTW";
            }
            // 非可打印 ASCII 字符转成 \\uXXXX，避免请求头非法
            int i = 0;
            int length = httpAgent.length();
            while (i < length) {
                char c = httpAgent.charAt(i);
                if (c <= 31 || c >= 127) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
                i++;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // If anything above throws, whatever was appended so far is returned.
        return sb.toString();
    }

    /**
     * Any method value other than PostMethod is sent as GET. The call blocks the current thread,
     * and the caller owns the returned Response and must close it.
     */
    public Response execute(String url,int method,String content)throws  IOException{
        if (PostMethod == method){
            this.method = "POST";
        }else {
            this.method = "GET";
        }
        Request.Builder requestBuilder =new Request.Builder();
        // GET 的参数放在地址上，不带请求体
        requestBuilder.url(PostMethod == method ? url : url + "?" + content);


        Headers headers = this.headers.build();
        requestBuilder.headers(headers);

        RequestBody requestBody = null;


        if (PostMethod == method) {
            requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
        }


        // The verb follows the body, because OkHttp rejects POST without a body.
        requestBuilder.method(requestBody != null ? "POST" : "GET", requestBody);

        Request request = requestBuilder.build();

        Call call =   okHttpClient.newCall(request);

        return call.execute();
    }

    /**
     * 异步发送请求，结果交给 callback 处理，始终返回 null
     */
    public String postAsynBackString(String url ,int method,String content,Callback callback){
        if (PostMethod == method){
            this.method = "POST";
        }else {
            this.method = "GET";
        }
        Request.Builder requestBuilder =new Request.Builder();
        // GET 的参数放在地址上，不带请求体
        requestBuilder.url(PostMethod == method ? url : url + "?" + content);


        Headers headers = this.headers.build();
        requestBuilder.headers(headers);

        RequestBody requestBody = PostMethod == method ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content) : null;

        // With no body set, the builder keeps OkHttp's default of GET.
        if (requestBody != null){
            requestBuilder.method("POST", requestBody);
        }
        Request request = requestBuilder.build();
        Call call =   okHttpClient.newCall(request);
         // The callback runs on an OkHttp worker thread, not on the caller's thread.
         call.enqueue(callback);
        return null;
    }


    public String syncExecute(String url,int method,String content)throws  IOException{

        // string() reads the whole body into memory, decodes it by the response charset, and
        // closes it.
        return execute( url, method, content).body().string();
    }



}
