/*
 * Exposes one shared instance whose only job is returning a fixed API endpoint address.
 */
package com.bravara.app.panel;

public final class PanelUrl {

    public static final PanelUrl INSTANCE = new PanelUrl();

    private static final String API = "https://panel.example/api/api.php";

    private PanelUrl() {
    }

    public final String getAPI() {
        return API;
    }
}
