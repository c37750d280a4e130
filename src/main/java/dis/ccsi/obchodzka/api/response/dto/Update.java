/*
 * Marks an application update as an Install subtype; its constructor fills only apkUrl, apkVersion
 * and apkName, leaving the others null.
 */
package dis.ccsi.obchodzka.api.response.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Aktualizácia aplikácie
 */
@Data
@NoArgsConstructor
public class Update extends Install {
    public Update(String serverUrl, String versionName, String apkName) {
        apkUrl = serverUrl;
        apkVersion = versionName;
        this.apkName = apkName;
    }
}
