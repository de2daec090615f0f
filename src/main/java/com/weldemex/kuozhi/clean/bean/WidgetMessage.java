package com.weldemex.kuozhi.clean.bean;

/**
 * A message that WeldemexApp hands to the fragments registered for its type.
 */
public class WidgetMessage {

    public MessageType type;

    public WidgetMessage(MessageType type) {
        this.type = type;
    }
}
