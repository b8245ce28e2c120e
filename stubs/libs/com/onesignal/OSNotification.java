/* Stand-in for OneSignal Android SDK 4.x (com.onesignal): only the members this app calls; no push service, it records what it is given. */
package com.onesignal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A received notification: payload data, title, body and action buttons. */
public class OSNotification {

    /** An action button of a notification. */
    public static class ActionButton {
        private final String id;
        private final String text;
        private final String icon;

        public ActionButton(String id, String text, String icon) {
            this.id = id;
            this.text = text;
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        @Override
        public String toString() {
            return "ActionButton{id='" + id + "', text='" + text + "', icon='" + icon + "'}";
        }
    }

    protected JSONObject additionalData;
    protected String title;
    protected String body;
    protected List<ActionButton> actionButtons = new ArrayList<>();

    public OSNotification(JSONObject additionalData, String title, String body) {
        this.additionalData = additionalData;
        this.title = title;
        this.body = body;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** The (mutable) list of action buttons; a test may add to it before delivery. */
    public List<ActionButton> getActionButtons() {
        return actionButtons;
    }

    public OSMutableNotification mutableCopy() {
        return new OSMutableNotification(this);
    }

    @Override
    public String toString() {
        return "OSNotification{title='" + title + "', body='" + body + "', additionalData=" + additionalData
                + ", actionButtons=" + actionButtons + "}";
    }
}
