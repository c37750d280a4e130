package dis.ccsi.obchodzka.api.response.dto.internal;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.settings.enums.MediaDuration;
import dis.ccsi.obchodzka.settings.enums.PhotoResolutionSize;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Nastavenia aplikácie uložené v zariadení (obrazovka Nastavenia)
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InternalAppSettings {
    /**
     * Po akom čase sa odoslané fotky automaticky mažú
     */
    @JsonProperty("photoAutoDeletePeriod")
    private MediaDuration photoAutoDeletePeriod;

    /**
     * Rozlíšenie a veľkosť fotky
     */
    @JsonProperty("photoResolutionAndSize")
    private PhotoResolutionSize photoResolutionAndSize;
}
