/*
 * Sorts objects by the value reached through a dot-separated chain of method calls, each taking no
 * argument or one, such as "get(0).toString", using reflection. The constructor parses each
 * segment into a name and an optional argument. It resolves the first method on a sample object's
 * class, works out the chain's final return type and looks up that type's compareTo. compare then
 * walks the same chain on both objects, resolving methods on each runtime class where needed, and
 * orders the two results with the supplied comparator or with compareTo. Failures during compare
 * are logged and make it return 0.
 */
package com.lornelor.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对像排序接口，String.class类型需要用“”括住。<code>
 * 例如：Arrays.sort(object, new ObjectComparator(object, "toString(\"\")", String.class)); 或
 * Arrays.sort(object, new ObjectComparator(object, "toString('')", String.class));
 * </code>
 */
public class ObjectComparator implements Comparator, Comparable {
    private static final Logger LOG = LoggerFactory.getLogger(ObjectComparator.class);

    /**
     * Holds at most one method, the first segment resolved ahead on the sample class; compare uses
     * it only for index 0 and resolves later segments per object.
     */
    private List<Method> methods = new ArrayList<>();
    /**
     * The compareTo method of the chain's result type (or its wrapper); stays null when that type
     * is unknown or lookup fails.
     */
    private Method compareMethod = null;
    /**
     * false gives ascending order, true descending, through the operand swap at the start of
     * compare.
     */
    private boolean reversed;
    /**
     * Optional comparator applied to the two chain results instead of compareMethod.
     */
    private Comparator<Object> sortComparator;

    /**
     * One method name per dot-separated segment; names, argValues and argTypes stay index-aligned
     * with one entry each per segment.
     */
    private StringList names = new StringList();
    /**
     * A null entry means the segment's method is called with no arguments; otherwise a one-element
     * array holding an Integer or a String.
     */
    private List<Object[]> argValues = new ArrayList<>();
    /**
     * Parameter types matching argValues, int.class or String.class, or null for no parameters.
     */
    private List<Class[]> argTypes = new ArrayList<>();

    public ObjectComparator(Comparator<?> objComparator, Object curObject,
                            String fieldName) {
        this(objComparator, curObject, fieldName, null, false);
    }

    public ObjectComparator(Comparator<?> objComparator, Object curObject,
                            String fieldName, boolean reversed) {
        this(objComparator, curObject, fieldName, null, reversed);
    }

    public ObjectComparator(Comparator<?> objComparator, Object curObject,
                            String fieldName, Class<?> methodReturnType) {
        this(objComparator, curObject, fieldName, methodReturnType, false);
    }

    public ObjectComparator(Comparator<?> objComparator, Object curObject,
                            String fieldName, Class<?> methodReturnType, boolean reversed) {
        // The chain is split on every '.', so a dot inside a quoted argument would also start a
        // new segment.
        String[] bt = fieldName.split("\\.");

        // split never returns null; an empty array only comes from input made of dots alone, and
        // then the trimmed whole string is the single segment.
        if (bt == null || bt.length <= 0) {
            bt = new String[]{fieldName.trim()};
        }

        //反求函数调用参数
        for (int i = 0; i < bt.length; i++) {
            //必须支持'.'和(
            boolean bExpectString = false;

            // ASCII and full-width parentheses both open the argument; with none, start1 becomes
            // the segment length so the whole segment is the name, e.g. "toString".
            int start1 = bt[i].indexOf('(');
            int start2 = bt[i].indexOf('（');
            if (start1 < 0) {
                start1 = start2;
            }
            if (start1 < 0) {
                start1 = bt[i].length();
            }
            String name = bt[i].substring(0, start1);

            int end1 = bt[i].indexOf(')', start1);
            int end2 = bt[i].indexOf('）', start1);
            if (end1 < 0) {
                end1 = end2;
            }

            // Steps past the opening parenthesis; with no parenthesis this lands past the end, so
            // the quote checks below see nothing.
            if (start1 > 0) {
                start1++;
            }
            // A leading quote mark (ASCII, curly or backtick) makes the argument a String and is
            // skipped; a trailing one is dropped by the next check.
            if (start1 > 0 && start1 < bt[i].length()
                    && (bt[i].charAt(start1) == '"'
                    || bt[i].charAt(start1) == '\''
                    || bt[i].charAt(start1) == '“'
                    || bt[i].charAt(start1) == '”'
                    || bt[i].charAt(start1) == '‘'
                    || bt[i].charAt(start1) == '’'
                    || bt[i].charAt(start1) == '`')) {
                start1++;
                bExpectString = true;
            }
            if (end1 > 0
                    && end1 < bt[i].length()
                    && (bt[i].charAt(end1 - 1) == '"'
                    || bt[i].charAt(end1 - 1) == '\''
                    || bt[i].charAt(end1 - 1) == '“'
                    || bt[i].charAt(end1 - 1) == '”'
                    || bt[i].charAt(end1 - 1) == '‘'
                    || bt[i].charAt(end1 - 1) == '’'
                    || bt[i].charAt(end1 - 1) == '`')) {
                end1--;
            }
            names.add(name);
            // Trace "get(0)": start1 4, end1 5, giving Integer 0 with int.class. "toString()" has
            // start1 9 equal to end1, so no argument; a quoted empty argument likewise leaves
            // start1 equal to end1 and records none.
            if (end1 > 0 && start1 < end1) {
                Object[] o = new Object[1];
                Class[] c = new Class[1];
                try {
                    if (bExpectString) {
                        o[0] = bt[i].substring(start1, end1);
                        c[0] = String.class;
                    } else {
                        // Unquoted text is tried as an int; text that does not parse, such as abc,
                        // falls into the catch and becomes a String argument.
                        o[0] = new Integer(bt[i].substring(start1, end1));
                        c[0] = int.class;
                    }
                } catch (Exception e) {
                    o[0] = bt[i].substring(start1, end1);
                    c[0] = String.class;
                }
                argValues.add(o);
                argTypes.add(c);
            } else {
                argValues.add(null);
                argTypes.add(null);
            }
        }
        // The sample object fixes the class for the first lookup and the object probed for the
        // return type.
        if (curObject != null) {
            Class<?> curClass = curObject.getClass();
            Object firstObj = null;

            // An array gives its declared component type, so an Object[] sample yields Object and
            // skips the early lookup below; its first element, possibly null, becomes the probe.
            if (curClass.isArray()) {
                List tt = Arrays.asList((Object[]) curObject);
                curClass = curClass.getComponentType();
                if (tt.size() > 0) {
                    firstObj = tt.get(0);
                }
            } else if (curClass.isAssignableFrom(List.class) || (curObject instanceof List)) {
                // A list gives the class of its first non-null element; if every element is null,
                // curClass stays the list's own class.
                List tt = (List) curObject;
                // 以第一个非空元素为样本
                for (int i = 0; i < tt.size() && firstObj == null; i++) {
                    firstObj = tt.get(i);
                }
                if (firstObj != null) {
                    curClass = firstObj.getClass();
                }
            } else {
                curClass = curObject.getClass();
                firstObj = curObject;
            }

            // Only the first segment is resolved here, since later segments depend on the runtime
            // class of each intermediate value; a null parameter-type array finds the no-arg
            // method.
            if (curClass != Object.class && names.size() > 0){
                try {
                    if (argValues.size() > 0 && argValues.get(0) != null
                            && argTypes.size() > 0) {
                        Class[] t2 = argTypes.get(0);
                        methods.add(curClass.getMethod(names.getString(0), t2));
                    } else {
                        methods.add(curClass.getMethod(names.getString(0), (Class[]) null));
                    }
                } catch (NoSuchMethodException ex) {
                    LOG.warn("对象比较没有函数：" + ex.getMessage(), ex);
                }
            }
            // With no return type given, a one-segment chain takes it from the early-resolved
            // method; otherwise the chain is walked on the sample, invoking every step but the
            // last, whose declared return type is read without calling it.
            if (methodReturnType == null) {
                if (methods.size() > 0 && methods.size() >= names.size()) {
                    methodReturnType = methods.get(names.size() - 1).getReturnType();
                } else {
                    // Without a sample element a fresh instance is tried through the no-arg
                    // constructor; a failure is logged and the walk is skipped.
                    if (firstObj == null) {
                        try {
                            firstObj = curClass.newInstance();
                        } catch (Exception e) {
                            String strError = "无法创建对象：" + curClass;
                            LOG.error(strError, e);
                        }
                    }
                    if (firstObj != null && names.size() > 0) {
                        Method method;
                        Object obj = firstObj;
                        for (int i = 0; i < names.size() && obj != null; i++) {
                            try {
                                if (i < methods.size()) {
                                    method = methods.get(i);
                                } else {
                                    method = obj.getClass().getMethod(names.getString(i),
                                            argTypes.get(i));
                                    if (i >= (names.size() - 1)) {
                                        methodReturnType = method.getReturnType();
                                        break;
                                    }
                                }
                                obj = method.invoke(obj, argValues.get(i));
                            } catch (Exception ex) {
                                // A method resolved on another class is looked up again on obj's
                                // runtime class and retried; a second failure ends the walk.
                                try {
                                    method = obj.getClass().getMethod(names.getString(i),
                                            argTypes.get(i));
                                    obj = method.invoke(obj, argValues.get(i));
                                } catch (IllegalArgumentException ex2) {
                                    String strErr = "构造对象比较调用" + obj.getClass()
                                            + "的函数" + names.get(i) + " 参数不正确:"
                                            + ex2.getMessage();
                                    LOG.error(strErr);
                                    break;
                                } catch (Exception ex2) {
                                    LOG.error(obj + "构造对象比较调用函数异常:"
                                            + ex2.getMessage(), ex2);
                                    break;
                                }
                            }
                        }
                        // Still null here when the walk stopped early or an intermediate value was
                        // null.
                        if (methodReturnType == null) {
                            String strErr = "调用对象方法返回值为空，无法自动获取返回值类型";
                            LOG.error(strErr, new Exception(strErr));
                        }
                    }
                }
            }

            // compareTo is looked up with the return type as its parameter, so String.class finds
            // String.compareTo(String). A primitive return type is compared through its wrapper,
            // e.g. int through Integer.compareTo(Integer). A null return type leaves compareMethod
            // null, and compare then yields 0 unless a comparator was supplied.
            try {
                Class[] t2 = new Class[1];
                t2[0] = methodReturnType.isPrimitive() ? MethodType.methodType(methodReturnType).wrap().returnType() : methodReturnType;
                compareMethod = t2[0].getMethod("compareTo", t2);
            } catch (NoSuchMethodException e1) {
                LOG.error("对象比较返回值没有函数：" + e1.getMessage(), e1);
            } catch (Exception ex) {
                LOG.error("对象比较异常：" + ex.getMessage(), ex);
            }

        } else {
            String strErr = "构造比较对象时没有指定有效比较对象。";
            LOG.error(strErr, new Exception(strErr));
        }
        // These are set even when curObject is null, in which case names and arguments are parsed
        // but no methods were resolved.
        this.reversed = reversed;

        this.sortComparator = (Comparator<Object>) objComparator;
    }

    public ObjectComparator(Object curObject, String fieldName) {
        this(null, curObject, fieldName, null, false);
    }

    public ObjectComparator(Object curObject, String fieldName, boolean reversed) {
        this(null, curObject, fieldName, null, reversed);
    }

    public ObjectComparator(Object curObject, String fieldName,
                            Class<?> methodReturnType) {
        this(null, curObject, fieldName, methodReturnType, false);
    }

    public ObjectComparator(Object curObject, String fieldName,
                            Class<?> methodReturnType, boolean reversed) {
        this(null, curObject, fieldName, methodReturnType, reversed);
    }

    /**
     * Walks the chain on both objects step by step, then compares the two final values.
     */
    public int compare(Object obj1, Object obj2) {
        Object jo1First = null;
        Object jo2First = null;
        Object jo1 = obj1;
        Object jo2 = obj2;
        // Unless reversed, the operands swap, so jo2 ends up holding obj1's value and the final
        // call is value(obj1).compareTo(value(obj2)), ascending; e.g. "111" against "2" gives a
        // negative result, so "111" sorts first.
        if (!reversed) {
            jo1 = obj2;
            jo2 = obj1;
        }
        for (int i = 0; i < names.size(); i++) {
            // A null reached before a step ends the walk: both null gives 0, only jo1 null gives
            // -1, only jo2 null gives 1, where jo1 is obj2's side unless reversed.
            if (jo1 == null && jo2 == null) {
                return 0;
            }
            if (jo1 == null && jo2 != null) {
                return -1;
            }
            if (jo1 != null && jo2 == null) {
                return 1;
            }
            Method method1;
            Method method2;

            // For segments without an early-resolved method, lookup happens on each object's
            // runtime class; a failed lookup leaves both methods null so the invoke below fails
            // into the retry.
            if (i < methods.size()) {
                method1 = methods.get(i);
                method2 = methods.get(i);
            } else {
                try {
                    method1 = jo1.getClass().getMethod(names.getString(i),
                            argTypes.get(i));
                    method2 = jo2.getClass().getMethod(names.getString(i),
                            argTypes.get(i));
                } catch (Exception ex) {
                    method1 = null;
                    method2 = null;
                }
            }
            try {
                jo1 = method1.invoke(jo1, argValues.get(i));
            } catch (Exception ex) {
                // Retries on jo1's own class, which covers an early-resolved method from a
                // different class; a second failure is logged and the pair counts as equal.
                try {
                    method1 = jo1.getClass().getMethod(names.getString(i),
                            argTypes.get(i));
                    jo1 = method1.invoke(jo1, argValues.get(i));
                } catch (IllegalArgumentException ex2) {
                    String strErr = "对象比较调用" + jo1.getClass() + "的函数" + names.get(i) + " 参数不正确:" + ex2.getMessage();
                    LOG.error(strErr);
                    return 0;
                } catch (Exception ex2) {
                    LOG.error(jo1 + "对象比较调用函数异常:" + ex2.getMessage(), ex2);
                    return 0;
                }
            }
            try {
                jo2 = method2.invoke(jo2, argValues.get(i));
            } catch (Exception ex) {
                // Same retry for the second operand.
                try {
                    method2 = jo2.getClass().getMethod(names.getString(i),
                            argTypes.get(i));
                    jo2 = method2.invoke(jo2, argValues.get(i));
                } catch (IllegalArgumentException ex2) {
                    String strErr = "对象比较调用" + jo2.getClass() + "的函数" + names.get(i) + " 参数不正确:" + ex2.getMessage();
                    LOG.error(strErr);
                    return 0;
                } catch (Exception ex2) {
                    LOG.error(jo2 + "对象比较调用函数异常:" + ex2.getMessage(), ex2);
                    return 0;
                }
            }
            // Kept as the chain results; after the last segment they equal jo1 and jo2.
            jo1First = jo1;
            jo2First = jo2;
        }
        if (jo1First == null && jo2First == null) {
            return 0;
        }
        try {
            if (sortComparator != null) {
                // Arguments go as (jo2First, jo1First), which unless reversed is (value of obj1,
                // value of obj2), so the comparator's own order is kept.
                return sortComparator.compare(jo2First, jo1First);
            } else {
                // Without a comparator and with one null result, the null side sorts first when
                // not reversed and last when reversed; e.g. not reversed, a null value of obj2
                // leaves jo2 non-null and returns 1.
                if (jo1 == null || jo2 == null) {
                    if (jo2 != null) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
                try {
                    // The reflective compareTo result is unboxed; a value whose class does not fit
                    // compareTo's parameter throws IllegalArgumentException, which is logged and
                    // gives 0.
                    return ((Integer)compareMethod.invoke(jo2, jo1)).intValue();
                } catch (IllegalArgumentException ex) {
                    String errStr = "构造比较对象时指定的返回值类型：" +
                            compareMethod.getClass() +
                            "与实际返回值类型：" + jo2.getClass() + "与比较方法：" +
                            "不匹配，无法排序！";
                    LOG.error(errStr, ex);
                    return 0;
                }
            }
        } catch (Exception ex) {
            // Any other failure, such as an exception from sortComparator, is logged and treated
            // as equal.
            LOG.error(methods + "对象比较时异常:" +
                      ex.getMessage(), ex);
            return 0;
        }
    }

    //为ObjectComparator实现的java.lang.Comparable接口方法
    public int compareTo(Object obj) {
        // Passes this comparator itself as the first object, so the chain is walked on this
        // ObjectComparator and on obj.
        return compare(this, obj);
    }

    public static void main(String[] args) {
        Object[] arrayData = new Object[3];
        arrayData[0] = "111";
        arrayData[1] = "333";
        arrayData[2] = new Integer(2);
        List lstData = new ArrayList();

        class TestClass {
            private String value;
            private int number;

            public TestClass(String value, int number) {
                this.value = value;
                this.number = number;
            }

            public String getValue() {
                return value;
            }

            @Override
            public String toString() {
                return (value == null ? String.valueOf(value) : "\"" +
                        value + "\"") + ", " + number;
            }
        }
        TestClass tempClass;
        TestClass[] arrayTestClass = new TestClass[5];
        arrayTestClass[0] = new TestClass("1", 1);
        arrayTestClass[1] = new TestClass(null, 2);
        arrayTestClass[2] = new TestClass(null, 3);
        arrayTestClass[3] = new TestClass("", 4);
        arrayTestClass[4] = new TestClass("2", 5);
        tempClass = arrayTestClass[0];
        // arrayData is Object[], so getValue is not resolved up front and is found per TestClass
        // element in compare; elements with a null value follow the null rules there.
        Arrays.sort(arrayTestClass,
                    new ObjectComparator(arrayData, "getValue", String.class));

        tempClass = arrayTestClass[0];
        for (int i = 0; i < arrayTestClass.length; i++) {
            LOG.info("arrayTestClass[" + i + "]=" + arrayTestClass[i]);
        }

        // The String and Integer elements all compare by their toString text, giving "111", "2",
        // "333" in ascending order.
        Arrays.sort(arrayData,
                    new ObjectComparator(arrayData, "toString", String.class));

        LOG.info("以 toString()排序：");
        for (int i = 0; i < arrayData.length; i++) {
            LOG.info("arrayData[" + i + "]=" + arrayData[i]);
            lstData.add(arrayData[i]);
        }

        LOG.info("\r\n以 toString()反向排序：");
        // Reversed, the same elements come out as "333", "2", "111".
        Arrays.sort(arrayData,
                    new ObjectComparator(arrayData, "toString", String.class, true));

        // arrayData is rebuilt from lstData, which holds the ascending order captured above; the
        // list serves as sample, so its first element's class resolves toString() up front.
        arrayData = lstData.toArray();
        Arrays.sort(arrayData,
                    new ObjectComparator(lstData, "toString()", String.class, true));
        for (int i = 0; i < arrayData.length; i++) {
            LOG.info("arrayData[" + i + "]=" + arrayData[i]);
            LOG.info("lstData[" + i + "]=" + lstData.get(i));
        }

        // Two segments: getClass, then toString on the Class, so "class java.lang.Integer" sorts
        // before "class java.lang.String".
        Arrays.sort(arrayData,
                    new ObjectComparator(arrayData, "getClass.toString", String.class));
        LOG.info("\r\n以 getClass().toString()排序：");
        for (int i = 0; i < arrayData.length; i++) {
            LOG.info("arrayData[" + i + "]=" + arrayData[i]);
        }

        LOG.info("\r\n以 get(0).toString()排序：");
        arrayData = new Object[3];
        List obj1 = new ArrayList();
        obj1.add("2");
        obj1.add("1");
        obj1.add("3");
        arrayData[0] = obj1;
        obj1 = new ArrayList();
        obj1.add(new Integer(1));
        obj1.add(new Integer(2));
        obj1.add("3");
        arrayData[1] = obj1;
        obj1 = new ArrayList();
        obj1.add("3");
        obj1.add("2");
        obj1.add("1");
        arrayData[2] = obj1;
        // get(0) carries the int argument 0, so get(int) is found on each ArrayList; the first
        // elements "2", 1 and "3" give the texts "2", "1", "3", ordering the second list first,
        // then the first, then the third.
        Arrays.sort(arrayData,
                    new ObjectComparator(arrayData, "get(0).toString", String.class));
        for (int i = 0; i < arrayData.length; i++) {
            LOG.info("arrayData[" + i + "]=" + arrayData[i]);
        }

    }
}
