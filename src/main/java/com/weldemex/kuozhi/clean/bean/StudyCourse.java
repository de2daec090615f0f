package com.weldemex.kuozhi.clean.bean;

/**
 * A course of the signed-in user, with the course set it belongs to.
 */
public class StudyCourse {

    public int       id;
    public String    title;
    public CourseSet courseSet;
}
