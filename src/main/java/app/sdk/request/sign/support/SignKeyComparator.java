package app.sdk.request.sign.support;

import com.galderel.kkw.sdk.utils.ParamsUtils;

import java.util.Comparator;

/** The order of the keys in the signed text: ascending. */
public class SignKeyComparator implements Comparator<String> {
    public SignKeyComparator(ParamsUtils paramsUtils) {
    }

    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
