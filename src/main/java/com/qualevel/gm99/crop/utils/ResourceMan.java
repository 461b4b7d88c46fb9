/*
 * Looks up Android resource IDs by name at run time by reflecting on the generated R inner
 * classes, such as R$layout or R$string, of one package. Every getter builds the class name from
 * the shared static PACKAGENAME prefix and reads a static field from that class. The int getters
 * return 0 when the class or field can't be found or read. getLayoutId resets that prefix from the
 * given context's package, so the other getters use whichever package was set last, or the SDK's
 * package until then.
 */
package com.qualevel.gm99.crop.utils;

import android.content.Context;
import android.util.Log;

import com.qualevel.gm99.crop.framework.AtlasGameSDK;

import java.lang.reflect.Field;

/**
 * 资源管理(R class)
 * 
 */
public class ResourceMan {
    /**
     * Public and mutable. For a package a.b it holds "a.b.R$", and a resource type name is
     * appended to it.
     */
    public static String PACKAGENAME = AtlasGameSDK.PACKAGENAME + ".R$";

    /**
     * Retrieve Android resource ID
     * 
     * @param className Android resource class name
     * @param fieldName field name
     * @return resource ID
     */
    private static int getResourceId(String className, String fieldName) {
        int result = 0;
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            // R class fields are static, so no instance is passed.
            result = field.getInt(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Callers get 0 on any failure, and 0 is not a valid resource ID.
        return result;
    }

    public static int getLayoutId(Context context, String fieldName) {
    	// This rewrites the shared prefix for all later lookups by every getter, not just layouts.
    	PACKAGENAME = context.getPackageName() + ".R$";
    	Log.d("ResourceMan", "PACKAGENAME:"+PACKAGENAME);
        String className = PACKAGENAME + "layout";
        return getResourceId(className, fieldName);
    }

    public static int getStringId(Context context, String fieldName) {
        // The lookup resolves against the current PACKAGENAME: for example "a.b.R$" + "string"
        // gives class a.b.R$string.
        String className = PACKAGENAME + "string";
        return getResourceId(className, fieldName);
    }

    public static int getDrawableId(Context context, String fieldName) {
        String className = PACKAGENAME + "drawable";
        return getResourceId(className, fieldName);
    }

    public static int getColorId(Context context, String fieldName) {
        String className = PACKAGENAME + "color";
        return getResourceId(className, fieldName);
    }

    public static int getStyleId(Context context, String fieldName) {
        String className = PACKAGENAME + "style";
        return getResourceId(className, fieldName);
    }
    public static int[] getStyleableIntArray(Context context, String fieldName) {
    	int[] result = null;
        String className = PACKAGENAME + "styleable";
        try {
            Class<?> clazz = Class.forName(className);
            // Styleable arrays are int[] fields, so they are searched by name among the public
            // fields instead of read as an int. The first match is returned.
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                if (field.getName().equals(fieldName)) {
                    result = (int[]) field.get(null);
                    return result;
                }
            }
        }catch (Throwable e) {
		}
        return result;
    }
    /**
     * Reads a styleable int field, as opposed to the int[] arrays returned by
     * getStyleableIntArray.
     */
    public static int getStyleableIntId(Context context, String fieldName) {
    	String className = PACKAGENAME + "styleable";
    	return getResourceId(className, fieldName);
    }

    /**
     * This public overload reads from the id class through the private two-String getResourceId.
     */
    public static int getResourceId(Context context, String fieldName) {
        String className = PACKAGENAME + "id";
        return getResourceId(className, fieldName);
    }

    public static int getArrayId(Context context, String fieldName) {
        String className = PACKAGENAME + "array";
        return getResourceId(className, fieldName);
    }

    public static int getAnimId(Context context, String fieldName) {
        String className = PACKAGENAME + "anim";
        return getResourceId(className, fieldName);
    }

    public static int getDimenId(Context context, String fieldName) {
        String className = PACKAGENAME + "dimen";
        return getResourceId(className, fieldName);
    }
}
