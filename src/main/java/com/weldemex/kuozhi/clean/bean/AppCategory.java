package com.weldemex.kuozhi.clean.bean;

public class AppCategory {

    public int    categoryId;
    public String name;
}
