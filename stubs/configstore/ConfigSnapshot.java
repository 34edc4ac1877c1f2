// Stand-in for Firebase Remote Config's stored config (the code names it ConfigSnapshot).
package configstore;

import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigSnapshot {
    public static final Date DEFAULTS_FETCH_TIME = new Date(0L);
    private final JSONObject configs;
    private final Date fetchTime;

    public ConfigSnapshot(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalization,
                          long templateVersion, JSONArray rolloutMetadata) {
        // The last four arguments are ignored; Remote Config's container keeps them.
        this.configs = configs; this.fetchTime = fetchTime;
    }

    public JSONObject getConfigs() { return configs; }
    public Date getFetchTime() { return fetchTime; }
}
