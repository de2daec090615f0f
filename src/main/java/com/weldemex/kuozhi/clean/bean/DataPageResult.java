package com.weldemex.kuozhi.clean.bean;

import java.util.List;

/**
 * One page of a list, with the offset and size asked for and the total of the whole list.
 */
public class DataPageResult<T> {

    public List<T> data;
    public Paging  paging;

    public static class Paging {
        public int offset;
        public int limit;
        public int total;
    }
}
