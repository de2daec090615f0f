package com.weldemex.kuozhi.clean.bean;

public class Classroom {

    public int             id;
    public String          title;
    public CourseSet.Cover cover;
}
