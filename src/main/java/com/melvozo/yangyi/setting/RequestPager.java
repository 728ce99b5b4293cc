/*
 * Paging defaults shared as constants: 16 entries in total, 2 per page.
 */
package com.melvozo.yangyi.setting;

public class RequestPager {
    // 默认的总条目数
    public final static int TOTAL_COUNTER = 16;
    // 默认一页的条目数
    public final static int REQUEST_COUNT = 2;
}
