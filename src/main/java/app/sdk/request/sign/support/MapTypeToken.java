package app.sdk.request.sign.support;

import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** The type a signed body is read back as before signing. */
public class MapTypeToken extends TypeToken<HashMap<String, String>> {
    public MapTypeToken(ParamsUtils paramsUtils) {
    }
}
