/*
 * Immutable event carrying an area's id and name together, both fixed by the constructor and read
 * back through getters.
 */
package com.dravevo.app.event;

public class MainAreaEvent {

    private final String areaId;
    private final String areaName;

    public MainAreaEvent(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
