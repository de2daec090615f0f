package com.weldemex.kuozhi.clean.bean;

import java.util.List;

public class CourseSet {

    public int        id;
    public String     title;
    public String     summary;
    public Cover      cover;
    public List<User> teachers;
    public int        studentNum;
    public double     minCoursePrice;
    public double     maxCoursePrice;
    public Price      minCoursePrice2;
    public Price      minOriginPrice2;
    /**
     * 10 means no discount.
     */
    public double     discount;

    public static class Cover {
        public String large;
        public String middle;
    }

    public static class Price {
        public double amount;

        public String getPriceWithUnit() {
            return String.format("¥%.2f", amount);
        }

        public String getPriceWithUnit1() {
            return String.format("%.2f元", amount);
        }

        /**
         * The lowest of several prices.
         */
        public String getPriceWithUnit2() {
            return String.format("%.2f元起", amount);
        }
    }
}
