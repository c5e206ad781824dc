package com.dorredex.yumsters.talvetro;

import java.io.InputStream;

import javax.microedition.midlet.AppCtrl;

public final class GetResource {
    // целевая платформа - Android
    public static final boolean PLATFORM_ANDROID = true;
    
    private static final byte[][] params = {
        {83, 85, 67, 75},
        {75, 67, 85, 83},
        {65, 68, 95}
    };
    
    private static int xorp = 232;
    
    public static final void androidDefence() {
        try{
            new StringManager("/translate", true, StringManager.SETTINGS_ONLY);
            AndroidDefence.init(StringManager.items, new String(params[1]), xorp);
            AndroidDefence.needDialog(StringManager.items, new String(params[0]), xorp);
            // The StringManager constructor must run first, because the following calls read
            // StringManager.items. Any exception is swallowed, so iDefenceParam[4] changes only if
            // every step succeeds.
            StringManager.iDefenceParam[4] = AndroidDefence.activateURL(StringManager.items, new String(params[0]), xorp);
            // The result stays in iDefenceParam[4]. Its hidden key is blank in this build, the same
            // blank key that Game.initLang reads the language list under, so it leaves the settings.
            StringManager.items.remove(new String(AndroidDefence.activateURLRes));
        }catch(Exception e) {}
    }
    
    /**
     * загрузка ресурса через AppCtrl.
     */
    public static final InputStream getResourceAsStream(String key) {
        return AppCtrl.getResourceAsStream(key);
    }
}
