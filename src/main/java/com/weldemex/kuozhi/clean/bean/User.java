package com.weldemex.kuozhi.clean.bean;

public class User {

    public int    id;
    public String nickname;
}
