/*
 * String helpers: an emptiness test that also treats the literal text "null" as empty, and a pair
 * of methods that join a list with ";" and split it back.
 */
package com.calbetor.sunhome.jdcl.utils;

import java.util.ArrayList;
import java.util.List;

public class ZHStringUtil {

    /**
     * 判断String字符串是否为null或空
     * @param string
     * @return
     */
    public static boolean isEmpty(String string){
        boolean flag = false;
        if(string == null || string.length() == 0 || string.equals("") || string.equals("null")){
            flag = true;
        }
        return  flag;
    }

    /**
     * 将List<String>转化为String
     * @param list
     * @return
     */
    public static String list2String(List<String> list){
        String data = "";
        if((list == null) || (list.size() == 0)){
            data = "";
        }else{
            String result = "";
            for(String str : list){
                result += str + ";";
            }
            // Drops the trailing separator: ["a","b"] builds "a;b;" and becomes "a;b".
            data = result.substring(0, (result.length() - 1));
        }
        return data;
    }

    /**
     * 将String 转化为 ArrayList<String>
     * @param str
     * @return
     */
    public static ArrayList<String> string2List(String str){
        ArrayList<String> result = null;
        // Empty or "null" input gives null rather than an empty list. split(";") drops trailing
        // empty pieces, so "a;b;" yields ["a","b"] and a list that ended in "" does not come back
        // intact.
        if(isEmpty(str)){
            result = null;
        }else{
            result = new ArrayList<>();
            String[] s = str.split(";");
            for (String w : s){
                result.add(w);
            }
        }
        return result;
    }
}
