/*
 * A boolean setting under the key "networking.https.useSystemCAs", false by default, whose
 * description says it uses the operating system's certificate authorities on Windows.
 */
package com.miratra.sc.application;

import nortania.BooleanSetting;
import nortania.SettingDefinition;

class SystemCasSetting extends @SettingDefinition(key = "networking.https.useSystemCAs", def = false, desc = "Set to `true` to use the certificate authorities of your operating system instead of using the bundled ones (only effective on Windows).") BooleanSetting {
        final ApplicationLoader outer;

    SystemCasSetting(final ApplicationLoader loader) {
        this.outer = loader;
    }
}
