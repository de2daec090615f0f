package com.weldemex.kuozhi.clean.bean.innerbean;

import com.weldemex.kuozhi.clean.bean.CourseSet;

/**
 * A live course set of the signed-in user.
 */
public class Study {

    public int             id;
    public String          title;
    public String          summary;
    public CourseSet.Cover cover;
}
