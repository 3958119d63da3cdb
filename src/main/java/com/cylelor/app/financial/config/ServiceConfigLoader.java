/*
 * Reads the server_config raw resource as JSON and maps it with Gson onto NetworkServiceConfig.
 * Any failure to open or parse is logged and gives null, so callers must handle a null result.
 */
package com.cylelor.app.financial.config;

import android.content.Context;
import android.util.Log;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.model.NetworkServiceConfig;
import com.cylelor.utilities.resource.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;

public class ServiceConfigLoader {
    public static NetworkServiceConfig loadServiceConfig(Context context) {
        Gson gson = new Gson();
        InputStreamReader streamReader = null;
        JsonReader jsonReader = null;

        try {
            streamReader = new InputStreamReader(ResourceUtils.openRawResource(context, R.raw.server_config));
            jsonReader  = new JsonReader(streamReader);

            // Returning inside try still runs the finally block, so both readers are closed on
            // success too.
            return gson.fromJson(jsonReader, NetworkServiceConfig.getClassType());
        } catch (Exception e) {
            Log.e("TAG", e.getMessage(), e);
        } finally {
            // Each close has its own try, so a failure closing one reader is logged without
            // skipping the other.
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    Log.e("TAG", e.getMessage(), e);
                }
            }

            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    Log.e("TAG", e.getMessage(), e);
                }
            }
        }

        // Reached only when opening or parsing threw.
        return null;
    }
}
