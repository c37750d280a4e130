/*
 * Maps the two login modes to the codes "1" and "0" and tests a mode against the withLogin string
 * in the app's mobile settings.
 */
package dis.ccsi.obchodzka.api.dto.enums;

import dis.ccsi.obchodzka.manager.RequestManager;

public enum WithLogin{
    TRUE("1"),
    FALSE("0");

    private String value;

    WithLogin(String value){
        this.value = value;
    }

    public String val(){
        return this.value;
    }

    public boolean equal(RequestManager requestManager){
        return requestManager.getAppManager().getMobileSettings().getWithLogin().equals(value);
    }
}
