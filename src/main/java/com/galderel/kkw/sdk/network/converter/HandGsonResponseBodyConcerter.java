/*
 * Retrofit converter that rejects unsuccessful replies before decoding. It reads the body into one
 * string and parses it as a raw BaseResponse to check the code. Only when the code is 1 does it
 * decode the same string into the target type with the given adapter.
 */
package com.galderel.kkw.sdk.network.converter;

import android.util.Log;

import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.errorhandler.ExceptionHandle;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public class HandGsonResponseBodyConcerter<T> implements Converter<ResponseBody,T> {


    private  final Gson gson;
    private  final TypeAdapter<T> adapter;

    public HandGsonResponseBodyConcerter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody response) throws IOException {
       // string() consumes the body, so the text is kept and parsed twice instead of being read
       // again.
       String jsonString = response.string();//输入流转为字符串

       BaseResponse httpResult = gson.fromJson(jsonString,BaseResponse.class);
       //例如，这里返回的状态码是自定义的，与服务器约定好了的错误码，这里可以根据这个判断
        if (httpResult.code == null || httpResult.code != 1) {
            //关闭资源
            response.close();
            //自定义异常处理
            Log.e("=====", "转换出问题: "+jsonString);
            // Code 1 is success, as everywhere in the SDK; the body is already closed when this
            // throws.
            throw new ExceptionHandle.ServerException(httpResult.code, httpResult.msg);
        }
        // The finally block closes the body even when the adapter throws on JSON it cannot decode.
        try {
            return adapter.fromJson(jsonString);
        } finally {
            response.close();
        }
    }
}
