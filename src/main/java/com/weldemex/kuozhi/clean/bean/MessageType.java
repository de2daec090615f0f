package com.weldemex.kuozhi.clean.bean;

public class MessageType {

    public String type;

    public MessageType(String type) {
        this.type = type;
    }
}
