package com.obrodor.modules.config;

import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.json.JsonKey;
import com.obrodor.lib.json.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holds the five search filter lists and builds a default set from the bundled "filters" asset.
 * getDefault reads the whole asset into memory in 2 KB chunks, decodes it with the platform
 * default charset, parses it with JsonParser, and sorts each list by SearchFilter.compareTo. Both
 * streams are closed in finally, and an IOException returns null after printing the stack trace.
 */
public class FilterConfig {
    @JsonKey(name = "work_experience")
    public List<SearchFilter> workExperience;
    @JsonKey(name = "positionlevel")
    public List<SearchFilter> positionLevel;
    @JsonKey(name = "companysize")
    public List<SearchFilter> companySize;
    @JsonKey(name = "filter_monthly")
    public List<SearchFilter> salary;
    @JsonKey(name = "published")
    public List<SearchFilter> pubTime;

    public static FilterConfig getDefault() {
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            in = C.get().getAssets().open("filters");
            buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024 * 2];
            int read;
            while ((read = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, read);
            }
            buffer.flush();
            // Without an explicit charset this uses the platform default, which is UTF-8 on
            // Android.
            String filter = new String(buffer.toByteArray());
            L.d("default filter: " + filter);
            FilterConfig config = JsonParser.fromJson(filter, FilterConfig.class);
            // Sorting here matches the order that ConfigManager applies to lists from the server,
            // so defaults and server data are ordered alike.
            Collections.sort(config.companySize);
            Collections.sort(config.positionLevel);
            Collections.sort(config.pubTime);
            Collections.sort(config.salary);
            Collections.sort(config.workExperience);
            return config;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
