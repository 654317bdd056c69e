/*
 * Builds AppConfig's domain list from two sources: a JSON string array in the asset
 * domain_list.json, then a comma-separated string from shared preferences. A LinkedHashSet merges
 * them, dropping duplicates while keeping the asset entries first in file order. The stored
 * current node is parsed into AppConfig.domanode.
 */
package com.galderel.kkw.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galderel.kkw.sdk.app.SmApplication;
import com.galderel.kkw.sdk.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NetworkURLUtils {

    public static void loadNetworkURL(Context context) {
        Gson gson = new Gson();
        InputStreamReader reader = null;
        InputStream inputStream = null;
        List<String> dlist = null;

        try {
            inputStream = SmApplication.getContext().getAssets().open("domain_list.json");
            reader = new InputStreamReader(inputStream);
            // The anonymous TypeToken subclass keeps the generic List<String> type, so Gson
            // produces a list of strings.
            Type listType = new TypeToken<List<String>>() {}.getType();
            dlist = gson.fromJson(reader, listType);
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked instead of leaving an empty
            // list.
            throw new RuntimeException(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String urls = SharedPrefUtils.getURLs(context);
        List<String> slist = new ArrayList<>();
        if (!TextUtils.isEmpty(urls)) {
            // Example: "x, ,y" splits into "x", " ", "y" and yields [x, y], because pieces that
            // are empty after trimming are skipped.
            String[] items = urls.split(",");
            for (String item : items) {
                String trimmedItem = item.trim();
                if (!TextUtils.isEmpty(trimmedItem)) {
                    slist.add(trimmedItem);
                }
            }
        }

        Set<String> uniqueUrls = new LinkedHashSet<>();
        if (dlist != null) {
            uniqueUrls.addAll(dlist);
        }
        uniqueUrls.addAll(slist);

        // Integer.parseInt throws NumberFormatException when the stored node is not a decimal
        // integer.
        AppConfig.domanode = Integer.parseInt(SharedPrefUtils.getCurrentURLNode(context));
        AppConfig.domanList = new ArrayList<>(uniqueUrls);
    }
}
