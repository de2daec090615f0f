package com.weldemex.kuozhi.clean.bean;

public class School {

    private String domain;

    public School(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}
