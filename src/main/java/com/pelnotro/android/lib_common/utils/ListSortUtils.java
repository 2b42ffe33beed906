/*
 * Sorts lists in place by reading named fields through reflection and comparing them property by
 * property; the first nonzero result decides. Both public sorts build a Comparator around
 * compareByProperty, which reads values with getFieldValue. It orders numbers by numeric value,
 * dates by zero-padded epoch milliseconds via formatNumber, and anything else by toString. Any
 * exception during a comparison is printed and the pair counts as equal. Because Collections.sort
 * is stable, such pairs keep their input order.
 */
package com.pelnotro.android.lib_common.utils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 按元素的指定属性对集合排序
 */
public class ListSortUtils {

    /**
     * 根据指定的属性升序或降序排序
     *
     * @param targetList    要排序的list集合
     * @param propertyNames 排序依赖的属性数组
     * @param flag          是否升序
     */
    public static <T extends Object> void sortByProperties(List<T> targetList, final boolean flag, final String... propertyNames) {
        // Works like sortByPropertyOrders but with one direction for every property. With no
        // property names, every pair compares equal and the order is unchanged.
        Collections.sort(targetList, new Comparator<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(T o1, T o2) {
                int ret = 0;
                try {
                    for (int i = 0; i < propertyNames.length; i++) {
                        String propertyName = propertyNames[i];
                        ret = compareByProperty(propertyName, flag, o1, o2);
                        if (0 != ret) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }

    /**
     * @param targetList 要排序的list集合
     * @param propertys  排序依赖的属性数组
     * @param ascs       每个属性是否升序
     */
    public static <T extends Object> void sortByPropertyOrders(List<T> targetList, final String[] propertys, final boolean[] ascs) {
        // Checked before sorting so a mismatch fails at once, rather than inside the comparator
        // where the exception would be swallowed.
        if (propertys.length != ascs.length) {
            throw new RuntimeException("属性数组元素个数和升降序数组元素个数不相等");
        }
        Collections.sort(targetList, new Comparator<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(T o1, T o2) {
                int ret = 0;
                try {
                    for (int i = 0; i < propertys.length; i++) {
                        String propertyName = propertys[i];
                        boolean flag = ascs[i];
                        ret = compareByProperty(propertyName, flag, o1, o2);
                        if (0 != ret) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }

    /**
     * 按属性值比较两个对象
     */
    private static <T> int compareByProperty(String propertyName, boolean flag, T o1, T o2) throws Exception {
        // Both values come from fields declared directly on each object's class; the order is
        // ascending when flag is true.
        Object object1 = getFieldValue(o1, propertyName);
        Object object2 = getFieldValue(o2, propertyName);
        // Values other than numbers are compared as strings. A null field value throws here and is
        // then treated as equal by the caller.
        String str1 = object1.toString();
        String str2 = object2.toString();
        int ret;
        if (object1 instanceof Number && object2 instanceof Number) {
            // Numbers compare by exact numeric value, so negatives and decimals order correctly.
            int cmp = new BigDecimal(str1).compareTo(new BigDecimal(str2));
            return flag ? cmp : -cmp;
        } else if (object1 instanceof Date && object2 instanceof Date) {
            long time1 = ((Date) object1).getTime();
            long time2 = ((Date) object2).getTime();
            // Padding both times to the longer length makes string order match numeric order; for
            // example, 999 and 1000 become "0999" and "1000".
            int maxTimeLength = Long.toString(Math.max(time1, time2)).length();
            str1 = formatNumber(time1, maxTimeLength);
            str2 = formatNumber(time2, maxTimeLength);
        }
        if (flag) {
            // 升序
            ret = str1.compareTo(str2);
        } else {
            // 降序
            ret = str2.compareTo(str1);
        }
        return ret;
    }

    /**
     * 格式化数字
     */
    public static String formatNumber(Number number, int integerDigits) {
        // Setting the minimum and maximum integer digits to the same value makes the output
        // exactly integerDigits long: it pads with leading zeros or drops high-order digits, so 42
        // with 4 gives "0042". Grouping is off so no separators break the string comparison.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        numberFormat.setMaximumIntegerDigits(integerDigits);
        numberFormat.setMinimumIntegerDigits(integerDigits);
        return numberFormat.format(number);
    }

    /**
     * 根据属性名获取属性值
     */
    public static Object getFieldValue(Object target, String fieldName) throws Exception {
        // Uses getDeclaredField, so a field inherited from a superclass is not found and
        // NoSuchFieldException results. The accessible flag is changed only for the read and then
        // put back.
        Class clazz = target.getClass();
        Field field = clazz.getDeclaredField(fieldName);
        Object value;
        boolean accessible = field.isAccessible();
        if (!accessible) {
            field.setAccessible(true);
            value = field.get(target);
            field.setAccessible(accessible);
        } else {
            value = field.get(target);
        }
        return value;
    }
}
