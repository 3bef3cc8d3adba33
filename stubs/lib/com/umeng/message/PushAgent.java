// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves.
// No push service exists here: it keeps the aliases set for this device and answers the callback at once.
package com.umeng.message;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new LinkedHashMap<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) {
            aliases.put(aliasType, alias);
        }
        if (callBack != null) {
            callBack.onMessage(ok, ok ? "alias " + alias + " added" : "alias is empty");
        }
    }

    // the alias of this type, as the push service would target it
    public String getAlias(String aliasType) {
        return aliases.get(aliasType);
    }
}
