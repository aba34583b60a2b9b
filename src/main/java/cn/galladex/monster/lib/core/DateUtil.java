/*
 * Date helpers built on Calendar and SimpleDateFormat, both of which use the default time zone and
 * locale.
 */
package cn.galladex.monster.lib.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class DateUtil {

    /**
     * 按 Calendar 字段偏移, 返回新的 Date
     */
    public static Date offset(Date date, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries into larger fields, so adding one day to a month's last day rolls into the
        // next month. The input Date is left unchanged.
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    public static String format(Date date, String pattern) {
        // A new formatter is created per call, so no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }
}
