package com.weldemex.kuozhi.clean.bean;

/**
 * An EventBus message; receivers switch on its type.
 */
public class MessageEvent {

    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
