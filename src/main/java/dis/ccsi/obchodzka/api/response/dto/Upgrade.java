/*
 * Marks an upgrade as an Install subtype; its constructor sets only apkUrl, apkVersion and
 * apkName, leaving the other inherited fields null.
 */
package dis.ccsi.obchodzka.api.response.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Aktualizácia aplikácie na novšiu verziu (upgrade)
 */
@Data
@NoArgsConstructor
public class Upgrade extends Install {
    public Upgrade(String serverUrl, String versionName, String apkName) {
        apkUrl = serverUrl;
        apkVersion = versionName;
        this.apkName = apkName;
    }
}
